/*
 * Callback for CentrosChangedEvent; dispatch passes the event itself as the argument.
 */
package es.valtavia.client.ui.events;

import com.google.gwt.event.shared.EventHandler;

public interface CentrosChangedEventHandler extends EventHandler {
	void onCentrosChanged(CentrosChangedEvent e);
}
