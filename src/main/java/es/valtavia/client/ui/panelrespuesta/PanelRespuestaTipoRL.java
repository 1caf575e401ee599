package es.valtavia.client.ui.panelrespuesta;

import com.smartgwt.client.widgets.form.fields.RichTextItem;

import es.valtavia.shared.dto.RespuestaAlumno;
import es.valtavia.shared.dto.RespuestaPregunta;

import java.util.List;

/**
 * Panel que contendrá el formulario para la introducción de respuestas del tipo R/L 
 */
public class PanelRespuestaTipoRL extends PanelRespuestaBase {

	private RichTextItem rich;

	
	/**
	 * Crea el panel de respuesta de tipo largo.
	 * 
	 * @param opciones Las opciones predefinidas para el panel de respuesta.
	 * 
	 */
	public PanelRespuestaTipoRL(List<RespuestaPregunta> opciones) {
		// The field name "respuesta" must match the name read in actualizaRespuesta and written in
		// setRespuesta.
		rich = new RichTextItem("respuesta", "");
		rich.setHeight("*");
		rich.setWidth("*");
		rich.setCellStyle("richTextItem");
		setFields(rich);
	}
	
	
	/**
	 * Only checks that the value is non-null; it does not look at whether the text is empty.
	 */
	public boolean contieneRespuesta() {
		if ( this.rich.getValue()!=null )
			return true;
		else
			return false;
	}

	/**
	 * Reads the field by name, not through the rich item.
	 */
	public void actualizaRespuesta(RespuestaAlumno respuestaActual) {
		respuestaActual.setRl( getValueAsString("respuesta"));
	}

	@Override
	public void setRespuesta(String respuesta) {
		 setValue("respuesta", respuesta);
	}
}
