/*
 * Activity for the start page: on start it takes the shared view from the factory, gives it the
 * place token and this activity as presenter, then puts it in the container. Navigation requests
 * from the view go back through the place controller.
 */
package es.valtavia.client.mvp;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.ui.AcceptsOneWidget;

import es.valtavia.client.ClientFactory;
import es.valtavia.client.ui.DummyPanelView;

/**
 * Muestra la pagina de inicio.
 */
public class DummyPanelActivity extends AbstractActivity implements DummyPanelView.Presenter {

	private final String name;
	private final ClientFactory clientFactory;

	public DummyPanelActivity(String name, ClientFactory clientFactory) {
		this.name = name;
		this.clientFactory = clientFactory;
	}

	@Override
	public void start(AcceptsOneWidget containerWidget, EventBus eventBus) {
		// Name and presenter are set before the view is shown, because the reused view may still
		// hold those of an earlier activity.
		DummyPanelView view = clientFactory.getDummyPanelView();
		view.setName(name);
		view.setPresenter(this);
		containerWidget.setWidget(view.asWidget());
	}

	@Override
	public void goTo(Place place) {
		clientFactory.getPlaceController().goTo(place);
	}
}
