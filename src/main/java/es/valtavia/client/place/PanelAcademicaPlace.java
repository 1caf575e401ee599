/*
 * Place for the academic information panel, whose only state is the token naming the tab. The
 * tokenizer copies that token in and out unchanged, so a tab named in the URL reaches the activity
 * as is.
 */
package es.valtavia.client.place;

import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;

/**
 * Panel de informacion academica; el token es la pestaña pedida.
 */
public class PanelAcademicaPlace extends Place {

	private final String name;

	/**
	 * Without a token the tab name is empty.
	 */
	public PanelAcademicaPlace() {
		this("");
	}

	public PanelAcademicaPlace(String token) {
		this.name = token;
	}

	public String getName() {
		return name;
	}

	public static class Tokenizer implements PlaceTokenizer<PanelAcademicaPlace> {

		@Override
		public String getToken(PanelAcademicaPlace place) {
			return place.getName();
		}

		@Override
		public PanelAcademicaPlace getPlace(String token) {
			return new PanelAcademicaPlace(token);
		}
	}
}
