package es.valtavia.client.ui.panelrespuesta;

import com.smartgwt.client.widgets.form.DynamicForm;

import es.valtavia.shared.dto.RespuestaAlumno;

/**
 * Clase que define la interfaz de los paneles de respuesta
 * Esta clase deberá ser extendida por los paneles de respuesta de cada uno de los tipos de preguntas.
 */
public abstract class PanelRespuestaBase extends DynamicForm {

	
	/**
	 * Devuelve si el usuario ha rellenado por algún método la respuesta en el panel.
	 */
	public abstract boolean contieneRespuesta();
	
	/**
	 * Establece en la respuesta la información relativa a su tipo concreto.
	 * Se usará para que cada una de las clases que define una pregunta se 
	 * encargue de establecer la respuesta dependiendo de su tipo.
	 */
	public abstract void actualizaRespuesta(RespuestaAlumno alumno);

	/**
	 * respuesta must not be null, because toString is called on it. The base String overload does
	 * nothing, so subclasses override the overload they need.
	 */
	public void setRespuesta(Integer respuesta) {
		setRespuesta(respuesta.toString());
	}
	
	/**
	 * Establece en el formulario el valor introducido por el usuario
	 * @param respuesta La respuesta a establecer
	 */
	public void setRespuesta(String respuesta) {
		
	}
	
	/**
	 * Establece en el formulario el valor introducido por el usuario
	 * @param respuesta La respuesta a establecer
	 */
	public void setRespuesta(Boolean respuesta) {
		
	}
}
