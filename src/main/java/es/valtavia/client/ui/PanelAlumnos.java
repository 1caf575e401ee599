/*
 * Shows the validated student's pending evaluations in a grid and lets the student start, resume
 * or finish one. When the event bus reports a validated user, the handler stores the student
 * record, writes the name into the page and loads the grid. Each load fetches the pending list and
 * then makes one status call per evaluation, adding a row as each reply arrives. Starting a new
 * evaluation first has the server create the student's attempt, then opens its questions in the
 * answer panel and reloads the grid. The presenter given to setPresenter handles login dialogs and
 * error messages, so it must be set before any event or failed load arrives.
 */
package es.valtavia.client.ui;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.http.client.Response;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.StatusCodeException;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.AnimationEffect;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import es.valtavia.client.security.web.EvalticsForbiddenException;
import es.valtavia.client.ui.events.UsuarioValidadoEvent;
import es.valtavia.client.ui.events.UsuarioValidadoEventHandler;
import es.valtavia.shared.dto.Evaluacion;
import es.valtavia.shared.dto.EvaluacionAlumno;
import es.valtavia.shared.dto.RespuestaAlumno;
import es.valtavia.shared.services.EvaluacionServiceAsync;

import java.util.List;

public class PanelAlumnos extends VLayout implements PanelAlumnoView {

	/**
	 * Set by setPresenter; the validation handler and load failures call it without a null check.
	 */
	private Presenter listener;
	private EvaluacionServiceAsync evaluacionService = EvaluacionServiceAsync.Util.getInstance();

	/**
	 * Student record from the last validation event; null before that and after limpiaAlumno, and
	 * then obtenerIDAlumno returns -1.
	 */
	private Record alumno;

	/**
	 * Each row holds the hidden evaluation id and idEvAlumno, the estado enum object and its
	 * display text.
	 */
	private ListGrid lg;

	private PanelRespuesta panelRespuestas;
	// Counts the loads of the evaluations list; only replies of the latest one are shown
	private int cargaEvaluaciones;

