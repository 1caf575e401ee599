/*
 * Receives GuardarRespuestasEvent; the answers to save are read from the event with getRespuestas.
 */
package es.valtavia.client.ui.events;

import com.google.gwt.event.shared.EventHandler;

public interface GuardarRespuestasEventHandler extends EventHandler {
	
	void onGuardarRespuestas(GuardarRespuestasEvent evento);

}
