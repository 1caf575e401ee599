/*
 * Declares one navigation call, goTo, taking the GWT Place to show.
 */
package es.valtavia.client.ui;

import com.google.gwt.place.shared.Place;

public interface PresenterNavigator {

	public abstract void goTo(Place defaultPlace);

}