	public PanelAlumnos() {
		Log.debug("PanelAlumnos!!");

		setWidth("80%");
		setAutoHeight();
		setMembersMargin(10);

		HLayout l = new HLayout();
		l.setAlign(Alignment.CENTER);
		l.setLayoutMargin(20);
		l.setShowEdges(true);
		lg = new ListGrid();
		// Stays blank until a user is validated, so an empty grid shows no message before login.
		lg.setEmptyMessage("");
		l.setHeight(200);

		// idEvAlumno is only set on rows whose attempt exists; the button handlers use its
		// presence to tell a started evaluation from a new one.
		ListGridField fEvID = new ListGridField("id");
		fEvID.setHidden(true);
		ListGridField fIdEvAlumno = new ListGridField("idEvAlumno");
		fIdEvAlumno.setHidden(true);
		ListGridField fTitulo = new ListGridField("titulo", "Evaluación");
		ListGridField fEstado = new ListGridField("estado", "Estado");
		ListGridField fEstadoDisplay = new ListGridField("estadoDisplay", "Estado");
		ListGridField fFecha = new ListGridField("fecha", "Fecha comienzo");
		ListGridField fFechaMax = new ListGridField("fechaCierre", "Fecha máxima");

		lg.setFields(new ListGridField[] { fEvID, fIdEvAlumno, fTitulo, fEstado, fEstadoDisplay, fFecha, fFechaMax });

		// cuando se valida el usuario se cargan las evaluaciones pendientes
		Root.EVENT_BUS.addHandler(UsuarioValidadoEvent.TYPE, new UsuarioValidadoEventHandler() {

			// The page must contain elements with ids nombreUsuario and disconectLink. The name
			// parts are HTML-escaped before they go into innerHTML, and String.valueOf turns a
			// missing attribute into the text "null".
			public void onUsuarioValidado(UsuarioValidadoEvent event) {
				Log.debug("Usuario correctamente validado");
				listener.ocultarDialogoLogin();
				alumno = event.getAlumno();
				lg.setEmptyMessage("Sin evaluaciones pendientes");

				Element nombreUsuario = DOM.getElementById("nombreUsuario");
				nombreUsuario.setInnerHTML("<em>( " + SafeHtmlUtils.htmlEscape(String.valueOf(alumno.getAttribute("primerNombre"))) + " "
						+ SafeHtmlUtils.htmlEscape(String.valueOf(alumno.getAttribute("apellidoPaterno"))) + " )</em>");

				Element disconLink = DOM.getElementById("disconectLink");
				disconLink.setInnerHTML("Desconectar");

				rellenarEvaluacionesAlumno(alumno.getAttributeAsInt("id"));
			}

			// A failed validation is only reported through the presenter; the stored student
			// record stays as it was.
			public void onUsuarioIncorrecto(UsuarioValidadoEvent event) {
				Log.debug("usuario incorrecto");

				listener.muestraErrorCredenciales();
			}
		});

		l.addMember(lg);

		IButton bComenzar = new IButton("Comenzar evaluación");
		bComenzar.setLayoutAlign(Alignment.CENTER);
		bComenzar.setAutoFit(true);
		bComenzar.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {

				Record r = lg.getSelectedRecord();
				if (r == null) {
					SC.say("Debe seleccionar una evaluación");
					return;
				}
				// The cast holds for rows built in rellenarEvaluacionesAlumno, which store the
				// enum object itself.
				EstadoEvaluacion estado = (EstadoEvaluacion) r.getAttributeAsObject("estado");

				// A finished row only warns, a row with idEvAlumno reopens that attempt, and any
				// other row creates a new attempt on the server.
				if (EstadoEvaluacion.ESTADO_FINALIZADO.equals(estado)) {
					SC.warn("Evaluación finalizada, no se puede continuar");
				} else if (r.getAttribute("idEvAlumno") != null) {
					Log.debug("Evaluacion ya comenzada");
					comienzaEvaluacion(r.getAttribute("idEvAlumno"));

				} else {
					// grabar la nueva evaluacion en servidor y refrescar el panel de evaluaciones
					Log.debug("Nueva evaluacion");

					evaluacionService.comenzarEvaluacion(new Long(obtenerIDAlumno()), new Long(r.getAttribute("id")),
							new AsyncCallback<EvaluacionAlumno>() {

								public void onSuccess(EvaluacionAlumno result) {
									// Opens the new attempt and reloads using the student id from
									// the server reply, so the row now carries idEvAlumno and
									// shows the started state.
									comienzaEvaluacion(result.getId().toString());
									rellenarEvaluacionesAlumno(new Integer(result.getAlumnoID().toString()));

								}

								public void onFailure(Throwable caught) {
									SC.warn("Error obteniendo la evalucion");
								}
							});
				}

			}

		});

		IButton bFinalizar = new IButton("Finalizar evaluación");
		bFinalizar.setLayoutAlign(Alignment.CENTER);
		bFinalizar.setAutoFit(true);
		bFinalizar.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {

				Record r = lg.getSelectedRecord();
				if (r == null) {
					SC.say("Debe seleccionar una evaluación");
					return;
				}
				// Without an attempt this only logs, and the user sees no message.
				if (r.getAttribute("idEvAlumno") == null) {
					Log.debug("Evaluacion no comenzada ! ");
				} else {
					Log.debug("finaliza evaluacion");
					evaluacionService.finalizarEvaluacion(new Long(r.getAttributeAsString("idEvAlumno")), new AsyncCallback<Void>() {

						public void onFailure(Throwable caught) {
							SC.say("Error al finalizar");
						}

						public void onSuccess(Void result) {
							SC.say("Evaluación finalizada");
							// The reload rebuilds the row, so it shows the finished state.
							rellenarEvaluacionesAlumno(obtenerIDAlumno());
						}
					});
				}
			}
		});

		addMember(l);
		addMember(bComenzar);
		addMember(bFinalizar);

		panelRespuestas = new PanelRespuesta();
		panelRespuestas.setWidth("80%");
		panelRespuestas.setHeight("80%");

	}

	/**
	 * evaluacionID is the idEvAlumno text, parsed with new Long, which throws
	 * NumberFormatException on non-numeric text. The questions are defined before the panel starts
	 * the evaluation and is shown.
	 */
	protected void comienzaEvaluacion(String evaluacionID) {
		evaluacionService.obtenerPreguntasEvaluacionAlumno(new Long(evaluacionID), new AsyncCallback<List<RespuestaAlumno>>() {

			public void onFailure(Throwable caught) {
				SC.say("No se pueden obtener las pregunta");
			}

			@Override
			public void onSuccess(List<RespuestaAlumno> result) {
				Log.debug("obtenidas " + result.size() + " preguntas");

				panelRespuestas.definePreguntas(result);
				panelRespuestas.comienzaEvaluacion();
				panelRespuestas.animateShow(AnimationEffect.FLY);
			}
		});
	}

	/**
	 * Clears the grid at once and then appends rows as status replies arrive, so row order follows
	 * reply order, not list order. N pending evaluations cost N+1 server calls, and an empty list
	 * leaves the grid empty with its empty message.
	 */
	protected void rellenarEvaluacionesAlumno(final Integer alumnoId) {
		lg.setData(new Record[0]);
		// Rows of an earlier load still arriving are dropped, so none shows twice
		final int carga = ++cargaEvaluaciones;
		evaluacionService.obtenerEvaluacionesPendientesAlumno(new Long(alumnoId), new AsyncCallback<List<Evaluacion>>() {

			public void onSuccess(List<Evaluacion> result) {

				for (final Evaluacion evaluacion : result) {

					evaluacionService.obtenerEvaluacionAlumno(new Long(alumnoId), evaluacion.getId(), new AsyncCallback<EvaluacionAlumno>() {

						public void onFailure(Throwable caught) {
							SC.say("error al obtener el estado de la evaluacion " + evaluacion.getId());
						}

						public void onSuccess(EvaluacionAlumno result) {
							// Example: load 1 sets the counter to 1; finishing an evaluation
							// starts load 2 and sets it to 2; a late reply from load 1 still holds
							// carga 1 and is dropped.
							if (carga != cargaEvaluaciones) {
								return;
							}

							ListGridRecord r = new ListGridRecord();
							EstadoEvaluacion estado = EstadoEvaluacion.ESTADO_SIN_COMENZAR;

							// A null reply or null id means no attempt exists, so the row stays
							// not started, with no idEvAlumno and no start date.
							if (result != null && result.getId() != null) {
								r.setAttribute("idEvAlumno", result.getId());
								r.setAttribute("fecha", result.getFecha());
								if (result.getFinalizado()) {
									estado = EstadoEvaluacion.ESTADO_FINALIZADO;
								} else {
									estado = EstadoEvaluacion.ESTADO_COMENZADO;
								}
							}

							r.setAttribute("id", evaluacion.getId());
							r.setAttribute("titulo", evaluacion.getTitulo());
							r.setAttribute("estado", estado);
							r.setAttribute("estadoDisplay", estado.getDisplay());
							r.setAttribute("fechaCierre", evaluacion.getFechaCierre());
							lg.addData(r);

						}
					});
				}
			}

			// A forbidden error opens the login dialog and shows the forbidden message. An HTTP
			// 500 status only opens the login dialog, and any other failure shows a warning.
			public void onFailure(Throwable caught) {

				Log.debug(caught.getLocalizedMessage());
				Log.debug(caught.getClass().toString());

				if (caught instanceof EvalticsForbiddenException) {
					// lanza pantalla de login
					Log.debug("Acceso prohibido para alumnos");
					listener.mostrarDialogoLogin();
					listener.muestraErrorAccesoProhibido();

				} else if (caught instanceof StatusCodeException) {
					StatusCodeException ex = (StatusCodeException) caught;

					Log.debug(String.valueOf(ex.getStatusCode()));

					if (ex.getStatusCode() == Response.SC_INTERNAL_SERVER_ERROR) {
						listener.mostrarDialogoLogin();
					} else {
						SC.warn("Error al obtener las evaluaciones");
					}
				} else {
					SC.warn("Error al obtener las evaluaciones");
				}

			}
		});

	}

	/**
	 * Devuelve el ID del alumno actual o -1 si no hay un alumno actual
	 */
	protected int obtenerIDAlumno() {
		// The id attribute is read as text and parsed with new Integer, which throws on
		// non-numeric text.
		if (alumno != null && alumno.getAttribute("id") != null) {
			return new Integer(alumno.getAttribute("id"));
		}

		return -1;

	}

	/**
	 * Only logs; the name is not stored.
	 */
	@Override
	public void setName(String name) {
		Log.debug("Setting panelAlumnos::name");
	}


	@Override
	public void setPresenter(Presenter listener) {
		this.listener = listener;
	}

	/**
	 * The check is > 0, so both the -1 returned with no student and an id of 0 lead to the login
	 * dialog.
	 */
	@Override
	public void refrescarEvaluaciones() {
		// al presentar el panel de alumnos depende del id tendremos que
		// - si hay un id de alumno (ha pasado por la pantalla de login) lo
		// tendremos
		// - si no hay id se para a la pantalla del dialogo de login
		if (obtenerIDAlumno() > 0) {
			Log.debug("Alumno actual " + obtenerIDAlumno());
			rellenarEvaluacionesAlumno(obtenerIDAlumno());
		} else {
			listener.mostrarDialogoLogin();
		}

	}

	/**
	 * Only the record is cleared; the grid and the name in the page stay until the next validation
	 * or load.
	 */
	@Override
	public void limpiaAlumno() {
		alumno = null;
	}
}
