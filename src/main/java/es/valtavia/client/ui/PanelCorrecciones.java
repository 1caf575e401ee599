/*
 * A modal window for marking a student's answers one at a time. defineRespuestas fills the left
 * grid with one row per answer and shows the first. pintaRespuesta picks a correction panel by
 * question type code, puts it in the canvas, fetches the question's correct answers into it and
 * restores the radio choice from the row's nota. Grabar saves the chosen 1 or 0 as the answer's
 * nota under the id given to defineEvaluacionAlumnoID, then copies the returned version into the
 * row and the answer. preguntaActual, the grid rows and respuestasEvaluacion share indexes, so
 * they must stay in step.
 */
package es.valtavia.client.ui;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import es.valtavia.client.ui.correccion.PanelCorreccionOM;
import es.valtavia.client.ui.correccion.PanelCorreccionRL;
import es.valtavia.client.ui.correccion.PanelCorreccionRespuesta;
import es.valtavia.client.ui.correccion.PanelCorreccionVF;
import es.valtavia.shared.dto.RespuestaAlumno;
import es.valtavia.shared.dto.RespuestaPregunta;
import es.valtavia.shared.services.EvaluacionServiceAsync;
import es.valtavia.shared.services.PreguntasServiceAsync;

import java.util.LinkedHashMap;
import java.util.List;

public class PanelCorrecciones extends Window {

	private PreguntasServiceAsync preguntasService = PreguntasServiceAsync.Util.getInstance();
	private EvaluacionServiceAsync evaluacionService = EvaluacionServiceAsync.Util.getInstance();

	/**
	 * Index of the shown answer in both respuestasEvaluacion and the grid; set only by
	 * pintaRespuesta and reset to 0 by defineRespuestas.
	 */
	private int preguntaActual;
	/**
	 * Grid row i is built from element i, and the save handler relies on that match.
	 */
	private List<RespuestaAlumno> respuestasEvaluacion;
	/**
	 * Null when the shown answer has a type code with no correction panel.
	 */
	private PanelCorreccionRespuesta panelMuestraRespuesta;
	private ListGrid listadoRespuestas;
	private Canvas canvas;
	/**
	 * Null until defineEvaluacionAlumnoID is called; saving calls intValue on it, so it must be
	 * set before Grabar is pressed.
	 */
	private Integer evaluacion;
	private Label lblEnunciado;
	private RadioGroupItem radioGroupItem;

