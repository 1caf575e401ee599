/*
 * Contract for the academic-info view: pick a tab by ID, and hold a presenter that navigates to
 * places.
 */
package es.valtavia.client.ui;

import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.ui.IsWidget;

public interface InfoAcademicaView extends IsWidget {

	void setName(String tabID);

	void setPresenter(Presenter presenter);
	


  public interface Presenter {

	  void goTo(Place place);




  }

}
