/*
 * Place for the students panel, whose only state is the history token, stored as its name. The
 * tokenizer returns the name as the token and builds a new place from any token, empty included.
 */
package es.valtavia.client.place;

import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;

/**
 * Panel de alumnos.
 */
public class PanelAlumnosPlace extends Place {

	private final String name;

	/**
	 * The no-argument form stands for the empty token.
	 */
	public PanelAlumnosPlace() {
		this("");
	}

	public PanelAlumnosPlace(String token) {
		this.name = token;
	}

	public String getName() {
		return name;
	}

	public static class Tokenizer implements PlaceTokenizer<PanelAlumnosPlace> {

		@Override
		public String getToken(PanelAlumnosPlace place) {
			return place.getName();
		}

		@Override
		public PanelAlumnosPlace getPlace(String token) {
			return new PanelAlumnosPlace(token);
		}
	}
}
