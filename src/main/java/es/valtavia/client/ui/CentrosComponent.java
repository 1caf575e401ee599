/*
 * Lists centros in a single-selection grid and edits them through a form below it. Selecting a row
 * copies its id, nombre, siglas, descripcion and version into the form, and "Nuevo centro" empties
 * the form and clears the selection. Submitting validates the form and POSTs a JSON body to the
 * save endpoint. When the reply arrives, a value in the hidden id field (read at submit time)
 * means the matching row is updated in place; no value means the reply is added as a new, selected
 * row. A roll-over button on each row POSTs to the delete endpoint and removes the row once the
 * server answers 200 or 204. After each successful save or delete, a CentrosChangedEvent is fired
 * on the shared event bus so other views can reload their centros.
 */
package es.valtavia.client.ui;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.types.ValidatorType;
import com.smartgwt.client.util.JSOHelper;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Button;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.events.SubmitValuesEvent;
import com.smartgwt.client.widgets.form.events.SubmitValuesHandler;
import com.smartgwt.client.widgets.form.fields.HiddenItem;
import com.smartgwt.client.widgets.form.fields.SubmitItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.SelectionChangedHandler;
import com.smartgwt.client.widgets.grid.events.SelectionEvent;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import es.valtavia.client.ui.events.CentrosChangedEvent;
import es.valtavia.shared.model.CentroOverlay;

/****************************************************************************
 * 
 * Formulario para la gestion de Centros. Alterna creacion de Centros y
 * actualizacion de los centros existentes (selecionados de un grid)
 * *******************************************************************************
 */
public class CentrosComponent extends VLayout {

	/**
	 * Rows carry the attributes id, nombre, siglas, descripcion and version; the selection handler
	 * copies them into the form and the save callback writes them back.
	 */
	private ListGrid listGrid_centros;

	/**
	 * Shared between creating and editing: a value in its hidden txt_id_centro field makes the
	 * next save an update of that centro, an empty one makes it a creation. It is assigned after
	 * the grid is built, which is fine because grid handlers only read it when events fire.
	 */
	private DynamicForm dynamicForm;

	public AsignaturasComponent asignaturasComponent; // componente
														// asignaturas
														// asociado
														// a un
														// centro
														// elegido

	private HLayout rollOverCanvas; // boton para eliminar fila
	/**
	 * The row last hovered, set on each call to getRollOverCanvas; rollOverCanvas above is built
	 * once and reused for all rows, so its single delete button reads this field at click time to
	 * know which centro to remove.
	 */
	private ListGridRecord rollOverRecord;

	/**
	 * Appends the record to the grid only, with no server call; the columns show its id, nombre,
	 * siglas, descripcion and version attributes.
	 */
	public void addCentro(Record r) {
		listGrid_centros.addData(r);
	}

	/**
	 * Empties the grid locally by replacing its data with an empty array; neither the server nor
	 * the form is touched.
	 */
	public void limpiaCentros() {
		listGrid_centros.setData(new Record[] {});
	}

