/*
 * Shows the correction of one multiple-choice answer: the option the student picked and the option
 * marked correct. setRespuestaAlumno only stores the answer. setRespuestaCorrecta reads that
 * stored answer, so it must be called afterwards.
 */
package es.valtavia.client.ui.correccion;

import com.allen_sauer.gwt.log.client.Log;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Label;

import es.valtavia.shared.dto.RespuestaAlumno;
import es.valtavia.shared.dto.RespuestaPregunta;
import es.valtavia.shared.dto.RespuestaPreguntaOM;

import java.util.List;

/**
 * Clase para indicar con una respuesta de un test OM las respuestas correcta e incorrecta de una pregunta
 *
 */
public class PanelCorreccionOM extends PanelCorreccionRespuesta{
	private Label lblRespuestaAlumno;
	private Label lblRespuestaCorrecta;
	/**
	 * Set by setRespuestaAlumno and dereferenced in setRespuestaCorrecta, so it must not be null
	 * by then.
	 */
	private RespuestaAlumno respuestaAlumno;

	public PanelCorreccionOM() {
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
		this.respuestaAlumno = respuesta;

	}

	@Override
	public void setRespuestaCorrecta(List<RespuestaPregunta> respuesta) {
		Log.debug("*********************"+respuestaAlumno.getOm());
		if (respuesta != null && !respuesta.isEmpty()) {
			// Default text, kept when no option id matches the student's choice.
			String respuestaStr = "La respuesta del alumno es : <br><h3> (Sin respuesta) </h3>";
			for (RespuestaPregunta r : respuesta) {
				if (r instanceof RespuestaPreguntaOM) {
					RespuestaPreguntaOM rOM = (RespuestaPreguntaOM)r;
					// If more than one option is flagged correct, the last one in the list is what
					// stays shown.
					if(rOM.getCorrecta())
						lblRespuestaCorrecta.setContents("La respuesta correcta es : <br> <h3>"+rOM.getRespuesta()+"</h3>");
					// Matches on option id; for example, getOm() of 7 selects the option whose id
					// is 7.
					if(respuestaAlumno.getOm() !=null && rOM.getId().equals(respuestaAlumno.getOm().longValue()))
						respuestaStr = "La respuesta del alumno es : <br> <h3>"+rOM.getRespuesta()+"</h3>";

				}
			}
			lblRespuestaAlumno.setContents(respuestaStr);
		} else {
			// An empty or null option list leaves both labels unchanged.
			Log.debug("Sin respuesta ");
		}

	}

}
