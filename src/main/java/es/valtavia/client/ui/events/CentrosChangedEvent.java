/*
 * Announces through the GWT event bus that the centros have changed; the event carries no data,
 * and dispatch logs a debug message before calling the handler's one callback.
 */
package es.valtavia.client.ui.events;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.shared.GwtEvent;

public class CentrosChangedEvent extends GwtEvent<CentrosChangedEventHandler>  {

	public static GwtEvent.Type<CentrosChangedEventHandler> TYPE = new GwtEvent.Type<CentrosChangedEventHandler>();

	@Override
	public com.google.gwt.event.shared.GwtEvent.Type<CentrosChangedEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(CentrosChangedEventHandler handler) {
		Log.debug("Lanzando evento centrosChagned");
		handler.onCentrosChanged(this);
		
	}

}
