/*
 * Shows a multiple-choice question's options as a single radio group and moves the student's
 * choice to and from a RespuestaAlumno. The constructor keys each radio by its option id,
 * contieneRespuesta reports whether one is picked, and actualizaRespuesta stores the picked id as
 * an integer in om.
 */
package es.valtavia.client.ui.panelrespuesta;

import com.smartgwt.client.widgets.form.fields.RadioGroupItem;

import es.valtavia.shared.dto.RespuestaAlumno;
import es.valtavia.shared.dto.RespuestaPregunta;
import es.valtavia.shared.dto.RespuestaPreguntaOM;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Panel que contendrá el formulario para la introducción de respuestas del tipo O/M 
 */
public class PanelRespuestaTipoOM extends PanelRespuestaBase {

	private RadioGroupItem respuestasRadio;

	public PanelRespuestaTipoOM(List<RespuestaPregunta> opciones) {
		respuestasRadio = new RadioGroupItem("radioOpciones", "");
		respuestasRadio.setShowTitle(false);
		LinkedHashMap<String,String> valueMap = new LinkedHashMap<String, String>();
		for (RespuestaPregunta respuesta: opciones) {
			RespuestaPreguntaOM opcion = (RespuestaPreguntaOM)respuesta;
			// Key is the option id as text and label is the option text; the LinkedHashMap keeps
			// the list order.
			valueMap.put(opcion.getId().toString(), opcion.getRespuesta());
		}
		respuestasRadio.setValueMap(valueMap);
		setFields(respuestasRadio);
	}
	
	public boolean contieneRespuesta() {
		if (respuestasRadio.getValue()!=null)
			return true;
		else
			return false;
	}

	public void actualizaRespuesta(RespuestaAlumno respuestaActual) {
		// Parses the selected key back to a number, so it needs a selection; check
		// contieneRespuesta first.
		respuestaActual.setOm(Integer.valueOf(respuestasRadio.getValueAsString()));
	}

	@Override
	public void setRespuesta(Integer respuesta) {
		// Selects the radio whose key matches the id, e.g. 7 selects key "7".
		this.respuestasRadio.setValue(String.valueOf(respuesta));
	}

}
