package es.valtavia.client;

import com.google.gwt.event.shared.EventBus;
import com.google.gwt.place.shared.PlaceController;

import es.valtavia.client.ui.DummyPanelView;
import es.valtavia.client.ui.InfoAcademicaView;
import es.valtavia.client.ui.PanelAlumnoView;
import es.valtavia.client.ui.PanelEvaluacionesView;

/**
 * Da a las actividades el bus de eventos, el controlador de lugares y las vistas.
 */
public interface ClientFactory {

	EventBus getEventBus();

	PlaceController getPlaceController();

	DummyPanelView getDummyPanelView();

	InfoAcademicaView getInfoAcademicaView();

	PanelEvaluacionesView getPanelEvaluacionesView();

	PanelAlumnoView getPanelAlumnos();
}
