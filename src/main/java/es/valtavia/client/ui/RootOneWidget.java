package es.valtavia.client.ui;

import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.gwt.user.client.ui.IsWidget;
import com.smartgwt.client.widgets.layout.VLayout;

/**
 * Zona de la pagina donde el gestor de actividades muestra la vista actual; la vista ocupa el
 * espacio que no fija ella misma.
 */
public class RootOneWidget extends VLayout implements AcceptsOneWidget {

	public RootOneWidget() {
		setWidth100();
		setHeight100();
	}

	@Override
	public void setWidget(IsWidget w) {
		removeMembers(getMembers());
		if (w != null) {
			addMember(w.asWidget());
		}
	}
}
