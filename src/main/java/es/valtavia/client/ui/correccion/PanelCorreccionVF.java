/*
 * Shows the correction of a true/false question: the student's answer and the correct value. Each
 * label is filled by its own setter, so the two setters may be called in either order.
 */
package es.valtavia.client.ui.correccion;

import com.allen_sauer.gwt.log.client.Log;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Label;

import es.valtavia.shared.dto.RespuestaAlumno;
import es.valtavia.shared.dto.RespuestaPregunta;
import es.valtavia.shared.dto.RespuestaPreguntaVF;

import java.util.List;

/**
 * Panel donde se indica las respuesta correcta e incorrecta en un test VF
 *
 */
public class PanelCorreccionVF  extends PanelCorreccionRespuesta {
	private Label lblRespuestaAlumno;
	private Label lblRespuestaCorrecta;

	public PanelCorreccionVF() {
		super();
		setWidth100();
		lblRespuestaAlumno = new Label("");

		lblRespuestaAlumno.setAlign(Alignment.CENTER);
		addMember(lblRespuestaAlumno);
		lblRespuestaCorrecta = new Label("");

		lblRespuestaCorrecta.setAlign(Alignment.CENTER);

		addMember(lblRespuestaCorrecta);
	}

	@Override
	public void setRespuestaAlumno(RespuestaAlumno respuesta) {
		// Boolean.TRUE.equals avoids unboxing a null, so a missing answer falls to the final
		// branch instead of throwing.
		if (Boolean.TRUE.equals(respuesta.getVf())) {
			lblRespuestaAlumno.setContents("La respuesta del alumno es : <br><h3> Verdadero </h3>");
		} else if (Boolean.FALSE.equals(respuesta.getVf())) {
			lblRespuestaAlumno.setContents("La respuesta del alumno es :  <br><h3>Falso </h3>");
		} else {
			lblRespuestaAlumno.setContents("La respuesta del alumno es : <br><h3> (Sin respuesta) </h3>");
		}

	}

	@Override
	public void setRespuestaCorrecta(List<RespuestaPregunta> respuesta) {
		Log.debug("*********************");
		if (respuesta != null && !respuesta.isEmpty()) {
			// Only the first list element is read; any others are ignored.
			if (respuesta.get(0) instanceof RespuestaPreguntaVF) {
				 RespuestaPreguntaVF respuestaVF = (RespuestaPreguntaVF)respuesta.get(0);
				 // Three-way on the correct value: true gives VERDADERO, false gives FALSO, and
				 // null gives DESCONOCIDO.
				 lblRespuestaCorrecta.setContents("La respuesta correcta es "+
						 ((Boolean.TRUE.equals(respuestaVF.getCorrecta()))?
								 "<h3>VERDADERO</h3>":
									 ((Boolean.FALSE.equals(respuestaVF.getCorrecta()))?
									 "<h3>FALSO</h3>":"<h3>DESCONOCIDO</h3>")));
			 } else {
				 // A first element of another answer type leaves the label unchanged.
				 Log.debug("Respuesta no es de este tipo");
			 }
		} else {
			Log.debug("Sin respuesta ");
		}

	}
}
