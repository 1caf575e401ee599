/*
 * Start-page place whose only state is the history token, kept as its name. The tokenizer writes
 * the name back unchanged and builds a place from any token, so the round trip keeps the token
 * exactly.
 */
package es.valtavia.client.place;

import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;

/**
 * Pagina de inicio.
 */
public class DummyPanelPlace extends Place {

	private final String name;

	/**
	 * The no-argument form stands for the empty token.
	 */
	public DummyPanelPlace() {
		this("");
	}

	public DummyPanelPlace(String token) {
		this.name = token;
	}

	public String getName() {
		return name;
	}

	public static class Tokenizer implements PlaceTokenizer<DummyPanelPlace> {

		@Override
		public String getToken(DummyPanelPlace place) {
			return place.getName();
		}

		@Override
		public DummyPanelPlace getPlace(String token) {
			return new DummyPanelPlace(token);
		}
	}
}
