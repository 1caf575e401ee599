/*
 * Common base for correction panels: a vertical layout that each question type fills from the
 * student's answer and the question's answer options.
 */
package es.valtavia.client.ui.correccion;

import com.smartgwt.client.widgets.layout.VLayout;

import es.valtavia.shared.dto.RespuestaAlumno;
import es.valtavia.shared.dto.RespuestaPregunta;

import java.util.List;

public abstract class PanelCorreccionRespuesta extends VLayout {

	public abstract void setRespuestaAlumno(RespuestaAlumno respuesta) ;
	public abstract void setRespuestaCorrecta(List<RespuestaPregunta> respuesta);

}
