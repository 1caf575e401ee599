/*
 * Builds a SmartGWT screen for maintaining students and their enrolments: a filterable student
 * grid on top, and below it a framed area with a student edit form beside a grouped list of
 * enrolled subjects and a subject selector. Clicking a student row loads that student into the
 * form and fetches its subjects. Submitting the form creates or updates the student through
 * PersonaServiceUtils, depending on whether the form's hidden "id" is set. That "id" value is the
 * shared state that ties delete, enrol and unenrol to the current student. actualizarAlumnos
 * clears the student grid and refills it from a JSON endpoint.
 */
package es.valtavia.client.ui;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.json.client.JSONObject;
import com.smartgwt.client.core.DataClass;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.GroupStartOpen;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.types.SortDirection;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.EdgedCanvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.events.SubmitValuesEvent;
import com.smartgwt.client.widgets.form.events.SubmitValuesHandler;
import com.smartgwt.client.widgets.form.fields.ButtonItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.HiddenItem;
import com.smartgwt.client.widgets.form.fields.PasswordItem;
import com.smartgwt.client.widgets.form.fields.SpacerItem;
import com.smartgwt.client.widgets.form.fields.SubmitItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;
import com.smartgwt.client.widgets.grid.events.SelectionChangedHandler;
import com.smartgwt.client.widgets.grid.events.SelectionEvent;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import es.valtavia.client.ui.ds.AlumnoDatasource;
import es.valtavia.client.ui.ds.AsignaturaDatasource;
import es.valtavia.client.utils.JsonRequestAction;
import es.valtavia.client.utils.PersonaServiceUtils;
import es.valtavia.client.utils.TipoAcceso;
import es.valtavia.shared.model.AsignaturaOverlay;
import es.valtavia.shared.model.PersonaOverlay;

import java.util.Date;

public class MatriculasComponent extends VLayout {

	private ListGrid listadoAlumnos;
	private ListGrid listadoAsignaturas;
	private DataSource alumnoDS;
	private AsignaturaDatasource asignaturasDataSource;
	/**
	 * rollOverCanvas and removeImg are created once by the subject grid's getRollOverCanvas and
	 * reused for every row; rollOverRecord holds the row hovered most recently, and the remove
	 * button's click handler acts on that row.
	 */
	private HLayout rollOverCanvas;
	private ListGridRecord rollOverRecord;
	private ImgButton removeImg;
	/**
	 * The hidden "id" value of this form marks the current student: it is null when no student is
	 * loaded or after "Nuevo Alumno", and it decides between create and update on save.
	 */
	private DynamicForm alumnoForm;

