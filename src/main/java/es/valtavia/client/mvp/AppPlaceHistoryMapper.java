package es.valtavia.client.mvp;

import com.google.gwt.place.shared.PlaceHistoryMapper;
import com.google.gwt.place.shared.WithTokenizers;

import es.valtavia.client.place.DummyPanelPlace;
import es.valtavia.client.place.PanelAcademicaPlace;
import es.valtavia.client.place.PanelAlumnosPlace;
import es.valtavia.client.place.PanelEvaluacionesPlace;

/**
 * Tokens de la historia: "Prefijo:token", con el nombre de la clase del lugar como prefijo.
 */
@WithTokenizers({ DummyPanelPlace.Tokenizer.class, PanelAcademicaPlace.Tokenizer.class,
		PanelEvaluacionesPlace.Tokenizer.class, PanelAlumnosPlace.Tokenizer.class })
public interface AppPlaceHistoryMapper extends PlaceHistoryMapper {
}