	/**
	 * Adds, top to bottom, the title, the grid, the right-aligned button row and the form; the
	 * button handler can refer to dynamicForm before it is created because it only reads it when
	 * clicked.
	 */
	public CentrosComponent() {

		setAutoHeight();

		Label lblTitulo = new Label("<h3>Mantenimiento de centros</h3>");
		lblTitulo.setAutoHeight();
		lblTitulo.setAlign(Alignment.CENTER);
		addMember(lblTitulo);

		listGrid_centros = crearListadoGrid();
		addMember(listGrid_centros);

		HLayout buttonLayout = new HLayout();
		buttonLayout.setMargin(5);
		buttonLayout.setDefaultLayoutAlign(Alignment.RIGHT);
		final Button newButton = new Button("Nuevo centro");
		newButton.setIcon("[SKIN]/actions/add.png");
		newButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				dynamicForm.setGroupTitle("Información del nuevo centro");
				// reset and resetValues together bring every field, hidden id and version
				// included, back to empty, so the next submit is a creation; the grid is then
				// deselected, and the selection handler only fills the form on selection, not on
				// deselection.
				dynamicForm.reset();
				dynamicForm.resetValues(); // limpiar el id para indicar q es
											// un
											// centro nuevo
				listGrid_centros.deselectAllRecords();
			}
		});
		buttonLayout.setAlign(Alignment.RIGHT);
		buttonLayout.addMember(newButton);
		addMember(buttonLayout);

		// Dynamic Form (formulario para agregar centro y/o guardar perfil de
		// centro
		dynamicForm = new DynamicForm();
		dynamicForm.setPadding(10);
		dynamicForm.setIsGroup(true);
		dynamicForm.setGroupTitle("Seleccionar centro o crear un nuevo....");
		dynamicForm.setWidth100();

		dynamicForm.addSubmitValuesHandler(new SubmitValuesHandler() {

			@Override
			public void onSubmitValues(SubmitValuesEvent event) {
				// Nothing is sent unless the required nombre and descripcion fields pass
				// validation.
				if (!dynamicForm.validate()) {
					return;
				}

				// The same save URL, resolved against the host page base, serves creation and
				// update; the server tells them apart by whether the body has an id key.
				String urlsave = GWT.getHostPageBaseURL()
						+ "services/api/centros/save.json";
				RequestBuilder builder = new RequestBuilder(RequestBuilder.POST,
						urlsave);
				builder.setHeader("Content-Type", "application/json");
				builder.setHeader("Pragma", "no-cache");
				try {
					JSONObject nuevoCentro = new JSONObject();

					// Captured as final at submit time so the asynchronous callback decides create
					// versus update from this value, not from whatever the form holds when the
					// reply arrives.
					final Object id = dynamicForm.getValue("txt_id_centro");

					if (id != null) {
						// The id is parsed with Double.valueOf so it is sent as a JSON number,
						// e.g. form value "7" becomes 7 rather than the string "7"; with no id the
						// key is left out.
						nuevoCentro.put("id", new JSONNumber(Double
								.valueOf(dynamicForm
										.getValueAsString("txt_id_centro"))));
					}
					nuevoCentro.put("nombre", new JSONString(dynamicForm
							.getValueAsString("txt_nombre_centro")));
					// Siglas are optional; an empty field leaves the key out.
					if (dynamicForm.getValueAsString("txt_siglas_centro") != null) {
						nuevoCentro.put("siglas", new JSONString(dynamicForm
								.getValueAsString("txt_siglas_centro")));
					}
					// Unlike siglas, descripcion is always put in the body; validation has already
					// required it.
					nuevoCentro.put("descripcion", new JSONString(dynamicForm
							.getValueAsString("txt_descripcion_centro")));

					// Version is present only after a row was selected or an update returned one;
					// for a new centro the key is left out.
					if (dynamicForm.getValueAsString("txt_version_centro") != null) {
						nuevoCentro.put("version", new JSONNumber(Double
								.valueOf(dynamicForm
										.getValueAsString("txt_version_centro"))));
					}

					// The request is asynchronous: grid and form change only inside the callback,
					// after the server replies.
					builder.sendRequest(nuevoCentro.toString(),
							new RequestCallback() {

								@Override
								public void onResponseReceived(Request request,
										Response response) {

									// GWT calls this for any HTTP status, not only success, so an
									// error response is reported and not parsed as a centro.
									if (response.getStatusCode() != Response.SC_OK) {
										Window.alert("Error al guardar");
										return;
									}
									// The reply text is read twice: centroGuardado becomes the new
									// row when creating, centroGuardado2 supplies the values
									// copied into an existing row when updating.
									CentroOverlay centroGuardado = CentroOverlay
											.fromJson(response.getText());
									CentroOverlay centroGuardado2 = (CentroOverlay) JSOHelper
											.eval(response.getText());
									// For a new centro the row is built from the server reply, so
									// it carries the id the server assigned, and is then selected.
									if (id == null) { // nuevo centro, lo
														// uso
														// para guardar ID
										Record r = new Record(centroGuardado);
										listGrid_centros.addData(r);
										listGrid_centros
												.selectRecord(r, true);
									} else { // centro existente he
												// actualizado su nombre
										// The row is found by id, since it may no longer be selected
										Record seleccionado = listGrid_centros
												.getRecordList().find("id", centroGuardado2.getId());
										// The index is kept for refreshRow below.
										int selectIdx = listGrid_centros
												.getRecordIndex(seleccionado);
										// Values come from the server reply, not the form, so the
										// row shows what was actually stored.
										seleccionado.setAttribute("nombre",
												centroGuardado2.getNombre());
										seleccionado.setAttribute("siglas",
												centroGuardado2.getSiglas());
										seleccionado
												.setAttribute(
														"descripcion",
														centroGuardado2
																.getDescripcion());

										seleccionado.setAttribute("version",
												centroGuardado2.getVersion());
										// The form takes the version and id from the reply so a
										// further save of the same centro sends the current
										// version.
										dynamicForm.setValue("txt_version_centro",
												centroGuardado2.getVersion());
										dynamicForm.setValue("txt_id_centro",
												centroGuardado2.getId());

										// Changing attributes on the record does not redraw it;
										// the row is redrawn here by index.
										listGrid_centros.refreshRow(selectIdx);
										Log.debug("*** indice update : "
												+ selectIdx);
									}

									// actualizar el combo de centros a
									// nivel
									// global
									Root.EVENT_BUS
											.fireEvent(new CentrosChangedEvent());
								}

								@Override
								public void onError(Request request,
										Throwable exception) {
									// Reached when no response arrives at all; HTTP error statuses
									// are handled in onResponseReceived. Either way the alert is
									// shown and grid and form are left unchanged.
									Window.alert("Error al guardar");
								}
							});
				} catch (RequestException e) {
					// Couldn't connect to server
					Window.alert("Error al guardar");
				}
			}

		});

		// (guardar centro) : si existe update row sino save
		SubmitItem submitItem = new SubmitItem();
		// Clicking this item submits the form, which runs the SubmitValuesHandler above.
		submitItem.setTitle("Guardar");
		submitItem.setIcon("[SKIN]/actions/save.png");

		// Validadores comunes
		Validator requiredVal = new Validator();
		// One REQUIRED validator is shared by nombre and descripcion; siglas gets none and may
		// stay empty.
		requiredVal.setType(ValidatorType.REQUIRED);

		// campo id centro (oculto)
		HiddenItem hiddenItem = new HiddenItem();
		// This name must match the key read in the submit handler and written by the selection
		// handler and save callback; the user never sees or edits it.
		hiddenItem.setName("txt_id_centro");

		// Holds the version of the centro being edited; filled on selection and refreshed after
		// each update.
		HiddenItem versionItem = new HiddenItem("txt_version_centro");

		// Campos visibles
		TextItem fNombre = new TextItem("txt_nombre_centro", "Nombre");
		fNombre.setShowHintInField(true);
		fNombre.setHint("Nombre del nuevo centro");
		fNombre.setValidators(requiredVal);

		TextAreaItem fDesc = new TextAreaItem("txt_descripcion_centro",
				"Descripción");
		fDesc.setValidators(requiredVal);

		fDesc.setWidth(400);
		fNombre.setWidth(400);

		// Order of the arguments sets display order: the two hidden items render nothing, then
		// nombre, siglas, descripcion and the save button.
		dynamicForm.setFields(hiddenItem, versionItem, fNombre, new TextItem(
				"txt_siglas_centro", "Siglas"), fDesc, submitItem);

		addMember(dynamicForm);
	}

	/****************************************************************************
	 * Grid con la lista de centros
	 * 
	 * @rollover : borrar el centro
	 *****************************************************************************/
	private ListGrid crearListadoGrid() {
		// Anonymous subclass whose getRollOverCanvas the grid calls when the pointer enters a row,
		// because setShowRollOverCanvas(true) is set below.
		ListGrid listGrid = new ListGrid() {

			@Override
			protected Canvas getRollOverCanvas(final Integer rowNum, Integer colNum) {
				// Updated on every call, before the cached canvas is returned, so the delete
				// button acts on the row currently hovered.
				rollOverRecord = getRecord(rowNum);
				// Built lazily on the first hover and kept in the enclosing field; every later row
				// reuses the same canvas and button, which is why the click handler reads
				// rollOverRecord and not rowNum.
				if (rollOverCanvas == null) {
					rollOverCanvas = new HLayout(3);
					// Pins the canvas to the top-right corner of the row.
					rollOverCanvas.setSnapTo("TR");
					rollOverCanvas.setWidth(10);
					rollOverCanvas.setHeight(22);

					ImgButton removeImg = new ImgButton();

					removeImg.setShowDown(false);
					removeImg.setShowRollOver(false);
					removeImg.setLayoutAlign(Alignment.CENTER);
					removeImg.setSrc("[SKIN]/actions/remove.png");
					removeImg.setPrompt("Eliminar centro");

					removeImg.setHeight(16);
					removeImg.setWidth(16);
					removeImg.addClickHandler(new ClickHandler() {
						@Override
						public void onClick(ClickEvent event) {
							// The id of the hovered row is read at click time; the loop below
							// looks up the grid record with that id so the same object can later
							// be tested for selection and removed.
							final String centroId = rollOverRecord
									.getAttribute("id");
							for (ListGridRecord r : listGrid_centros
									.getRecords()) {
								if (r.getAttribute("id").equals(centroId)) {
									final ListGridRecord filaBorrar = r;
									// The id goes into the path, e.g. id 12 gives
									// services/api/centros/delete/12.json.
									String urlremove = GWT.getHostPageBaseURL()
											+ "services/api/centros/delete/"
											+ r.getAttribute("id") + ".json";
									RequestBuilder builder = new RequestBuilder(
											RequestBuilder.POST, urlremove);
									builder.setHeader("Content-Type",
											"application/json");
									builder.setHeader("Pragma", "no-cache");
									try {

										// POST with a null body; the grid and form change only in
										// the callback.
										builder.sendRequest(null,
												new RequestCallback() {

													@Override
													public void onResponseReceived(
															Request request,
															Response response) {
														// A refused delete leaves the centro in the grid
														if (response.getStatusCode() != Response.SC_OK
																&& response.getStatusCode() != Response.SC_NO_CONTENT) {
															SC.warn("Error al elimnar el centro");
															return;
														}
														// Tested before removal, while the record is still
														// in the grid; the form is cleared only if it is
														// showing the deleted centro.
														if (listGrid_centros
																.isSelected(filaBorrar)) {
															// si esta seleccionado
															// limpiar el formulario
															dynamicForm
																	.clearValues();
														}
														// The row leaves the grid only after the server
														// deleted the centro.
														listGrid_centros
																.removeData(filaBorrar);
														// actualizar el combo de centros a nivel global
														Root.EVENT_BUS
																.fireEvent(new CentrosChangedEvent());
													}

													@Override
													public void onError(
															Request request,
															Throwable exception) {
														// No response arrived: the row stays and a warning
														// is shown.
														SC.warn("Error al elimnar el centro");
													}
												});
									} catch (RequestException e) {
										SC.warn("Error al elimnar el centro");
										// Couldn't connect to server
									}
									// Stops at the first row with that id, so one click sends at
									// most one delete request.
									break;
								}
							}
							// rowNum here is the row for which the canvas was first built, because
							// this handler is created only once; the id logged next is the one
							// actually acted on.
							Log.debug("eliminando " + rowNum);
							Log.debug("eliminando recorde con id " + centroId);
						}
					});
					rollOverCanvas.addMember(removeImg);
				}
				return rollOverCanvas;
			}
		};

		// Turns on the per-row delete button provided by getRollOverCanvas.
		listGrid.setShowRollOverCanvas(true);

		listGrid.setAlternateRecordStyles(true);
		listGrid.setHeight(200);
		// Single selection keeps the form tied to one centro at a time.
		listGrid.setSelectionType(SelectionStyle.SINGLE);
		listGrid.setCanPickFields(false);
		listGrid.setCanGroupBy(false);

		listGrid.addSelectionChangedHandler(new SelectionChangedHandler() {
			public void onSelectionChanged(SelectionEvent event) {

				// Only selection fills the form; on deselection the previous values stay until
				// another row is chosen or "Nuevo centro" clears them.
				if (event.getState()) {
					dynamicForm.setGroupTitle("Información del centro");
					Record r = event.getRecord();
					// Grid attribute names on the right, form field names on the left; both must
					// match those used in the submit handler.
					dynamicForm.setValue("txt_id_centro",
							r.getAttribute("id"));
					dynamicForm.setValue("txt_siglas_centro",
							r.getAttribute("siglas"));
					dynamicForm.setValue("txt_nombre_centro",
							r.getAttribute("nombre"));
					dynamicForm.setValue("txt_descripcion_centro",
							r.getAttribute("descripcion"));
					dynamicForm.setValue("txt_version_centro",
							r.getAttribute("version"));

				}
			}
		});

		// Columns show the same attributes the form edits; version is explicitly left visible.
		ListGridField fSiglas = new ListGridField("siglas", "Siglas");
		fSiglas.setWidth("10%");
		ListGridField fNombre = new ListGridField("nombre",
				"Nombre Centro");
		fNombre.setWidth("20%");
		ListGridField fDescripcion = new ListGridField("descripcion",
				"Descripción");
		fDescripcion.setWidth("*");
		ListGridField fId = new ListGridField("id", "Id");
		fId.setWidth("5%");
		ListGridField fVersion = new ListGridField("version",
				"version");
		fVersion.setHidden(false);
		// Array order sets column order: id, nombre, siglas, descripcion, version; descripcion
		// ("*") takes the width left after the percentage columns.
		listGrid.setFields(new ListGridField[] { fId, fNombre,
				fSiglas, fDescripcion, fVersion });

		return listGrid;
	}

}
