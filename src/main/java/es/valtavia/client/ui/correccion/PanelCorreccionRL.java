/*
 * Shows the correction of a free-text answer, placing the student's escaped text in the upper
 * label.
 */
package es.valtavia.client.ui.correccion;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Label;

import es.valtavia.shared.dto.RespuestaAlumno;
import es.valtavia.shared.dto.RespuestaPregunta;

import java.util.List;

/**
 *
 * Muestra la corrección de una respuesta larga
 *
 */
public class PanelCorreccionRL extends PanelCorreccionRespuesta {

	private Label lblRespuestaAlumno;
	private Label lblRespuestaCorrecta;

	public PanelCorreccionRL() {
		setWidth100();
		lblRespuestaAlumno = new Label("");
		lblRespuestaAlumno.setLayoutAlign(Alignment.CENTER);
		lblRespuestaAlumno.setAlign(Alignment.CENTER);
		addMember(lblRespuestaAlumno);
		lblRespuestaCorrecta = new Label("");
		lblRespuestaCorrecta.setLayoutAlign(Alignment.CENTER);
		addMember(lblRespuestaCorrecta);
	}


	@Override
	public void setRespuestaAlumno(RespuestaAlumno respuesta) {
		// The student's text is HTML-escaped, so typed markup shows literally: "<b>" becomes
		// "&lt;b&gt;". A null answer shows "(sin respuesta)".
		lblRespuestaAlumno.setContents("La respuesta del alumno es : <br>"+((respuesta.getRl()!=null)?SafeHtmlUtils.htmlEscape(respuesta.getRl()):"(sin respuesta)"));

	}

	@Override
	public void setRespuestaCorrecta(List<RespuestaPregunta> respuesta) {

	}

}
