/*
 * Maintenance screen for subjects: a grid bound to AsignaturaDatasource lists them, and selecting
 * a row loads it into the edit form below. The form's Guardar button sends the values to the
 * server and then puts the saved record into the datasource. The Nueva asignatura button clears
 * the form and the selection, so the next save has no id and is treated as a creation. Centre and
 * course options are requested from the server when the component is built, and a hover button on
 * each row deletes that subject on the server before removing it locally.
 */
package es.valtavia.client.ui;

import com.google.gwt.core.client.JavaScriptObject;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.util.JSOHelper;
import com.smartgwt.client.widgets.Button;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.events.SubmitValuesEvent;
import com.smartgwt.client.widgets.form.events.SubmitValuesHandler;
import com.smartgwt.client.widgets.form.fields.FloatItem;
import com.smartgwt.client.widgets.form.fields.HiddenItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.SubmitItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.SelectionChangedHandler;
import com.smartgwt.client.widgets.grid.events.SelectionEvent;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import es.valtavia.client.ui.ds.AsignaturaDatasource;
import es.valtavia.client.utils.AsignaturaServiceUtils;
import es.valtavia.client.utils.CentroServiceUtils;
import es.valtavia.client.utils.JsonRequestAction;
import es.valtavia.shared.model.CentroOverlay;
import es.valtavia.shared.model.CursoOverlay;

import java.util.LinkedHashMap;
import java.util.List;

/****************************************************************************
 * 
 * Formulario para la gestion de Asignaturas. Alterna creacion de asignaturas
 * (con su centro y su curso) y actualizacion de las existentes (selecionadas
 * de un grid)
 * *******************************************************************************
 */
public class AsignaturasComponent extends VLayout {

	/**
	 * Fields copied from the form into the save request; id and version come from hidden items, so
	 * an update sends the row's identity and the version it was loaded with back to the server.
	 */
	private static final String[] CAMPOS = { "id", "version", "nombre", "siglas", "codigo",
			"descripcion", "centroId", "cursoId", "credTeoria", "credLaboratorio" };

	/**
	 * The grid and the form are both bound to this one instance, and the save and delete handlers
	 * change its data after the server answers.
	 */
	private AsignaturaDatasource ds = new AsignaturaDatasource();

	private ListGrid listGrid_asignaturas;

	private DynamicForm dynamicForm;

	private SelectItem centroItem;

	/**
	 * Created on the first hover and then reused for every row.
	 */
	private HLayout rollOverCanvas; // boton para eliminar fila

	/**
	 * Updated on each hover to the row under the pointer; the delete click reads it to know which
	 * row to remove.
	 */
	private ListGridRecord rollOverRecord;

