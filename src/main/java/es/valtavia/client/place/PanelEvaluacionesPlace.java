/*
 * Place for the evaluations panel, whose only state is the history token, kept as its name. The
 * tokenizer copies the token in and out unchanged, so any token, empty included, maps to a place
 * of this type.
 */
package es.valtavia.client.place;

import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;

/**
 * Panel de gestion de evaluaciones.
 */
public class PanelEvaluacionesPlace extends Place {

	private final String name;

	/**
	 * The no-argument form stands for the empty token.
	 */
	public PanelEvaluacionesPlace() {
		this("");
	}

	public PanelEvaluacionesPlace(String token) {
		this.name = token;
	}

	public String getName() {
		return name;
	}

	public static class Tokenizer implements PlaceTokenizer<PanelEvaluacionesPlace> {

		@Override
		public String getToken(PanelEvaluacionesPlace place) {
			return place.getName();
		}

		@Override
		public PanelEvaluacionesPlace getPlace(String token) {
			return new PanelEvaluacionesPlace(token);
		}
	}
}
