package es.valtavia.client.ui.events;

import com.google.gwt.event.shared.GwtEvent;
import com.smartgwt.client.data.Record;

/**
 * Evento de validación del Alumno
 * Si el login del alumno es correcto y el password del alumno es correcto, 
 * se lanzará un evento indicándolo.
 */
public class UsuarioValidadoEvent extends GwtEvent<UsuarioValidadoEventHandler> {

	public static GwtEvent.Type<UsuarioValidadoEventHandler> TYPE = new GwtEvent.Type<UsuarioValidadoEventHandler>();
	private boolean validacionCorrecta = false;
	private Record alumno;
	
	/**
	 * The flag is fixed here and picks which handler method dispatch calls.
	 */
	public UsuarioValidadoEvent(boolean correcto, Record alumno) {
		this.validacionCorrecta = correcto;
		this.alumno = alumno;
	}
	
	public com.google.gwt.event.shared.GwtEvent.Type<UsuarioValidadoEventHandler> getAssociatedType() {
		return TYPE;
	}

	/**
	 * Each dispatch calls exactly one handler method: onUsuarioValidado when the check passed,
	 * onUsuarioIncorrecto otherwise.
	 */
	@Override
	protected void dispatch(UsuarioValidadoEventHandler handler) {
		 if (validacionCorrecta)
			 handler.onUsuarioValidado(this);
		 else
			 handler.onUsuarioIncorrecto(this);
	}

	/**
	 * @return the alumno
	 */
	public Record getAlumno() {
		return alumno;
	}

}