	public PanelCorrecciones() {

		setAutoCenter(true);
		setShowMinimizeButton(false);
		setShowHeader(true);
		setShowEdges(false);
		setShowResizeBar(true);
		setShowTitle(true);
		setShowHeaderIcon(false);
		setShowModalMask(true);
		setAnimateShowEffect(AnimationEffect.FADE);
		setModalMaskOpacity(30);
		setIsModal(true);
		setShowShadow(true);

		HLayout hLayout = new HLayout();
		hLayout.setWidth("786px");
		hLayout.setMembersMargin(30);

		listadoRespuestas = new ListGrid();
		listadoRespuestas.setSize("65%", "*");
		listadoRespuestas.setCanReorderFields(false);
		listadoRespuestas.setCanReorderRecords(false);
		hLayout.addMember(listadoRespuestas);
		// Rows also receive a version attribute after a save, although it has no column.
		listadoRespuestas.setFields(new ListGridField[] { new ListGridField("id"), new ListGridField("titulo"), new ListGridField("tipo"), new ListGridField("nota") });

		VLayout layout = new VLayout();

		layout.setSize("*", "470px");

		layout.setMembersMargin(30);

		lblEnunciado = new Label("Enunciado de la pregunta : <br>");
		lblEnunciado.setWidth100();
		layout.addMember(lblEnunciado);

		canvas = new Canvas();
		canvas.setSize("100%", "*");

		layout.addMember(canvas);

		Label lblMarcarRespuesta = new Label("Marcar la respuesta como correcta o incorrecta ?");
		lblMarcarRespuesta.setHeight("27px");
		layout.addMember(lblMarcarRespuesta);

		DynamicForm dynamicForm = new DynamicForm();

		radioGroupItem = new RadioGroupItem("respuesta", "");
		radioGroupItem.setShowTitle(false);
		radioGroupItem.setTextAlign(Alignment.CENTER);
		radioGroupItem.setAlign(Alignment.CENTER);
		// The LinkedHashMap keeps Correcta listed before Incorrecta; the keys "1" and "0" are
		// parsed into the saved nota.
		LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
		values.put("1", "Correcta");
		values.put("0", "Incorrecta");
		radioGroupItem.setValueMap(values);

		dynamicForm.setFields(new FormItem[] { radioGroupItem });
		layout.addMember(dynamicForm);

		HLayout botonesLayout = new HLayout();

		botonesLayout.setHeight("5%");
		botonesLayout.setMembersMargin(50);

		IButton btnAnterior = new IButton("Anterior");
		btnAnterior.setSize("*", "50px");
		btnAnterior.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				anteriorPregunta();
			}

		});
		botonesLayout.addMember(btnAnterior);

		IButton btnGrabarNota = new IButton("Grabar<br>Nota");
		btnGrabarNota.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// With no radio choice this only warns. Otherwise "1" becomes 1 and then 1.0f, and
				// it is set on the answer object before the call, so that object keeps the new
				// nota even if the save fails.
				if (radioGroupItem.getValue() != null) {
					final RespuestaAlumno respuestaActual = PanelCorrecciones.this.respuestasEvaluacion.get(preguntaActual);
					// The row of the saved answer, as the user may move on before the reply
					final int preguntaGuardada = preguntaActual;
					final Integer nota = Integer.valueOf((radioGroupItem.getValueAsString()));
					respuestaActual.setNota(nota.floatValue());
					evaluacionService.guardaRespuesta(new Long(evaluacion.intValue()), respuestaActual, new AsyncCallback<RespuestaAlumno>() {

						public void onFailure(Throwable caught) {
							SC.warn("Error guardando la nota");
						}

						// The returned version goes into the answer object, so a second save of
						// the same answer sends the current version.
						public void onSuccess(RespuestaAlumno result) {
							SC.warn("Nota guardada!");

							Record r = listadoRespuestas.getRecord(preguntaGuardada);
							r.setAttribute("nota", nota);
							r.setAttribute("version", result.getVersion());
							listadoRespuestas.refreshRow(preguntaGuardada);
							respuestaActual.setVersion(result.getVersion());

						}
					});
				} else {
					SC.warn("No hay marcada la soluci\u00f3n");
				}
			}
		});
		btnGrabarNota.setSize("*", "40px");
		botonesLayout.addMember(btnGrabarNota);

		IButton btnSiguiente = new IButton("Siguiente");
		btnSiguiente.setSize("*", "50px");
		btnSiguiente.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				siguientePregunta();
			}
		});
		botonesLayout.addMember(btnSiguiente);

		layout.addMember(botonesLayout);

		hLayout.addMember(layout);

		listadoRespuestas.addRecordClickHandler(new RecordClickHandler() {

			// Looks up the row index of the selected record, which keeps preguntaActual in step
			// with clicks in the grid.
			public void onRecordClick(RecordClickEvent event) {
				Record seleccionado = listadoRespuestas.getSelectedRecord();
				int n = listadoRespuestas.getRecordIndex(seleccionado);
				pintaRespuesta(n);
			}
		});

		setMargin(10);
		addItem(hLayout);

	}

	/**
	 * Steps run in order: choose the panel, start the correct-answer fetch, remove the old panel,
	 * clear the radio, then add the new panel, the statement and the saved nota. For an unknown
	 * type the canvas is emptied and the radio cleared, but the previous statement stays.
	 */
	protected void pintaRespuesta(int nRespuesta) {

		this.preguntaActual = nRespuesta;

		final RespuestaAlumno respuesta = this.respuestasEvaluacion.get(nRespuesta);
		final String tipoPregunta = respuesta.getEvaluacionPregunta().getPregunta().getTipoPregunta().getCodigo();

		// Only the codes VF, OM and RL map to a panel.
		if ("VF".equals(tipoPregunta)) {
			this.panelMuestraRespuesta = new PanelCorreccionVF();
		} else if ("OM".equals(tipoPregunta)) {
			this.panelMuestraRespuesta = new PanelCorreccionOM();
		} else if ("RL".equals(tipoPregunta)) {
			this.panelMuestraRespuesta = new PanelCorreccionRL();
		} else {
			this.panelMuestraRespuesta = null;
		}

		if (panelMuestraRespuesta != null) {
			panelMuestraRespuesta.setRespuestaAlumno(respuesta);
			// The reply fills this panel, even if another question is shown by then
			final PanelCorreccionRespuesta panel = panelMuestraRespuesta;

			preguntasService.obtenerRespuestasPregunta(respuesta.getEvaluacionPregunta().getPreguntaID(), new AsyncCallback<List<RespuestaPregunta>>() {

				public void onSuccess(List<RespuestaPregunta> result) {
					panel.setRespuestaCorrecta(result);
				}

				public void onFailure(Throwable caught) {
					SC.warn("Error obteniendo la respuesta correcta");
				}
			});
		}

		// The canvas holds at most one child, the previous panel, and it is removed before the new
		// one is added.
		if (canvas.getChildren() != null && canvas.getChildren().length > 0) {
			canvas.removeChild(canvas.getChildren()[0]);
		}

		// limpia
		radioGroupItem.clearValue();

		if (panelMuestraRespuesta != null) {
			canvas.addChild(panelMuestraRespuesta);
			lblEnunciado.setContents(respuesta.getEvaluacionPregunta().getPregunta().getEnunciado());

			// inicia a nota en funcion del valor de la corrección actual
			Record seleccionado = listadoRespuestas.getRecord(nRespuesta);
			// Example: a row nota of 0 selects Incorrecta, and a row with no nota leaves both
			// options clear.
			Integer nota = seleccionado.getAttributeAsInt("nota");
			if (nota != null) {
				radioGroupItem.setValue(nota.toString());
			}

		}

	}

	/**
	 * Expects at least one answer, because pintaRespuesta(0) calls get(0), which throws on an
	 * empty list. Rows follow list order, and the first row is both shown and selected.
	 */
	public void defineRespuestas(List<RespuestaAlumno> respuestas) {

		preguntaActual = 0;
		respuestasEvaluacion = respuestas;
		listadoRespuestas.setData(new ListGridRecord[0]);
		for (RespuestaAlumno respuesta : respuestas) {
			ListGridRecord r = new ListGridRecord();
			r.setAttribute("id", respuesta.getId());
			r.setAttribute("titulo", respuesta.getEvaluacionPregunta().getPregunta().getTitulo());
			r.setAttribute("nota", respuesta.getNota());
			r.setAttribute("tipo", respuesta.getEvaluacionPregunta().getPregunta().getTipoPregunta().getCodigo());

			listadoRespuestas.addData(r);

		}
		pintaRespuesta(0);
		listadoRespuestas.selectRecord(0);

	}

	/**
	 * Example: with 5 answers and index 4, 4 + 1 >= 5, so it only warns. The selection is cleared
	 * because it would no longer match the shown answer.
	 */
	protected void siguientePregunta() {
		if ((preguntaActual + 1) >= respuestasEvaluacion.size()) {
			SC.warn("Ya es la última pregunta");
		} else {
			listadoRespuestas.deselectAllRecords();
			pintaRespuesta(preguntaActual + 1);
		}
	}

	/**
	 * Index 0 only warns; otherwise it moves back one row and clears the selection.
	 */
	protected void anteriorPregunta() {
		if (preguntaActual < 1) {
			SC.warn("Ya es la primera pregunta");
		} else {
			listadoRespuestas.deselectAllRecords();
			pintaRespuesta(preguntaActual - 1);
		}
	}

	/**
	 * Sets the id that the Grabar handler sends with each saved nota.
	 */
	public void defineEvaluacionAlumnoID(Integer evaluacion) {
		this.evaluacion = evaluacion;
	}

}
