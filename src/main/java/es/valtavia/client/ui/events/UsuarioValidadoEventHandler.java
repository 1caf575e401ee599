package es.valtavia.client.ui.events;

import com.google.gwt.event.shared.EventHandler;

/**
 * Handled events de validación del Alumno
 */
public interface UsuarioValidadoEventHandler extends EventHandler {

	/**
	 * Called only for events built with correcto set to true.
	 */
	public void onUsuarioValidado(UsuarioValidadoEvent e); 

	
	/**
	 * Called only for events built with correcto set to false.
	 */
	public void onUsuarioIncorrecto(UsuarioValidadoEvent e);


}