	public AsignaturasComponent() {

		setAutoHeight();

		Label lblTitulo = new Label("<h3>Mantenimiento de asignaturas</h3>");
		lblTitulo.setAutoHeight();
		lblTitulo.setAlign(Alignment.CENTER);
		addMember(lblTitulo);

		listGrid_asignaturas = crearListadoGrid();
		addMember(listGrid_asignaturas);

		HLayout buttonLayout = new HLayout();
		buttonLayout.setMargin(5);
		final Button newButton = new Button("Nueva asignatura");
		newButton.setAutoFit(true);
		newButton.setIcon("[SKIN]/actions/add.png");
		newButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// Clearing the values also clears the hidden id, so the next submit takes the
				// creation path; deselecting leaves no grid row that the form no longer shows.
				dynamicForm.setGroupTitle("Información de la nueva asignatura");
				dynamicForm.clearValues();
				listGrid_asignaturas.deselectAllRecords();
			}
		});
		buttonLayout.setAlign(Alignment.RIGHT);
		buttonLayout.addMember(newButton);
		addMember(buttonLayout);

		dynamicForm = new DynamicForm();
		dynamicForm.setPadding(10);
		dynamicForm.setIsGroup(true);
		dynamicForm.setGroupTitle("Seleccionar asignatura o crear una nueva....");
		dynamicForm.setWidth100();
		dynamicForm.setDataSource(ds);

		// Both selects start with no options; they are filled by the server calls at the end of
		// the constructor, and until those replies arrive nothing can be chosen.
		centroItem = new SelectItem("centroId", "Centro");
		final SelectItem cursoItem = new SelectItem("cursoId", "Curso");
		TextAreaItem fDesc = new TextAreaItem("descripcion", "Descripción");
		fDesc.setWidth(400);
		TextItem fNombre = new TextItem("nombre", "Nombre");
		fNombre.setWidth(400);
		SubmitItem submitItem = new SubmitItem("guardar", "Guardar");
		submitItem.setIcon("[SKIN]/actions/save.png");

		// Item names match CAMPOS and the grid's field names, so editRecord fills them from a
		// selected row and the submit handler reads them back by the same names.
		dynamicForm.setFields(new HiddenItem("id"), new HiddenItem("version"), fNombre,
				new TextItem("siglas", "Siglas"), new TextItem("codigo", "Código"), fDesc, centroItem,
				cursoItem, new FloatItem("credTeoria", "Créditos teoría"),
				new FloatItem("credLaboratorio", "Créditos laboratorio"), submitItem);

		dynamicForm.addSubmitValuesHandler(new SubmitValuesHandler() {
			@Override
			public void onSubmitValues(SubmitValuesEvent event) {
				// When a required field is empty, no request is sent.
				if (!dynamicForm.validate()) {
					return;
				}
				// No id means the form was cleared or never loaded a row, so the saved record is
				// added as a new row; with an id it replaces the existing one.
				final boolean nueva = dynamicForm.getValue("id") == null;
				// Built on a plain object, so that it holds only the values sent as JSON
				Record datos = new Record(JSOHelper.createObject());
				for (String campo : CAMPOS) {
					// Only non-null values are copied, so empty fields are left out of the request
					// instead of being sent as null; every value goes as a string, numbers
					// included, for example credTeoria 4.5 goes as "4.5".
					if (dynamicForm.getValueAsString(campo) != null) {
						datos.setAttribute(campo, dynamicForm.getValueAsString(campo));
					}
				}
				AsignaturaServiceUtils.guardarAsignatura(datos, new JsonRequestAction() {
					@Override
					public void successAction(Record guardada) {
						if (nueva) {
							ds.addData(guardada);
						} else {
							ds.updateData(guardada);
						}
						// The form keeps the server's id and version, so a second Guardar after a
						// creation updates the same subject instead of creating another one, and
						// the next update sends the current version.
						dynamicForm.setValue("id", guardada.getAttributeAsInt("id"));
						dynamicForm.setValue("version", guardada.getAttributeAsInt("version"));
					}
				});
			}
		});
		addMember(dynamicForm);

		// Centres and courses are requested one after the other without waiting, and each reply
		// fills only its own select, so the order in which the replies arrive does not matter.
		actualizarCentros();
		CentroServiceUtils.obtenerCursos(null, new JsonRequestAction() {
			@Override
			public void resultsAction(List<? extends JavaScriptObject> cursos) {
				// LinkedHashMap keeps the server's order in the select; the keys are ids turned
				// into strings, matching the string values the form later sends.
				LinkedHashMap<String, String> opciones = new LinkedHashMap<String, String>();
				for (JavaScriptObject o : cursos) {
					CursoOverlay curso = o.cast();
					opciones.put(String.valueOf(curso.getId()), curso.getNombre());
				}
				cursoItem.setValueMap(opciones);
			}
		});
	}

	/**
	 * Vuelve a pedir al servidor la lista de asignaturas.
	 */
	public void actualizarAsignaturas() {
		// Both the datasource cache and the grid cache are dropped, so the grid fetches the list
		// again.
		ds.invalidateCache();
		listGrid_asignaturas.invalidateCache();
	}

	/**
	 * Vuelve a cargar los centros que se pueden elegir.
	 */
	public void actualizarCentros() {
		// Each reply replaces the whole option map, so a centre that is no longer returned
		// disappears from the select.
		CentroServiceUtils.obtenerCentros(null, new JsonRequestAction() {
			@Override
			public void resultsAction(List<? extends JavaScriptObject> centros) {
				LinkedHashMap<String, String> opciones = new LinkedHashMap<String, String>();
				for (JavaScriptObject o : centros) {
					CentroOverlay centro = o.cast();
					opciones.put(String.valueOf(centro.getId()), centro.getNombre());
				}
				centroItem.setValueMap(opciones);
			}
		});
	}

	/**
	 * This is the same datasource the grid and the form use, so changes made through it show in
	 * both.
	 */
	public AsignaturaDatasource getDs() {
		return ds;
	}

	/****************************************************************************
	 * Grid con la lista de asignaturas
	 * 
	 * @rollover : borrar la asignatura
	 *****************************************************************************/
	private ListGrid crearListadoGrid() {
		ListGrid listGrid = new ListGrid() {

			@Override
			protected Canvas getRollOverCanvas(Integer rowNum, Integer colNum) {
				rollOverRecord = getRecord(rowNum);
				// A single canvas serves every row; only rollOverRecord changes from one hover to
				// the next.
				if (rollOverCanvas == null) {
					rollOverCanvas = new HLayout(3);
					// TR places the button at the top-right corner of the hovered row.
					rollOverCanvas.setSnapTo("TR");
					rollOverCanvas.setWidth(10);
					rollOverCanvas.setHeight(22);

					ImgButton removeImg = new ImgButton();
					removeImg.setShowDown(false);
					removeImg.setShowRollOver(false);
					removeImg.setLayoutAlign(Alignment.CENTER);
					removeImg.setSrc("[SKIN]/actions/remove.png");
					removeImg.setPrompt("Eliminar asignatura");
					removeImg.setHeight(16);
					removeImg.setWidth(16);
					removeImg.addClickHandler(new ClickHandler() {
						@Override
						public void onClick(ClickEvent event) {
							// The row is taken when the click happens, because rollOverRecord can
							// move to another row before the server answers.
							final ListGridRecord filaBorrar = rollOverRecord;
							AsignaturaServiceUtils.borrarAsignatura(filaBorrar.getAttribute("id"),
									new JsonRequestAction() {
										@Override
										public void successAction() {
											// If the deleted row is the one being edited, the form
											// is cleared so that a later save cannot send the id
											// of a deleted subject.
											if (listGrid_asignaturas.isSelected(filaBorrar)) {
												dynamicForm.clearValues();
											}
											// The row leaves the datasource only after the server
											// confirms, so a failed delete leaves it in the grid.
											ds.removeData(filaBorrar);
										}

										@Override
										public void failureAction() {
											// borrarEntidad has already warned the user
										}
									});
						}
					});
					rollOverCanvas.addMember(removeImg);
				}
				return rollOverCanvas;
			}
		};

		listGrid.setShowRollOverCanvas(true);
		listGrid.setAlternateRecordStyles(true);
		listGrid.setHeight(200);
		// Single selection means the form shows at most one row at a time.
		listGrid.setSelectionType(SelectionStyle.SINGLE);
		listGrid.setCanPickFields(false);
		listGrid.setCanGroupBy(false);
		listGrid.setDataSource(ds);
		// The grid fetches its data on its own once it is drawn.
		listGrid.setAutoFetchData(true);

		listGrid.addSelectionChangedHandler(new SelectionChangedHandler() {
			public void onSelectionChanged(SelectionEvent event) {
				// Only selections load the form; a deselection, such as the one from Nueva
				// asignatura, leaves the form as it is.
				if (event.getState()) {
					dynamicForm.setGroupTitle("Información de la asignatura");
					dynamicForm.editRecord(event.getRecord());
				}
			}
		});

		ListGridField fCodigo = new ListGridField("codigo", "Código");
		fCodigo.setWidth("10%");
		ListGridField fSiglas = new ListGridField("siglas", "Siglas");
		fSiglas.setWidth("10%");
		ListGridField fNombre = new ListGridField("nombre", "Nombre");
		// The star gives the name column whatever width the percentage columns leave free.
		fNombre.setWidth("*");
		// The grid shows the course and centre names, while the form edits their ids through
		// cursoId and centroId.
		ListGridField fCurso = new ListGridField("cursoNombre", "Curso");
		fCurso.setWidth("15%");
		ListGridField fCentro = new ListGridField("centroNombre", "Centro");
		fCentro.setWidth("20%");
		listGrid.setFields(fCodigo, fSiglas, fNombre, fCurso, fCentro);

		return listGrid;
	}
}
