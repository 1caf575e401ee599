package es.valtavia.client.ui;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.EdgedCanvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import es.valtavia.client.ui.panelrespuesta.PanelRespuestaBase;
import es.valtavia.client.ui.panelrespuesta.PanelRespuestaTipoOM;
import es.valtavia.client.ui.panelrespuesta.PanelRespuestaTipoRL;
import es.valtavia.client.ui.panelrespuesta.PanelRespuestaTipoVF;
import es.valtavia.shared.dto.Pregunta;
import es.valtavia.shared.dto.RespuestaAlumno;
import es.valtavia.shared.dto.RespuestaPregunta;
import es.valtavia.shared.services.EvaluacionServiceAsync;
import es.valtavia.shared.services.PreguntasServiceAsync;

import java.util.List;

/**
 * Componente que permite al alumno responder las preguntas de su evaluación. Es
 * una ventana modal que contiene un botón para pasar a la pregunta anterior,
 * otro botón para pasar a la siguiente pregunta, la descripción de la pregunta
 * actual y un panelRespuesta para la respuesta del alumno que se adapta al tipo de
 * pregunta.
 * <p>
 * La clase trabaja con RespuestaAlumno que es la estructura que guarda las
 * preguntas y sus respuestas. Al pulsar "Responder" se guarda en la bd la
 * respuesta de la pregunta actual.
 * 
 */
public class PanelRespuesta extends Window {

	private static final String PREGUNTA_N_LABEL = "Pregunta nº";

	// Preguntas asignadas al alumno que se tiene que evaluar.
	private List<RespuestaAlumno> preguntasEvaluacion;

	/**
	 * Zero-based index into preguntasEvaluacion of the question on screen.
	 */
	private int preguntaActual = 0;

	private PanelRespuestaBase panelRespuestaActual;

	private Canvas panelRespuesta;

	private EvaluacionServiceAsync evaluacionService;

	private PreguntasServiceAsync preguntaService;

	private Label lblEnunciado;
	
	private Label lblPreguntaTitulo;
	
	private IButton btnResponder;
	
	/**
	 * Shows the save state of the current answer: unsaved, already answered, saved or error.
	 */
	private Label lblPreguntaSinGuardar;

