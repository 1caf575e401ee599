/*
 * Lets the student answer a true/false question with a two-option radio group and maps the choice
 * to and from the boolean vf of RespuestaAlumno. The Pregunta argument is not read.
 */
package es.valtavia.client.ui.panelrespuesta;

import com.smartgwt.client.widgets.form.fields.RadioGroupItem;

import es.valtavia.shared.dto.Pregunta;
import es.valtavia.shared.dto.RespuestaAlumno;

import java.util.LinkedHashMap;

public class PanelRespuestaTipoVF extends PanelRespuestaBase{

	/**
	 * These keys are the values the radio stores; only the VERDADERO key maps to true.
	 */
	private static final String VALOR_RESPUESTA_FALSO = "1";
	private static final String VALOR_RESPUESTA_VERDADERO = "0";
	private RadioGroupItem respuestasRadio;
	
	public PanelRespuestaTipoVF(Pregunta pregunta) {
		setHeight100();
		respuestasRadio = new RadioGroupItem("radioOpciones", "");
		respuestasRadio.setShowTitle(false);
		LinkedHashMap<String,String> valueMap = new LinkedHashMap<String, String>();
		valueMap.put(VALOR_RESPUESTA_VERDADERO, "Verdadero");
		valueMap.put(VALOR_RESPUESTA_FALSO, "Falso");
		
		respuestasRadio.setValueMap(valueMap);
		
		setFields(respuestasRadio);
	}
	
	public boolean contieneRespuesta() {
		if (respuestasRadio.getValue()!=null)
			return true;
		else
			return false;
	}
	
	
	@Override
	public void actualizaRespuesta(RespuestaAlumno alumno) {
		// Any other value, including no selection, is saved as false, so check contieneRespuesta
		// first.
		if ( VALOR_RESPUESTA_VERDADERO.equals(respuestasRadio.getValueAsString())) {
			alumno.setVf(true);
		} else {
			alumno.setVf(false);
		}

	}
	
	@Override
	public void setRespuesta(Boolean respuesta) {
		// A null argument matches neither branch and leaves the current selection unchanged.
		if (Boolean.TRUE.equals(respuesta))
			this.respuestasRadio.setValue(VALOR_RESPUESTA_VERDADERO);
		else if (Boolean.FALSE.equals(respuesta))
			respuestasRadio.setValue(VALOR_RESPUESTA_FALSO);
	}

}
