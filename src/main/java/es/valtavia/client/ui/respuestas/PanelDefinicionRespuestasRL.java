package es.valtavia.client.ui.respuestas;

import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.RichTextItem;

import es.valtavia.shared.dto.RespuestaPregunta;
import es.valtavia.shared.dto.RespuestaPreguntaRL;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the loaded DTO so that saving updates the same object rather than creating a new one.
 */
public class PanelDefinicionRespuestasRL extends PanelDefinicionRespuestasBase {
	private DynamicForm formRespuestaPosible;
	private RespuestaPreguntaRL respuesta = null;

	
	@Override
	public String identificadorTipo() {
		return "RL";
	}
	
	/**
	 * Crea el panel de definición de respuesta del tipo Respuesta Larga.
	 * Permitirá definir una respuesta posible, en un formulario con un área de texto.
	 * Y un botón guardar, que lanzará por el bus el evento de guardar respuestas.
	 */
	public PanelDefinicionRespuestasRL() {
		setMembersMargin(4);
		Label lblTitulo = new Label("<h3>Posible respuesta</h3>");
		lblTitulo.setHeight("24px");
		addMember(lblTitulo);
		
		formRespuestaPosible = new DynamicForm();
		RichTextItem rich = new RichTextItem("respuesta","");
		rich.setHeight(200);
		rich.setWidth("*");
		rich.setCellStyle("richTextItem");
		formRespuestaPosible.setFields(rich);
		addMember(formRespuestaPosible);
		addMember(creaBotonGuardar());
	}
	/* (non-Javadoc)
	 * @see es.valtavia.client.ui.respuestas.PanelDefinicionRespuestasBase#cargarRespuestas(java.util.List)
	 */
	@Override
	public void cargarRespuestas(List<RespuestaPregunta> result) {
		// Only the first element is used. On null or empty input the held DTO is dropped, so the
		// next save creates a new one.
		if (result!=null && !result.isEmpty()) {
			respuesta = (RespuestaPreguntaRL) result.get(0);
			formRespuestaPosible.setValue("respuesta", respuesta.getRespuestaPosible());
		} else {
			respuesta = null;
		}
	}
	
	/* (non-Javadoc)
	 * @see es.valtavia.client.ui.respuestas.PanelDefinicionRespuestasBase#obtieneRespuestasAGuardar()
	 */
	@Override
	protected List<RespuestaPregunta> obtieneRespuestasAGuardar() {
		// Always returns a single-element list.
		if (respuesta==null) {
			respuesta = new RespuestaPreguntaRL();
		}
		respuesta.setRespuestaPosible(formRespuestaPosible.getValueAsString("respuesta"));
		List<RespuestaPregunta> lRespuestas = new ArrayList<RespuestaPregunta>();
		lRespuestas.add(respuesta);
		return lRespuestas;
	}
}
