/*
 * Lets the teacher mark a true/false question's correct answer with a radio group and save it
 * through the base class's save button. cargarRespuestas takes the first RespuestaPreguntaVF of
 * the loaded list and shows its correcta. obtieneRespuestasAGuardar writes the radio state back
 * into that object, or into a new one when nothing was loaded, and returns it as a one-item list.
 */
package es.valtavia.client.ui.respuestas;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;

import es.valtavia.shared.dto.RespuestaPregunta;
import es.valtavia.shared.dto.RespuestaPreguntaVF;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel de definición de respuesta del tipo VF
 * Este panel mantendrá un control de visualización de formulario, en el cual se 
 * podrá definir mediante un RadioGroup la respuesta correcta si es verdadero o falso
 */
public class PanelDefinicionRespuestasVF extends  PanelDefinicionRespuestasBase {
	private static final String OPCION_FALSO = "Falso";
	private static final String OPCION_VERDADERO = "Verdadero";
	private DynamicForm opcionesForm;
	private RadioGroupItem radioOpciones;
	/**
	 * Kept between load and save so that saving updates the loaded object and keeps its other
	 * fields.
	 */
	private RespuestaPreguntaVF respuesta;
	
	
	/**
	 * Crea el panel de definición de respuesta VF 
	 * 
	 */
	public PanelDefinicionRespuestasVF() {
		setMembersMargin(5);
		Label lblTitulo = new Label("<h3>La respuesta a la pregunta es : </h3>");
		lblTitulo.setHeight("24px");
		addMember(lblTitulo);
		
		opcionesForm = new DynamicForm();
		opcionesForm.setWidth("292px");
		
		radioOpciones = new RadioGroupItem("opciones", "");
		radioOpciones.setShowTitle(false);
		// The labels are also the stored values, which is why the constants are compared with
		// getValueAsString.
		radioOpciones.setValueMap(OPCION_VERDADERO,OPCION_FALSO);
		
		opcionesForm.setFields(radioOpciones);
		opcionesForm.setLayoutAlign(Alignment.CENTER);
		addMember(opcionesForm);
		
		addMember(creaBotonGuardar());
	}
	

	
	/* (non-Javadoc)
	 * @see es.valtavia.client.ui.respuestas.PanelDefinicionRespuestasBase#cargarRespuestas(java.util.List)
	 */
	@Override
	public void cargarRespuestas(List<RespuestaPregunta> result) {
		// A null or empty list leaves both the radio and the kept respuesta as they were.
		if (result!=null && !result.isEmpty() ) { 
			respuesta = (RespuestaPreguntaVF) result.get(0);
			if ( Boolean.TRUE.equals(respuesta.getCorrecta())) {
				radioOpciones.setValue(OPCION_VERDADERO);
			} else if (Boolean.FALSE.equals(respuesta.getCorrecta())) {
				radioOpciones.setValue(OPCION_FALSO);
			} else {
				// A null correcta clears the radio so that no answer is shown.
				radioOpciones.clearValue();
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see es.valtavia.client.ui.respuestas.PanelDefinicionRespuestasBase#obtieneRespuestasAGuardar()
	 */
	@Override
	protected List<RespuestaPregunta> obtieneRespuestasAGuardar() {
		
		if (respuesta==null) {
			respuesta = new RespuestaPreguntaVF();
		}
		
		// With no selection, correcta is saved as null rather than false.
		if ( OPCION_VERDADERO.equals(radioOpciones.getValueAsString()))
			respuesta.setCorrecta(true);
		else if (OPCION_FALSO.equals(radioOpciones.getValueAsString()))
			respuesta.setCorrecta(false);
		else
			respuesta.setCorrecta(null);
		List<RespuestaPregunta> lRespuestas = new ArrayList<RespuestaPregunta>();
		lRespuestas.add(respuesta);
		return lRespuestas;
	}



	@Override
	public String identificadorTipo() {
		return "VF";
	}

}
