/*
 * Carries a list of RespuestaPregunta answers through the GWT event bus to the handler that saves
 * them. The list is set after construction with setRespuestas, and the handler reads it back from
 * the event passed to onGuardarRespuestas.
 */
package es.valtavia.client.ui.events;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.shared.GwtEvent;

import es.valtavia.shared.dto.RespuestaPregunta;

import java.util.List;

public class GuardarRespuestasEvent extends GwtEvent<GuardarRespuestasEventHandler> {

	public static GwtEvent.Type<GuardarRespuestasEventHandler> TYPE = new GwtEvent.Type<GuardarRespuestasEventHandler>();
	
	/**
	 * Stays null unless setRespuestas is called before the event is fired.
	 */
	private List<RespuestaPregunta> respuestas;

	@Override
	public Type<GuardarRespuestasEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(GuardarRespuestasEventHandler handler) {
		 Log.debug("Lanzando evento guardarRespuestas");
		 handler.onGuardarRespuestas(this);
	}

	public List<RespuestaPregunta> getRespuestas() {
		return respuestas;
	}

	public void setRespuestas(List<RespuestaPregunta> respuestas) {
		this.respuestas = respuestas;
	}
	

}
