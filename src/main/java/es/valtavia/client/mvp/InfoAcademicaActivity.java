/*
 * Activity for the academic information panel: on start it wires the shared view to this presenter
 * and shows it. The name passed in is the place token, which PanelAcademicaPlace treats as the
 * requested tab; goTo hands navigation to the place controller.
 */
package es.valtavia.client.mvp;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.ui.AcceptsOneWidget;

import es.valtavia.client.ClientFactory;
import es.valtavia.client.ui.InfoAcademicaView;

/**
 * Muestra el panel de informacion academica en la pestaña pedida.
 */
public class InfoAcademicaActivity extends AbstractActivity implements InfoAcademicaView.Presenter {

	private final String name;
	private final ClientFactory clientFactory;

	public InfoAcademicaActivity(String name, ClientFactory clientFactory) {
		this.name = name;
		this.clientFactory = clientFactory;
	}

	@Override
	public void start(AcceptsOneWidget containerWidget, EventBus eventBus) {
		InfoAcademicaView view = clientFactory.getInfoAcademicaView();
		// The token reaches the view here on every start, so the same view instance can switch to
		// another tab without being rebuilt.
		view.setName(name);
		view.setPresenter(this);
		containerWidget.setWidget(view.asWidget());
	}

	@Override
	public void goTo(Place place) {
		clientFactory.getPlaceController().goTo(place);
	}
}
