package es.valtavia.client.ui.respuestas;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.layout.VLayout;

import es.valtavia.client.ui.Root;
import es.valtavia.client.ui.events.GuardarRespuestasEvent;
import es.valtavia.shared.dto.RespuestaPregunta;

import java.util.List;

/**
 * Clase base abstracta para los diversos tipos de definiciones de respuesta 
 * En los tipos de pregunta que disponen de respuesta
 * 
 * Cada implementación para un tipo de respuesta definirá los paneles de definición
 * particulares, y sus formularios, necesarios para definir el tipo de respuestas.
 * Deberán devolver una lista de respuestas
 */
public abstract class PanelDefinicionRespuestasBase extends VLayout {

	/**
	 * Each subclass returns its own code: "OM", "RL" or "VF".
	 */
	public abstract String identificadorTipo();
	
	/**
	 * Called on every Guardar click, so it must reflect the form state at that moment.
	 */
	protected abstract List<RespuestaPregunta> obtieneRespuestasAGuardar();
	
	/**
	 * Fills the panel from persisted answers. The subclasses cast the elements to their own type.
	 */
	public abstract void cargarRespuestas(List<RespuestaPregunta> result);
	
	/**
	 * Guarda las respuestas obtenidas en le interfaz, para su persistencia
	 * Generará el evento y lo lanzará al bus de eventos.
	 */
	public void guardarRespuestas(List<RespuestaPregunta> respuestas) {
		GuardarRespuestasEvent ev = new GuardarRespuestasEvent();
		ev.setRespuestas(respuestas);
		Root.EVENT_BUS.fireEvent(ev);
	}

	
	/**
	 * Each call builds a new button. Subclasses add it after their own members so it appears last.
	 */
	protected IButton creaBotonGuardar() {
		IButton btnGuardar = new IButton("Guardar");
		btnGuardar.setLayoutAlign(Alignment.CENTER);
		btnGuardar.setKeepInParentRect(true);
		btnGuardar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				List<RespuestaPregunta> respuestas = obtieneRespuestasAGuardar();
				guardarRespuestas(respuestas);
			}
		});
		return btnGuardar;
	}
}
