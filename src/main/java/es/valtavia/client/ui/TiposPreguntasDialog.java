/*
 * Modal dialog for the list of question types, working entirely through the TipoPreguntaDatasource
 * passed in. The grid fetches its rows from that datasource by itself, and the form below edits
 * the clicked row or a new one. Saving and deleting go straight through the datasource with
 * saveData and removeSelectedData, so the grid updates from the same source. The code field
 * carries a help icon whose text lists three predefined codes that question types are expected to
 * use.
 */
package es.valtavia.client.ui;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.Autofit;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Dialog;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.events.SubmitValuesEvent;
import com.smartgwt.client.widgets.form.events.SubmitValuesHandler;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import es.valtavia.client.ui.ds.TipoPreguntaDatasource;
import es.valtavia.shared.services.TemaAsignaturaServiceAsync;

public class TiposPreguntasDialog extends Dialog {

    protected final TemaAsignaturaServiceAsync temaAsignaturaService = TemaAsignaturaServiceAsync.Util
	    .getInstance();

    /**
     * Supplied by the caller and shared with it. Both the grid and the form are bound to it.
     */
    private TipoPreguntaDatasource tiposDS;

    private ListGrid listadoTipos;

    public TiposPreguntasDialog(TipoPreguntaDatasource tiposDataSource) {
	this.tiposDS = tiposDataSource;

	setCanDragResize(true);
	setCanDragReposition(true);
	setAutoHeight();
	setModalMaskOpacity(30);
	setShowModalMask(true);
	setTitle("Mantenimiento de tipos de pregunta");
	setHeight(500);
	setWidth(600);
	setIsModal(true);
	setCanDrag(true);

	// Contenido
	VLayout layout = new VLayout(5);
	layout.setPadding(10);
	layout.setAutoHeight();

	// Listado de tipos de pregunta
	listadoTipos = new ListGrid();
	listadoTipos.setHeight(120);
	listadoTipos.setAutoFitData(Autofit.VERTICAL);
	listadoTipos.setAutoFitMaxRecords(10);
	listadoTipos.setDataSource(tiposDS);
	// Rows are loaded from the datasource when the grid is drawn, with no explicit fetch call.
	listadoTipos.setAutoFetchData(true);

	ListGridField fNombre = new ListGridField("nombre", "Nombre");
	fNombre.setWidth("20%");
	ListGridField fDesc = new ListGridField("descripcion", "Descripción");
	fDesc.setWidth("*");
	ListGridField fCod = new ListGridField("codigo", "Código");
	fCod.setWidth("10%");

	// Columns appear as name, code, description, not in the order the fields were created.
	listadoTipos.setFields(fNombre, fCod, fDesc);

	// Botones
	HLayout acciones = new HLayout(5);

	IButton eliminarBtn = new IButton("Eliminar");
	eliminarBtn.setLayoutAlign(Alignment.RIGHT);
	eliminarBtn.setIcon("[SKIN]/actions/remove.png");

	IButton nuevoBtn = new IButton("Nuevo tema");
	nuevoBtn.setLayoutAlign(Alignment.RIGHT);
	nuevoBtn.setIcon("[SKIN]/actions/add.png");

	acciones.addMember(eliminarBtn);
	acciones.addMember(nuevoBtn);

	// Formulario
	final DynamicForm tipoForm = new DynamicForm();
	tipoForm.setWidth100();
	tipoForm.setSaveOnEnter(true);
	tipoForm.setDataSource(tiposDS);
	tipoForm.setCanSubmit(true);

	// Formateo para el cuadro de ayuda y código del tipo de pregunta
	FormItemIcon icon = new FormItemIcon();
	icon.setSrc("[SKIN]/actions/help.png");
	// Shown both as the icon's hover prompt and, on click, in an SC.say box.
	final String textoAyuda = "<h3> Tipos de preguntas </h3><br/> Existen tres tipos de pregunta predefinidos que deben estar "
		+ "asociados a los siguientes códigos. "
		+ "<ul> "
		+ "<li> <strong> "
		+ "VF"
		+ " </strong> : "
		+ "Muestra una pregunta con opciones para eligir si la pregunta es verdadera o falsa</li> "
		+ "<li> <strong> "
		+ "OM"
		+ " </strong> : "
		+ "Muestra una pregunta con varias opciones para eligir la correcta </li> "
		+ "<li> <strong> "
		+ "RL"
		+ " </strong> : "
		+ "Muestra un cuadro para escribir la respuesta </li> "
		+ "</ul>";

	tipoForm.setDataSource(tiposDS);

	// The form items come from the datasource set above, which is why getField can be used here.
	tipoForm.getField("codigo").setHint(
		"El código controla los distintos tipos de opciones de pregunta");
	tipoForm.getField("codigo").setIcons(icon);
	tipoForm.getField("codigo").setIconPrompt(textoAyuda);

	tipoForm.getField("codigo").addIconClickHandler(
		new IconClickHandler() {
		    public void onIconClick(IconClickEvent event) {
			SC.say(textoAyuda);
		    }
		});

	tipoForm.getField("nombre").setWidth("*");
	tipoForm.getField("descripcion").setWidth("*");

	listadoTipos.addRecordClickHandler(new RecordClickHandler() {
	    public void onRecordClick(RecordClickEvent event) {
		// Reset before loading the clicked row so no values from a prior edit or new record
		// remain.
		tipoForm.reset();
		tipoForm.editSelectedData(listadoTipos);
	    }
	});

	tipoForm.addSubmitValuesHandler(new SubmitValuesHandler() {
	    public void onSubmitValues(SubmitValuesEvent event) {
		if (!tipoForm.validate()) {
		    return;
		}

		// saveData adds or updates depending on the form's mode. editNewRecord makes it add a row,
		// while editSelectedData makes it update the clicked row.
		tipoForm.saveData();

	    }
	});

	eliminarBtn.addClickHandler(new ClickHandler() {

	    @Override
	    public void onClick(ClickEvent event) {

		if (listadoTipos.getSelectedRecord() != null) {

		    // Removes the selected row through the datasource, with no confirmation step.
		    listadoTipos.removeSelectedData();

		} else {
		    SC.say("Ningún tema seleccionado");
		}
	    }

	});

	nuevoBtn.addClickHandler(new ClickHandler() {
	    @Override
	    public void onClick(ClickEvent event) {
		// Prepares an empty new record, puts the cursor in the code field and drops the grid
		// selection. This way the next save adds a row instead of updating one.
		tipoForm.resetValues();
		tipoForm.editNewRecord();
		tipoForm.focusInItem(tipoForm.getField("codigo"));
		listadoTipos.deselectAllRecords();
	    }
	});

	// Renderiza componentes
	layout.addMember(listadoTipos);

	acciones.setAlign(Alignment.RIGHT);
	layout.addMember(acciones);

	layout.addMember(tipoForm);

	IButton btnGuardar = new IButton("Guardar");
	btnGuardar.setIcon("[SKIN]/actions/save.png");
	btnGuardar.setLayoutAlign(Alignment.CENTER);

	btnGuardar.addClickHandler(new ClickHandler() {
	    @Override
	    public void onClick(ClickEvent event) {
		tipoForm.submit();
	    }
	});

	layout.addMember(btnGuardar);

	addItem(layout);
    }
}