	public PanelRespuesta() {
		evaluacionService = EvaluacionServiceAsync.Util.getInstance();
		preguntaService = PreguntasServiceAsync.Util.getInstance();
		setAutoCenter(true);
		setShowMinimizeButton(false);
		setShowHeader(true);
		setShowEdges(false);
		setShowResizeBar(true);
		setShowTitle(true);
		setShowHeaderIcon(false);
		setShowModalMask(true);
		setAnimateShowEffect(AnimationEffect.FADE);
		// Opacity of the modal mask behind the window, as a percentage.
		setModalMaskOpacity(30);
		setIsModal(true);
		setShowShadow(true);

		HLayout hLayout = new HLayout();
		hLayout.setMembersMargin(30);
		hLayout.setPadding(10);
		setBackgroundColor("#eee");
		setBorder("10px solid #eee");

		IButton botonAnterior = new IButton("<strong>Anterior</strong>");
		botonAnterior.setAlign(Alignment.CENTER);
		botonAnterior.setLayoutAlign(VerticalAlignment.CENTER);
		botonAnterior.setWidth(140);
		botonAnterior.setHeight(50);
		botonAnterior.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				anteriorPregunta();
			}
		});
		hLayout.addMember(botonAnterior);

		VLayout columnaCentral = new VLayout();
		columnaCentral.setMembersMargin(10);
		columnaCentral.setWidth("*");
		lblPreguntaTitulo = new Label(PREGUNTA_N_LABEL);
		lblPreguntaTitulo.setHeight("30px");
		columnaCentral.addMember(lblPreguntaTitulo);
		lblEnunciado = new Label("");
		lblEnunciado.setHeight(60);
		lblEnunciado.setAutoFit(true);
		lblEnunciado.setWidth100();
		columnaCentral.addMember(lblEnunciado);

		// VLayout para la respuesta
		EdgedCanvas edgedCanvas = new EdgedCanvas();
		edgedCanvas.setHeight("*");
		VLayout vStack = new VLayout();
		vStack.setPadding(5);
		vStack.setHeight(100);
		Label lblRespuesta = new Label();
		vStack.addMember(lblRespuesta);
		lblRespuesta.setContents("<h2>Respuesta</h2>");
		lblRespuesta.setHeight(20);
		lblRespuesta.setAlign(Alignment.CENTER);

		panelRespuesta = new Canvas();
		panelRespuesta.setPadding(10);
		panelRespuesta.setTop(10);
		panelRespuesta.setWidth100();
		panelRespuesta.setHeight("*");

		vStack.addMember(panelRespuesta);

		btnResponder = new IButton("Responder");
		btnResponder.setLayoutAlign(Alignment.RIGHT);
		// Disabled until pintaPregunta shows a question, so Responder cannot run before an answer
		// panel exists.
		btnResponder.setDisabled(true);
		btnResponder.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				respondePreguntaActual();
			}
		});
		vStack.addMember(btnResponder);
		lblPreguntaSinGuardar = new Label("");
		lblPreguntaSinGuardar.setHeight("32px");
		lblPreguntaSinGuardar.setAlign(Alignment.RIGHT);
		vStack.addMember(lblPreguntaSinGuardar);
		edgedCanvas.addChild(vStack);

		columnaCentral.addMember(edgedCanvas);

		IButton botonSiguiente = new IButton("<strong>Siguiente</strong>");
		botonSiguiente.setAlign(Alignment.CENTER);
		botonSiguiente.setLayoutAlign(VerticalAlignment.CENTER);
		botonSiguiente.setWidth(140);
		botonSiguiente.setHeight(50);
		botonSiguiente.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				siguientePregunta();
			}
		});
		
		hLayout.addMember(columnaCentral);
		hLayout.addMember(botonSiguiente);
	
		addItem(hLayout);
	}

	/**
	 * Define las preguntas que se van a responder.
	 * 
	 * @param preguntas
	 */
	public void definePreguntas(List<RespuestaAlumno> preguntas) {
		// Resets to the first question but paints nothing. comienzaEvaluacion must be called to
		// show it.
		preguntaActual = 0;
		preguntasEvaluacion = preguntas;
	}

	/**
	 * Arranca la respuesta de las preguntas. El parámetro es opcional ya que la
	 * respuesta de las preguntas podría no ser lineal, es decir, que se puede
	 * responder cada pregunta en el orde que se desee.
	 */
	public void comienzaEvaluacion() {
		comienzaEvaluacion(0);
	}

	/**
	 * Valid starts are 0 to size()-1. With an empty list every index is rejected with "Pregunta
	 * incorrecta". With a null list only a message is shown.
	 */
	public void comienzaEvaluacion(int npreguntaInicio) {
		if (preguntasEvaluacion == null) {
			SC.say("No existen preguntas");
			return;
		}
		if (npreguntaInicio < 0 || npreguntaInicio >= preguntasEvaluacion.size()) {
			SC.say("Pregunta incorrecta");
		} else {
			pintaPregunta(npreguntaInicio);
		}
	}

	protected void pintaPregunta(int nPregunta) {
		preguntaActual = nPregunta;
		Log.debug("preguntaActual es " + preguntaActual);
		final RespuestaAlumno respuestaActual = preguntasEvaluacion.get(preguntaActual);
		Pregunta pregunta = respuestaActual.getEvaluacionPregunta().getPregunta();
		Log.debug("tipo preguntaActual es " + pregunta.getTipoPreguntaID());
		lblEnunciado.setContents(pregunta.getEnunciado());
		// The number shown counts from one, so the first question reads "Pregunta nº1 : " followed
		// by its title.
		lblPreguntaTitulo.setContents(PREGUNTA_N_LABEL + (nPregunta + 1) + " : " +pregunta.getTitulo());
		lblPreguntaSinGuardar.setContents("Pregunta sin guardar");
		lblPreguntaSinGuardar.setIcon("[SKIN]/actions/help.png");

		// Only the first child is removed, because the previous answer panel is always added as
		// the first child of this container.
		if (panelRespuesta.getChildren() != null && panelRespuesta.getChildren().length > 0) {
			Canvas c = panelRespuesta.getChildren()[0];
			panelRespuesta.removeChild(c);
		}
		// No panel answers for this question until its own panel is attached
		panelRespuestaActual = null;
		// Multiple-choice options come from the server, so this panel is built and attached only
		// when the request succeeds. The other types are built immediately below.
		if ("OM".equals(pregunta.getTipoPregunta().getCodigo())) {
			AsyncCallback<List<RespuestaPregunta>> callback = new AsyncCallback<List<RespuestaPregunta>>() {

				@Override
				public void onSuccess(List<RespuestaPregunta> opciones) {
					// Options that arrive after the user moved to another question are not shown
					if (preguntasEvaluacion.get(preguntaActual) != respuestaActual) {
						return;
					}
					PanelRespuestaBase panelOM = new PanelRespuestaTipoOM(opciones);
					panelOM.setRespuesta(respuestaActual.getOm());
					panelOM.setWidth100();
					panelOM.setHeight100();
					// A non-null stored answer means the question was saved before. The status
					// label then changes from "sin guardar" to "ya contestada".
					if (respuestaActual.getOm()!=null) {
						PanelRespuesta.this.lblPreguntaSinGuardar.setContents("Pregunta ya contestada");
					}
					PanelRespuesta.this.panelRespuesta.addChild(panelOM);
					panelRespuestaActual = panelOM;
				}

				@Override
				public void onFailure(Throwable caught) {
					SC.warn("Error al obtener las respuestas posibles");
				}
			};
			Log.debug("obteniendo respuestas de pregunta " + pregunta.getId());
			preguntaService.obtenerRespuestasPregunta(pregunta.getId(), callback);

		} else {
			PanelRespuestaBase panel = null;
			if ("VF".equals(pregunta.getTipoPregunta().getCodigo())) {
				panel = new PanelRespuestaTipoVF(pregunta);
				panel.setRespuesta(respuestaActual.getVf());
				panel.setWidth100();
				if (respuestaActual.getVf()!=null) {
					lblPreguntaSinGuardar.setContents("Pregunta ya contestada");
				}
			} else if ("RL".equals(pregunta.getTipoPregunta().getCodigo())) {
				// Long-text answers need no question data, so the panel is built from null. The
				// true/false panel receives the Pregunta.
				panel = new PanelRespuestaTipoRL(null);
				panel.setRespuesta(respuestaActual.getRl());
				panel.setWidth100();
				panel.setHeight100();
				if (respuestaActual.getRl()!=null) {
					lblPreguntaSinGuardar.setContents("Pregunta ya contestada");
				}
			}
			if (panel != null) {
				panelRespuesta.addChild(panel);
				panelRespuestaActual = panel;
			}
		}
		// Responder is enabled here and after a failed save. After a successful save it stays
		// disabled until another question is painted.
		btnResponder.setDisabled(false);
	}

	protected void siguientePregunta() {
		// Stops at index size()-1. With 3 questions, "Siguiente" on index 2 only shows a message.
		if (preguntaActual == preguntasEvaluacion.size() - 1) {
			SC.say("Ya es la última pregunta!");
			return;
		}
		pintaPregunta(preguntaActual + 1);
	}

	protected void anteriorPregunta() {
		// Index 0 has no previous question, so nothing is repainted.
		if (preguntaActual == 0) {
			SC.say("Ya está en la primera pregunta!");
			return;
		}
		pintaPregunta(preguntaActual - 1);
	}

	protected void respondePreguntaActual() {
		// Nothing is saved or disabled when there is no panel yet or it holds no answer.
		if (panelRespuestaActual == null || !panelRespuestaActual.contieneRespuesta()) {
			SC.say("Debe escoger una opcion");
			return;
		}
		// Disabled before sending, so repeated clicks cannot send several saves of the same answer
		// while the request is pending.
		btnResponder.setDisabled(true);
		final RespuestaAlumno respuestaActual = preguntasEvaluacion.get(preguntaActual);
		// The panel's current choice is copied into the RespuestaAlumno before it is sent, so the
		// stored copy matches what is saved.
		panelRespuestaActual.actualizaRespuesta(respuestaActual);
		evaluacionService.guardaRespuesta(respuestaActual.getEvaluacionAlumnoID(), respuestaActual,
				new AsyncCallback<RespuestaAlumno>() {

					@Override
					public void onSuccess(RespuestaAlumno result) {
						// The saved answer takes the version returned by the server, so a later
						// save of this question sends the server's current version. The label is
						// changed only while that question is still shown.
						if (preguntasEvaluacion.get(preguntaActual) == respuestaActual) {
							PanelRespuesta.this.lblPreguntaSinGuardar.setContents("Respuesta guardada");
							PanelRespuesta.this.lblPreguntaSinGuardar.setIcon("[SKIN]/actions/ok.png");
						}
						// actualizamos la versión con la devuelta por el servidor
						respuestaActual.setVersion(result.getVersion());
					}

					@Override
					public void onFailure(Throwable caught) {
						if (preguntasEvaluacion.get(preguntaActual) == respuestaActual) {
							PanelRespuesta.this.lblPreguntaSinGuardar.setContents("Error al guardar la respuesta");
							PanelRespuesta.this.lblPreguntaSinGuardar.setIcon("[SKIN]/actions/exclamation.png");
						}
						// Responder is enabled again so the save can be retried
						btnResponder.setDisabled(false);
					}
				});
	}
}