	public MatriculasComponent(final AsignaturaDatasource asignaturasDataSource) {
		this.asignaturasDataSource = asignaturasDataSource;
		
		setAutoHeight();

		Label lblTitulo = new Label("<h3>Mantenimiento de alumnos y matrículas</h3>");
		lblTitulo.setAutoHeight();
		lblTitulo.setAlign(Alignment.CENTER);
		addMember(lblTitulo);

		listadoAlumnos = new ListGrid();
		listadoAlumnos.setHeight(175);
		// The filter row lets the user type search values that the grid applies through its
		// DataSource, alumnoDS.
		listadoAlumnos.setShowFilterEditor(true);
		// Single selection makes getSelectedRecord in the record click handler return exactly the
		// clicked student.
		listadoAlumnos.setSelectionType(SelectionStyle.SINGLE);
		listadoAlumnos.setCanPickFields(false);
		listadoAlumnos.setCanGroupBy(false);
		listadoAlumnos.setEmptyMessage("Sin resultados, utilizar los filtros para buscar");
		listadoAlumnos.setLoadingDataMessage("Obteniendo alumnos...");

		ListGridField fieldDNI = new ListGridField("dni", "DNI");
		fieldDNI.setWidth("10%");
		ListGridField fieldNombre = new ListGridField("primerNombre", "Nombre");
		fieldNombre.setWidth("*");
		ListGridField fieldApellido = new ListGridField("apellidoPaterno", "1er apellido");
		fieldApellido.setWidth("*");
		ListGridField fieldUsername = new ListGridField("usuario", "Usuario");
		fieldUsername.setWidth("20%");
		ListGridField fMail = new ListGridField("email", "Correo electrónico");
		fMail.setWidth("20%");

		listadoAlumnos.setFields(fieldDNI, fieldNombre, fieldApellido, fieldUsername, fMail);

		alumnoDS = new AlumnoDatasource();
		listadoAlumnos.setDataSource(alumnoDS);
		addMember(listadoAlumnos);

		// The frame holds hLayout as a child and is only added to this layout at the end of the
		// constructor, so it sits below the student grid and the lblAlumno label.
		EdgedCanvas edgedCanvas = new EdgedCanvas();
		edgedCanvas.setHeight(400);

		HLayout hLayout = new HLayout(5);
		hLayout.setPadding(10);
		hLayout.setHeight("50%");
		edgedCanvas.addChild(hLayout);

		hLayout.setMembersMargin(20);
		Label lblAlumno = new Label("<strong>Información del alumno</strong>");
		lblAlumno.addStyleName("subtitulo");
		lblAlumno.setHeight("24px");
		lblAlumno.setBorder("");
		lblAlumno.setAlign(Alignment.CENTER);
		// lblAlumno goes straight into this VLayout rather than into hLayout, so it shows between
		// the student grid and the framed area.
		addMember(lblAlumno);

		alumnoForm = new DynamicForm();
		alumnoForm.setPadding(5);
		alumnoForm.setAutoHeight();
		// With four columns, the items given colSpan 4 (the e-mail field and the buttons) each
		// fill a whole row.
		alumnoForm.setNumCols(4);
		alumnoForm.setAutoWidth();

		TextItem textDireccion = new TextItem("direccion", "Dirección");
		textDireccion.setColSpan(2);
		textDireccion.setEndRow(true);
		textDireccion.setTitleColSpan(1);
		textDireccion.setShowTitle(true);
		textDireccion.setStartRow(true);

		TextItem textTelefono = new TextItem("telefono", "Teléfono");
		textTelefono.setStartRow(true);

		TextItem textApellidoMaterno = new TextItem("apellidoMaterno", "Ap. 2");
		textApellidoMaterno.setTooltip("Apellido materno");
		textApellidoMaterno.setShowTitle(false);

		TextItem textNombre = new TextItem("primerNombre", "Nombre");
		textNombre.setStartRow(true);

		TextItem textSegundoNombre = new TextItem("segundoNombre", "");
		textSegundoNombre.setTooltip("Segundo nombre");
		textSegundoNombre.setShowTitle(false);

		TextItem textMovil = new TextItem("movil", "Móvil   ");
		textMovil.setTooltip("Móvil");
		textMovil.setShowTitle(false);

		SubmitItem submitGuardar = new SubmitItem("save", "Guardar");
		submitGuardar.setTextAlign(Alignment.RIGHT);
		submitGuardar.setStartRow(true);
		submitGuardar.setEndRow(false);
		submitGuardar.setIcon("[SKIN]/actions/save.png");
		submitGuardar.setColSpan(4);
		submitGuardar.setAlign(Alignment.CENTER);

		ButtonItem buttonNuevo = new ButtonItem("newButtonItem_17", "Nuevo Alumno");
		buttonNuevo.setColSpan(4);
		buttonNuevo.setAlign(Alignment.CENTER);
		// Deselecting and clearing sets "id" to null, so the next save takes the create branch.
		buttonNuevo.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				listadoAlumnos.deselectAllRecords();
				alumnoForm.clearValues();
			}
		});
		buttonNuevo.setIcon("[SKIN]/actions/add.png");
		buttonNuevo.setStartRow(true);

		ButtonItem borrarButton = new ButtonItem("newButtonItem_17", "Borrar Alumno");
		borrarButton.setColSpan(4);
		borrarButton.setAlign(Alignment.CENTER);
		borrarButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				final String id = alumnoForm.getValueAsString("id");
				// As for enrolment, a student must be chosen first
				if (id == null) {
					SC.say("Debe seleccionar un alumno para borrar");
					return;
				}
				// The callback receives true only when the user accepts the dialog; on any other
				// answer nothing is deleted.
				SC.confirm("¿Está seguro de eliminar el usuario? Se perderán todas sus matrículas y las evaluaciones realizadas", new BooleanCallback() {
					
					@Override
					public void execute(Boolean value) {
						if(value) {
							PersonaServiceUtils.borrarUsuario(TipoAcceso.ACCESO_ALUMNO, id, new JsonRequestAction() {
								@Override
								public void successAction() {
									// Removes the grid row that is currently selected, which is
									// the student the record click handler loaded into the form.
									listadoAlumnos.removeSelectedData();
									alumnoForm.clearValues();
								}
							});
						}
					}
				});
			}
		});
		borrarButton.setIcon("[SKIN]/actions/remove.png");
		borrarButton.setStartRow(true);
	

		SpacerItem spacerItem = new SpacerItem();
		spacerItem.setStartRow(false);

		TextItem itemDNI = new TextItem("dni", "DNI");
		// The hint is drawn inside the field while it is empty, so it disappears once a DNI is
		// typed or loaded.
		itemDNI.setHint("Nuevo alumno");
		itemDNI.setShowHintInField(true);

		TextItem itemMail = new TextItem("email", "e-mail");
		itemMail.setColSpan(4);
		itemMail.setWidth("*");

		// Field order sets the layout in the four-column grid; the hidden "id" and "version"
		// fields are carried in the form so that submitted values include them.
		alumnoForm.setFields(new HiddenItem("id"), itemDNI, textNombre, textSegundoNombre, new TextItem("apellidoPaterno", "Apellidos"),
				textApellidoMaterno, textDireccion, textTelefono, textMovil, new TextItem("usuario", "Usuario"), new SpacerItem(),
				new PasswordItem("clave", "Contraseña"), new SpacerItem(), itemMail, new HiddenItem("version"), spacerItem, submitGuardar, buttonNuevo, borrarButton);
		alumnoForm.setIsGroup(true);
		alumnoForm.setGroupTitle("Datos alumno");

		alumnoForm.addSubmitValuesHandler(new SubmitValuesHandler() {

			@Override
			public void onSubmitValues(SubmitValuesEvent event) {
				// Nothing is sent when validation fails; the form shows the errors instead.
				if (alumnoForm.validate()) {
					final JavaScriptObject datosAlumno = event.getValues();
					Log.debug("Alumno a guardar " + new JSONObject(datosAlumno).toString());

					// comprobar alta o modificación
					if (alumnoForm.getValue("id") != null) {
						// modificación
						Record nuevoAlumno = new Record(datosAlumno);
						// On a successful update, the saved record goes into alumnoDS so the bound
						// grid shows it, and "version" and "clave" are copied back from the
						// response so the next save sends the server's values.
						PersonaServiceUtils.guardarUsuario(TipoAcceso.ACCESO_ALUMNO, nuevoAlumno, new JsonRequestAction() {
							@Override
							public void successAction(Record datosGuardados) {
								alumnoDS.updateData(datosGuardados);
								listadoAlumnos.selectRecord(datosGuardados);
								alumnoForm.setValue("version", datosGuardados.getAttributeAsInt("version").intValue());
								alumnoForm.setValue("clave", datosGuardados.getAttributeAsString("clave"));
							}
						});
					} else {
						// nuevo usuario alumno
						Record nuevoAlumno = new Record(datosAlumno);
						// On create, the server's record is appended and selected, and its
						// assigned "id" is written into the form, so a second submit of the same
						// form takes the update branch.
						PersonaServiceUtils.guardarUsuario(TipoAcceso.ACCESO_ALUMNO, nuevoAlumno, new JsonRequestAction() {
							@Override
							public void successAction(Record datosGuardados) {
								listadoAlumnos.addData(datosGuardados);
								listadoAlumnos.selectRecord(datosGuardados);
								alumnoForm.setValue("id", datosGuardados.getAttributeAsInt("id").intValue());
								alumnoForm.setValue("version", datosGuardados.getAttributeAsInt("version").intValue());
								alumnoForm.setValue("clave", datosGuardados.getAttributeAsString("clave"));
							}
						});
					}
				}
			}
		});
		// Binding the form to alumnoDS lets editRecord fill the form fields from a grid record
		// with the same field names.
		alumnoForm.setDataSource(alumnoDS);
		hLayout.addMember(alumnoForm);

		VLayout layout = new VLayout();
		layout.setPadding(4);
		layout.setHeight(200);
		Label lblAsignaturas = new Label("<strong>Asignaturas matriculadas</strong>");
		lblAsignaturas.setHeight("20px");
		layout.addMember(lblAsignaturas);

		listadoAsignaturas = crearListadoAsignaturas();
		layout.addMember(listadoAsignaturas);
		listadoAlumnos.addSelectionChangedHandler(new SelectionChangedHandler() {
			@Override
			public void onSelectionChanged(SelectionEvent event) {
				// Only deselection is handled here: the subject list is emptied; loading subjects
				// for a newly chosen student happens in the record click handler.
				if (!event.getState()) {
					listadoAsignaturas.setData(new Record[0]);
				}
			}
		});

		// Enrolling needs a loaded student "id". On success, the selector's record is appended and
		// the list is regrouped by cursoNombre, so the new subject lands under its course heading.
		final AsignaturaSelector asignaturaForm = new AsignaturaSelector(true);
		asignaturaForm.addSubmitValuesHandler(new SubmitValuesHandler() {
			@Override
			public void onSubmitValues(SubmitValuesEvent event) {
				String alumno = alumnoForm.getValueAsString("id");
				if (alumno == null) {
					SC.say("Debe seleccionar un alumno para matricular");
					return;
				}
				AsignaturaOverlay asigSeleccionada = asignaturaForm.getAsignaturaSeleccionada();
				PersonaServiceUtils.matriculaAsignatura(alumno, asigSeleccionada, new JsonRequestAction() {
					@Override
					public void successAction(Record datosGuardados) {
						listadoAsignaturas.addData(asignaturaForm.getAsignaturaSeleccionadaRecord());
						listadoAsignaturas.groupBy("cursoNombre");
					}
				});
			}
		});
		layout.addMember(asignaturaForm);
		hLayout.addMember(layout);

		// The subject list is emptied before its request is sent, and every record that
		// JsonRequestAction passes to actionRecord is appended. editRecord runs at once, without
		// waiting for that request.
		listadoAlumnos.addRecordClickHandler(new RecordClickHandler() {
			@Override
			public void onRecordClick(RecordClickEvent event) {
				final Record seleccionado = listadoAlumnos.getSelectedRecord();
				listadoAsignaturas.setData(new Record[0]);
				listadoAsignaturas.setLoadingDataMessage("Cargando datos");
				// cargando asignaturas del usuario indicado
				PersonaServiceUtils.obtenerAsignaturasAlumno(new Long(seleccionado.getAttributeAsInt("id")), new JsonRequestAction() {
					@Override
					public void actionRecord(Record r) {
						listadoAsignaturas.addData(r);
					}
				});
				alumnoForm.editRecord(seleccionado);
			}
		});

		// Added last, so the framed form and subject area come after the title, the student grid
		// and lblAlumno.
		addMember(edgedCanvas);
	}

	
	/**
	 * Creación del listado de asignaturas con botón para eliminar
	 */
	private ListGrid crearListadoAsignaturas() {
		// SmartGWT calls getRollOverCanvas each time the pointer enters a row; this override
		// returns the same canvas every time and only updates which record it acts on and whether
		// the button is visible.
		ListGrid lg = new ListGrid() {
			@Override
			protected Canvas getRollOverCanvas(final Integer rowNum, Integer colNum) {
				Log.debug("rollover" + rowNum);

				rollOverRecord = getRecord(rowNum);
				final String nombre = rollOverRecord.getAttribute("nombre");
				Log.debug("rollover nombre : " + nombre);

				// The canvas and its button are built on the first hover only; later hovers reuse
				// them.
				if (rollOverCanvas == null) {
					rollOverCanvas = new HLayout(3);
					// Snapping to "TR" places the button area at the top-right corner of the
					// hovered row.
					rollOverCanvas.setSnapTo("TR");
					rollOverCanvas.setWidth(10);
					rollOverCanvas.setHeight(22);
					removeImg = new ImgButton();
					removeImg.setShowDown(false);
					removeImg.setShowRollOver(false);
					removeImg.setLayoutAlign(Alignment.CENTER);
					removeImg.setSrc("[SKIN]/actions/remove.png");
					removeImg.setPrompt("Eliminar centro");
					removeImg.setHeight(16);
					removeImg.setWidth(16);
					removeImg.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
						public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
							// rollOverRecord is read when the click happens, so the button acts on
							// the row hovered last rather than the row it was first built for.
							final String asignaturaId = rollOverRecord.getAttribute("id");
							String nombre = rollOverRecord.getAttribute("nombre");
							// Rows without a "nombre" value are ignored here, and the button is
							// also hidden for them further below.
							if (nombre == null) {
								Log.debug("No eliminando un curso");
								return;
							}
							// Finds the grid record whose "id" string matches the hovered one and
							// stops at the first match; if none matches, no request is made.
							for(final ListGridRecord r : listadoAsignaturas.getRecords()) {
								if(r.getAttribute("id").equals(asignaturaId)) {
									Log.debug("eliminando " + rowNum);
									Log.debug("eliminando recorde con id " + asignaturaId);
									final ListGridRecord asignatura = r;
									String alumno = alumnoForm.getValueAsString("id");
									// cast() reinterprets the record's underlying JavaScript
									// object as an AsignaturaOverlay, so the service receives the
									// row's own data.
									AsignaturaOverlay asignaturaOver = asignatura.getJsObj().cast();
									PersonaServiceUtils.desMatriculaAsignatura(alumno, asignaturaOver, new JsonRequestAction() {
										@Override
										public void successAction() {
											// The row is removed only after the server confirms
											// the unenrolment; on failure it stays in the list.
											listadoAsignaturas.removeData(asignatura);
										}
									});
									break;
								}
							}
						}
					});
					rollOverCanvas.addMember(removeImg);
				}
				if (nombre != null) {
					removeImg.show();
				} else {
					removeImg.hide();
				}
				Log.debug("rollover visible  : " + Boolean.valueOf(nombre != null));
				return rollOverCanvas;
			}
		};
		// Without this setting the grid never calls getRollOverCanvas, and no remove button
		// appears.
		lg.setShowRollOverCanvas(true);
		lg.setAlternateRecordStyles(true);
		lg.setHeight(190);
		ListGridField fCurso = new ListGridField("cursoNombre", "Curso");
		fCurso.setValueField("cursoNombre");
		ListGridField fAsignatura = new ListGridField("nombre", "Asignatura");
		fAsignatura.setWidth("75%");
		// The hidden cursoId column gives the sort below a key, so the course groups are ordered
		// by course id rather than by name.
		ListGridField fCursoId = new ListGridField("cursoId", "");
		fCursoId.setHidden(true);
		lg.setShowAllRecords(true);
		// Rows are grouped by course name with every group expanded, and each group's rows are
		// indented 50 pixels.
		lg.setGroupStartOpen(GroupStartOpen.ALL);
		lg.setGroupByField("cursoNombre");
		lg.setGroupIndentSize(50);
		// The grid's built-in remove control is turned off; rows are removed only through the
		// hover button after a successful server call.
		lg.setCanRemoveRecords(false);
		lg.setAnimateRemoveRecord(false);
		lg.setFields(new ListGridField[] { fAsignatura, fCurso, fCursoId });
		lg.sort("cursoId", SortDirection.ASCENDING);
		lg.setEmptyMessage("Sin matrículas");
		return lg;
	}

	
	/**
	 * Actualizar el listado de alumnos
	 */
	public void actualizarAlumnos() {
		// Clearing first means that a failed or non-200 request leaves the grid empty instead of
		// showing stale students.
		limpiaListado();
		if (Log.isDebugEnabled())
			Log.debug("*** actualizando asignaturas");
		Date now = new Date();
		String url = GWT.getHostPageBaseURL() + "services/api/alumnos/list.json?now=" + now.getTime();
		RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, url);
		builder.setHeader("Pragma", "no-cache");
		try {
			// A GET carries no body, hence the null request data.
			builder.sendRequest(null, new RequestCallback() {
				@Override
				public void onResponseReceived(Request request, Response response) {
					// Only status 200 fills the grid. Other statuses leave it empty, as cleared
					// above; unparsable JSON and request errors are reported.
					if (Response.SC_OK == response.getStatusCode()) {
						try {
							JsArray<PersonaOverlay> data = PersonaOverlay.arrayFromJson(response.getText());
							Log.debug(response.getText());

							// Each parsed element is wrapped in a Record and appended one at a
							// time; an empty JSON array leaves the grid empty.
							for (int i = 0; i < data.length(); i++) {
								Record r = new Record(data.get(i));
								listadoAlumnos.addData(r);
							}
						} catch (RuntimeException e) {
							// JSON.parse throws a JavaScriptException on malformed JSON
							SC.warn("Error obteniendo alumnos");
						}
					}
				}

				@Override
				public void onError(Request request, Throwable exception) {
					SC.warn("Error obteniendo alumnos");
				}
			});
		} catch (RequestException e) {
			// Raised when the request cannot be sent at all, in which case neither callback runs.
			SC.warn("Error obteniendo alumnos");
		}
	}

	public void limpiaListado() {
		// Empties both the DataSource's test data and the grid's own data; actualizarAlumnos
		// relies on this before refilling.
		alumnoDS.setTestData(new DataClass[0]);
		listadoAlumnos.setData(new Record[0]);
	}

	public AsignaturaDatasource getAsignaturasDataSource() {
		return asignaturasDataSource;
	}

	public void setAsignaturasDataSource(AsignaturaDatasource asignaturasDataSource) {
		this.asignaturasDataSource = asignaturasDataSource;
	}
}
