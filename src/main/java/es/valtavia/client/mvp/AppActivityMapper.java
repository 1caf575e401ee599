/*
 * Turns each place into a new activity, passing the place's token as the activity name and the
 * shared client factory. The activity uses the factory to fetch its reused view and to navigate
 * through the place controller.
 */
package es.valtavia.client.mvp;

import com.google.gwt.activity.shared.Activity;
import com.google.gwt.activity.shared.ActivityMapper;
import com.google.gwt.place.shared.Place;

import es.valtavia.client.ClientFactory;
import es.valtavia.client.place.DummyPanelPlace;
import es.valtavia.client.place.PanelAcademicaPlace;
import es.valtavia.client.place.PanelAlumnosPlace;
import es.valtavia.client.place.PanelEvaluacionesPlace;

/**
 * Una actividad por cada lugar de la aplicacion.
 */
public class AppActivityMapper implements ActivityMapper {

	private final ClientFactory clientFactory;

	public AppActivityMapper(ClientFactory clientFactory) {
		this.clientFactory = clientFactory;
	}

	@Override
	public Activity getActivity(Place place) {
		// Each place class tested here extends Place directly, so at most one branch can match and
		// the order of the checks does not change the result.
		if (place instanceof PanelAcademicaPlace) {
			return new InfoAcademicaActivity(((PanelAcademicaPlace) place).getName(), clientFactory);
		} else if (place instanceof PanelEvaluacionesPlace) {
			return new PanelEvaluacionesActivity(((PanelEvaluacionesPlace) place).getName(), clientFactory);
		} else if (place instanceof PanelAlumnosPlace) {
			return new PanelAlumnosActivity(((PanelAlumnosPlace) place).getName(), clientFactory);
		} else if (place instanceof DummyPanelPlace) {
			return new DummyPanelActivity(((DummyPanelPlace) place).getName(), clientFactory);
		}
		// A place not listed here yields no activity.
		return null;
	}
}
