/*
 * Shows an error icon above a message in a modal popup over a glass layer. The popup closes itself
 * on an outside click or a history change.
 */
package es.valtavia.client.ui;

import com.google.gwt.user.client.ui.DecoratedPopupPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * Diálogo modal que muestra un mensaje de error
 */
public class UsuarioInvalidoAlert extends DecoratedPopupPanel {

    public UsuarioInvalidoAlert(String msg) {

	setAnimationEnabled(true);
	// Auto-hide lets an outside click or a browser history change close the alert, which has no
	// button of its own.
	setAutoHideEnabled(true);
	setAutoHideOnHistoryEventsEnabled(true);
	setModal(true);
	setGlassEnabled(true);
	// Two style names are applied: the generic glass style plus an alert-specific one.
	setGlassStyleName("gwt-PopupPanelGlass gwt-PopupPanelGlass-alert");

	VerticalPanel verticalPanel = new VerticalPanel();
	setWidget(verticalPanel);
	// The panel has a fixed size of 200 by 91 pixels, and the icon and message are each centred
	// horizontally in it.
	verticalPanel.setSize("200px", "91px");

	Image image = new Image(
		"evaltics/sc/skins/Enterprise/images/Dialog/error.png");
	verticalPanel.add(image);
	verticalPanel.setCellHorizontalAlignment(image,
		HasHorizontalAlignment.ALIGN_CENTER);

	Label lblMensaje = new Label(msg);
	lblMensaje.setStyleName("gwt-Label-alert");
	verticalPanel.add(lblMensaje);
	verticalPanel.setCellHorizontalAlignment(lblMensaje,
		HasHorizontalAlignment.ALIGN_CENTER);

	// Above LoginDialog (z-index 300001), which stays open behind the alert.
	this.getElement().getStyle().setZIndex(300002);
    }

}
