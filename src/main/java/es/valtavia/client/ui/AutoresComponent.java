/*
 * Builds a SmartGWT screen for maintaining authors: a filterable, single-selection grid on top and
 * an edit form below, both bound to one AlumnoDatasource instance. Clicking a grid row loads that
 * record into the form. Saving validates the form and sends it through
 * PersonaServiceUtils.guardarUsuario; the hidden id field decides whether the returned record is
 * merged as an update or added as a new row. Deleting asks for confirmation, calls borrarUsuario,
 * then drops the selected row and clears the form. actualizarAutores empties the grid and refills
 * it from an HTTP GET to a JSON list endpoint.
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
import com.smartgwt.client.core.DataClass;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.EdgedCanvas;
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
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import es.valtavia.client.ui.ds.AlumnoDatasource;
import es.valtavia.client.utils.JsonRequestAction;
import es.valtavia.client.utils.PersonaServiceUtils;
import es.valtavia.client.utils.TipoAcceso;
import es.valtavia.shared.model.PersonaOverlay;

import java.util.Date;

public class AutoresComponent extends VLayout {

	/**
	 * Grid, datasource and form are fields so the anonymous handlers built in the constructor can
	 * reach them after construction.
	 */
	private ListGrid listadoAutores;
	private DataSource autoresDS;
	private DynamicForm autorForm;

	public AutoresComponent() {

		this.setAutoHeight();

		Label lblMantenimiento = new Label("<h3>Mantenimiento de autores</h3>");
		lblMantenimiento.setAutoHeight();
		lblMantenimiento.setAlign(Alignment.CENTER);
		addMember(lblMantenimiento);

		// Members are added to this vertical layout in call order: heading, grid, author label and
		// finally the canvas holding the form.
		listadoAutores = new ListGrid();
		listadoAutores.setHeight(175);
		// The filter editor row lets the user search, which the empty message below points to.
		listadoAutores.setShowFilterEditor(true);
		listadoAutores.setSelectionType(SelectionStyle.SINGLE);
		listadoAutores.setCanPickFields(false);
		listadoAutores.setCanGroupBy(false);

		listadoAutores.setEmptyMessage("Sin resultados, utilizar los filtros para buscar");
		listadoAutores.setLoadingDataMessage("Obteniendo autores...");
		// definicion de campos del listado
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

		listadoAutores.setFields(new ListGridField[] { fieldDNI, fieldNombre, fieldApellido, fieldUsername, fMail });

		// The same datasource is set on the form further down, so updateData on it is what
		// refreshes the edited grid row.
		autoresDS = new AlumnoDatasource();
		listadoAutores.setDataSource(autoresDS);
		addMember(listadoAutores);

		// The form is not added to this layout directly: it goes into hLayout, which is a child of
		// this fixed-height canvas, and the canvas is added as the last member.
		EdgedCanvas edgedCanvas = new EdgedCanvas();
		edgedCanvas.setHeight(400);

		HLayout hLayout = new HLayout(5);
		hLayout.setPadding(10);
		hLayout.setHeight("50%");

		edgedCanvas.addChild(hLayout);

		hLayout.setMembersMargin(20);

		Label lblAutor = new Label("<strong>Información del autor</strong>");
		lblAutor.addStyleName("subtitulo");
		lblAutor.setHeight("24px");
		lblAutor.setBorder("");
		lblAutor.setAlign(Alignment.CENTER);
		addMember(lblAutor);

		// formulario con la informacion del autor seleccionado en el listado
		autorForm = new DynamicForm();
		autorForm.setPadding(5);
		autorForm.setAutoHeight();
		// With four columns, any item given colSpan 4 (buttons, e-mail, office) fills a whole row.
		autorForm.setNumCols(4);
		autorForm.setAutoWidth();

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

		ButtonItem buttonNuevo = new ButtonItem("newButtonItem_17", "Nuevo Autor");
		buttonNuevo.setColSpan(4);
		buttonNuevo.setAlign(Alignment.CENTER);
		buttonNuevo.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Deselecting and clearing also empties the hidden id, so the next submit takes
				// the insert branch instead of overwriting the last loaded author.
				listadoAutores.deselectAllRecords();
				autorForm.clearValues();
			}

		});
		buttonNuevo.setIcon("[SKIN]/actions/add.png");
		buttonNuevo.setStartRow(true);

		ButtonItem borrarButton = new ButtonItem("newButtonItem_17", "Borrar Autor");
		borrarButton.setColSpan(4);
		borrarButton.setAlign(Alignment.CENTER);
		borrarButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// The hidden id is null when no record has been loaded or after Nuevo Autor
				// cleared the form, which is the case rejected here.
				final String id = autorForm.getValueAsString("id");
				if (id == null) {
					SC.say("Debe seleccionar un autor para borrar");
					return;
				}

				// The confirm dialog is asynchronous; the delete request is sent from its
				// callback, and only when the user accepts.
				SC.confirm("¿Está seguro de eliminar el usuario? ", new BooleanCallback() {

					public void execute(Boolean value) {
						if (value) {
							PersonaServiceUtils.borrarUsuario(TipoAcceso.ACCESO_AUTOR, id, new JsonRequestAction() {

								@Override
								public void successAction() {
									// Removes whichever row is selected in the grid, which is the
									// record the click handler loaded into the form.
									listadoAutores.removeSelectedData();
									autorForm.clearValues();
								}

							});
						}
					}
				});
			}
		});

		borrarButton.setIcon("[SKIN]/actions/remove.png");
		borrarButton.setStartRow(true);

		SpacerItem spacerHidden = new SpacerItem();
		spacerHidden.setStartRow(false);

		TextItem itemDNI = new TextItem("dni", "DNI");
		itemDNI.setHint("Nuevo autor");
		itemDNI.setShowHintInField(true);

		TextItem itemMail = new TextItem("email", "e-mail");
		itemMail.setColSpan(4);
		itemMail.setWidth("*");

		TextItem itemDespacho = new TextItem("despacho", "Despacho");
		itemDespacho.setColSpan(4);
		itemDespacho.setWidth("*");

		// Item order sets the layout; the hidden id and version items carry those values through
		// the submit without showing them.
		autorForm.setFields(new FormItem[] { new HiddenItem("id"), itemDNI, textNombre, textSegundoNombre,
				new TextItem("apellidoPaterno", "Apellidos"), textApellidoMaterno, textDireccion, textTelefono,
				textMovil, new TextItem("usuario", "Usuario"), new SpacerItem(),
				new PasswordItem("clave", "Contraseña"), new SpacerItem(), itemMail, itemDespacho,
				new HiddenItem("version"), spacerHidden, submitGuardar, buttonNuevo, borrarButton });

		autorForm.setIsGroup(true);
		autorForm.setGroupTitle("Datos alumno");
		autorForm.addSubmitValuesHandler(new SubmitValuesHandler() {

			public void onSubmitValues(SubmitValuesEvent event) {
				// forçar as validações do cliente soh será invocado se forem validos os dados
				if (autorForm.validate()) {
					// Client-side validation must pass before anything is sent.
					JavaScriptObject datosAutor = event.getValues();

					// no se registra el contenido del formulario porque incluye la clave
					Log.debug("Alumno a guardar " + autorForm.getValueAsString("id"));

					// A non-null id means the form holds an existing author, so the saved record
					// is merged into the datasource; otherwise it is added as a new row.
					if (autorForm.getValue("id") != null) {

						final Record nuevoAutor = new Record(datosAutor);

						PersonaServiceUtils.guardarUsuario(TipoAcceso.ACCESO_AUTOR, nuevoAutor,
								new JsonRequestAction() {

									@Override
									public void successAction(Record datosGuardados) {
										// The form keeps the server's version and password values
										// afterwards, so a second save without reselecting sends
										// the version just returned.
										autoresDS.updateData(datosGuardados);
										listadoAutores.selectRecord(datosGuardados);
										autorForm.setValue("version",
												datosGuardados.getAttributeAsInt("version").intValue());
										autorForm.setValue("clave", datosGuardados.getAttributeAsString("clave"));
									}

								});
					} else {
						final Record nuevoAutor = new Record(datosAutor);
						PersonaServiceUtils.guardarUsuario(TipoAcceso.ACCESO_AUTOR, nuevoAutor,
								new JsonRequestAction() {

									@Override
									public void successAction(Record datosGuardados) {
										// Writing the server-assigned id into the form makes the
										// next save of this same form take the update branch
										// instead of creating a duplicate.
										listadoAutores.addData(datosGuardados);
										listadoAutores.selectRecord(datosGuardados);
										autorForm.setValue("id", datosGuardados.getAttributeAsInt("id").intValue());
										autorForm.setValue("version",
												datosGuardados.getAttributeAsInt("version").intValue());
										autorForm.setValue("clave", datosGuardados.getAttributeAsString("clave"));
									}

								});
					}

				}
			}
		});

		autorForm.setDataSource(autoresDS);
		hLayout.addMember(autorForm);

		// The row the user clicked is already the single selection here, so the selected record is
		// the one loaded for editing.
		listadoAutores.addRecordClickHandler(new RecordClickHandler() {

			public void onRecordClick(RecordClickEvent event) {
				Record seleccionado = listadoAutores.getSelectedRecord();
				autorForm.editRecord(seleccionado);
			}
		});

		addMember(edgedCanvas);
	}

	/**
	 * Vacia el listado y lo vuelve a cargar con los autores obtenidos del servidor.
	 */
	public void actualizarAutores() {
		// The grid is emptied before the request so rows from an earlier load are not mixed with
		// the new ones.
		limpiaListado();
		// cargar los autores del sistema; la fecha en la url evita la cache
		final Date now = new Date();
		String url = GWT.getHostPageBaseURL() + "services/api/autores/list.json?now=" + now.getTime();

		final RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, url);
		builder.setHeader("Pragma", "no-cache");

		try {

			// The request is asynchronous: this method returns before any rows arrive, and the
			// rows are added later in the callback.
			builder.sendRequest(null, new RequestCallback() {

				@Override
				public void onError(Request request, Throwable exception) {
					SC.warn("Error obteniendo autores");
				}

				@Override
				public void onResponseReceived(Request request, Response response) {
					// Only a 200 response is parsed; any other status leaves the grid empty with
					// no message.
					if (Response.SC_OK == response.getStatusCode()) {

						try {

							// A parse failure raises a runtime exception, which the catch below
							// turns into the same warning the other error paths show.
							JsArray<PersonaOverlay> data = PersonaOverlay.arrayFromJson(response.getText());

							Log.debug(response.getText());
							// Each element of the parsed JSON array is wrapped in a Record and
							// added to the grid one at a time.
							for (int i = 0; i < data.length(); i++) {
								Record r = new Record(data.get(i));
								listadoAutores.addData(r);

							}

						} catch (RuntimeException e) {
							// JSON.parse throws a JavaScriptException on malformed JSON
							SC.warn("Error obteniendo autores");
						}

					}
				}

			});
		} catch (RequestException e) {
			// Raised when the request cannot be sent at all, as opposed to onError, which reports
			// a failure after sending.
			SC.warn("Error obteniendo autores");
		}
	}

	// limpia el listado y los datos de prueba del datasource
	public void limpiaListado() {
		// Both the datasource's client-side test data and the grid's rows are replaced with empty
		// arrays, so neither keeps records from a previous load.
		autoresDS.setTestData(new DataClass[0]);
		listadoAutores.setData(new Record[0]);
	}
}
