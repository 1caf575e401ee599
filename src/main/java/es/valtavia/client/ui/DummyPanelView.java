/*
 * View contract for the start page: a widget that takes a name and a Presenter able to navigate to
 * a Place.
 */
package es.valtavia.client.ui;

import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.ui.IsWidget;

public interface DummyPanelView extends IsWidget {

  void setName(String name);

  void setPresenter(Presenter listener);

  public interface Presenter {
    void goTo(Place place);
  }
}
