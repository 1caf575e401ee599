/*
 * Supplies the activities with one shared event bus, one place controller wired to that bus, and
 * four views. Each view getter returns the same instance on every call after the first, so every
 * activity for a given place type works with one widget. State that a previous activity set on
 * that widget, such as its name and presenter, stays there until the next activity overwrites it.
 */
package es.valtavia.client;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.place.shared.PlaceController;

import es.valtavia.client.ui.DummyPanel;
import es.valtavia.client.ui.DummyPanelView;
import es.valtavia.client.ui.Evaluaciones;
import es.valtavia.client.ui.InfoAcademica;
import es.valtavia.client.ui.InfoAcademicaView;
import es.valtavia.client.ui.PanelAlumnoView;
import es.valtavia.client.ui.PanelAlumnos;
import es.valtavia.client.ui.PanelEvaluacionesView;

/**
 * Each view is built on first use, once Root has set Root.EVENT_BUS, which their constructors
 * read.
 */
public class ClientFactoryImpl implements ClientFactory {

	private final EventBus eventBus = new SimpleEventBus();
	/**
	 * The place controller fires its place changes on this same bus, so anything listening on the
	 * bus returned by getEventBus sees every goTo.
	 */
	private final PlaceController placeController = new PlaceController(eventBus);
	private DummyPanelView dummyPanelView;
	private InfoAcademicaView infoAcademicaView;
	private PanelEvaluacionesView panelEvaluacionesView;
	private PanelAlumnoView panelAlumnos;

	@Override
	public EventBus getEventBus() {
		return eventBus;
	}

	@Override
	public PlaceController getPlaceController() {
		return placeController;
	}

	@Override
	public DummyPanelView getDummyPanelView() {
		// The field is null only before the first call; from then on the cached view is returned,
		// never a new one.
		if (dummyPanelView == null) {
			dummyPanelView = new DummyPanel();
		}
		return dummyPanelView;
	}

	@Override
	public InfoAcademicaView getInfoAcademicaView() {
		if (infoAcademicaView == null) {
			infoAcademicaView = new InfoAcademica();
		}
		return infoAcademicaView;
	}

	@Override
	public PanelEvaluacionesView getPanelEvaluacionesView() {
		if (panelEvaluacionesView == null) {
			panelEvaluacionesView = new Evaluaciones();
		}
		return panelEvaluacionesView;
	}

	@Override
	public PanelAlumnoView getPanelAlumnos() {
		if (panelAlumnos == null) {
			panelAlumnos = new PanelAlumnos();
		}
		return panelAlumnos;
	}
}
