/*
 * Declares a widget view that takes a name and a presenter able to navigate to a Place.
 */
package es.valtavia.client.ui;

import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.ui.IsWidget;

public interface PanelEvaluacionesView extends IsWidget {

	interface Presenter {
		void goTo(Place place);
	}

	public void setName(String name);
	public void setPresenter(Presenter listener);
	
}
