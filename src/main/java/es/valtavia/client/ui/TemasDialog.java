/*
 * Modal dialog for keeping the topics of one subject. setAsignatura loads the topics by RPC into a
 * grid, and a form below edits the clicked row or a new one. The grid and form share temaDS. Rows
 * are added, updated or removed there only after the matching temaAsignaturaService call (saveTema
 * or deleteTema) succeeds. setAsignatura must run before a save, because the submit handler reads
 * the subject id. reseteaDialogo empties everything again.
 */
package es.valtavia.client.ui;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.smartgwt.client.core.DataClass;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.Autofit;
import com.smartgwt.client.types.ExpansionMode;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Dialog;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.events.SubmitValuesEvent;
import com.smartgwt.client.widgets.form.events.SubmitValuesHandler;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import es.valtavia.client.ui.ds.TemaAsignaturaDatasource;
import es.valtavia.shared.dto.TemaAsignatura;
import es.valtavia.shared.model.AsignaturaOverlay;
import es.valtavia.shared.model.TemaAsignaturaOverlay;
import es.valtavia.shared.services.TemaAsignaturaServiceAsync;

import java.util.List;

public class TemasDialog extends Dialog {
    protected final TemaAsignaturaServiceAsync temaAsignaturaService = TemaAsignaturaServiceAsync.Util
	    .getInstance();

    /**
     * Local store for the rows shown. The grid and the form are both bound to it, so saveData and
     * removeData on it are what change the grid.
     */
    private TemaAsignaturaDatasource temaDS = new TemaAsignaturaDatasource();

    private ListGrid listadoTemas;
    private AsignaturaOverlay asignatura;
    private Label tituloAsignatura;

    public TemasDialog() {
	setCanDragResize(true);
	setCanDragReposition(true);
	setAutoHeight();
	setModalMaskOpacity(30);
	setShowModalMask(true);
	setTitle("Mantenimiento de temas");
	setHeight(500);
	setWidth(400);
	setIsModal(true);
	setCanDrag(true);

	// Contenido
	VLayout layout = new VLayout(5);
	layout.setPadding(10);
	layout.setAutoHeight();

	// Listado de temas
	listadoTemas = new ListGrid();
	listadoTemas.setCanExpandRecords(true);
	// Expanding a row shows its descripcion value beneath it.
	listadoTemas.setExpansionMode(ExpansionMode.DETAIL_FIELD);
	listadoTemas.setDetailField("descripcion");
	listadoTemas.setHeight(120);
	// The grid grows with its rows, up to ten of them.
	listadoTemas.setAutoFitData(Autofit.VERTICAL);
	listadoTemas.setAutoFitMaxRecords(10);
	listadoTemas.setDataSource(temaDS);
	// Rows are ordered by topic number, not by the order they were loaded.
	listadoTemas.setSortField("numero_tema");

	ListGridField fNombre = new ListGridField("nombre", "Nombre");
	fNombre.setWidth("*");
	ListGridField fTema = new ListGridField("numero_tema", "Nº Tema");
	fTema.setWidth("20%");

	listadoTemas.setFields(fNombre, fTema);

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
	final DynamicForm temaForm = new DynamicForm();
	temaForm.setWidth100();
	// Enter and the Guardar button both lead to the submit-values handler below, which does the
	// actual saving.
	temaForm.setSaveOnEnter(true);
	temaForm.setDataSource(temaDS);
	temaForm.setCanSubmit(true);

	temaForm.setDataSource(temaDS);

	// These items come from the datasource set above, which is what getField relies on.
	temaForm.getField("nombre").setWidth("*");
	temaForm.getField("nombre").setHint("Nuevo tema");
	((TextItem) temaForm.getField("nombre")).setShowHintInField(true);
	temaForm.getField("descripcion").setWidth("*");

	listadoTemas.addRecordClickHandler(new RecordClickHandler() {
	    public void onRecordClick(RecordClickEvent event) {
		// Reset first so values left from a previous row or a new topic don't carry into the one
		// being edited.
		temaForm.reset();
		temaForm.editSelectedData(listadoTemas);
	    }
	});

	temaForm.addSubmitValuesHandler(new SubmitValuesHandler() {
	    public void onSubmitValues(SubmitValuesEvent event) {
		// Invalid input stops here, before any RPC is made.
		if (!temaForm.validate()) {
		    return;
		}

		TemaAsignaturaOverlay tema = event.getValues()
			.cast();

		Log.debug("evnet data: "
			+ new Record(event.getValues()).getAttribute("nombre"));

		Log.debug(temaForm.getValueAsString("nombre"));
		Log.debug(tema.getNombre());

		Log.debug("getValuesAsRecord "
			+ temaForm.getValuesAsRecord().getAttribute("nombre"));

		// asignatura is set by setAsignatura and is null after reseteaDialogo, so saving needs a
		// subject to be loaded.
		int asigID = asignatura.getId();

		// The DTO starts with a null id, which marks a new topic. For an existing topic, the id
		// and version are copied in below.
		final TemaAsignatura temaDTO = new TemaAsignatura(null,
			tema.getNombre(), tema.getNumeroTema(),
			tema.getDescripcion(), new Long(asigID));

		if (tema.esNuevo()) {
		    Log.debug("Guardando un nuevo tema");
		} else {
		    int id = tema.getId();
		    temaDTO.setId(new Long(id));
		    temaDTO.setVersion(tema.getVersion());

		    Log.debug(tema.getVersion() + "");
		}

		temaAsignaturaService.saveTema(temaDTO,
			new AsyncCallback<TemaAsignatura>() {
			    @Override
			    public void onSuccess(TemaAsignatura result) {
				// The id and version assigned by the server are written to the form before
				// saveData. This way the local row holds them, and the next edit of that row sends
				// the current version.
				temaForm.setValue("version",
					result.getVersion().intValue());
				temaForm.setValue("id", result.getId().intValue());

				temaForm.saveData();

				// A null id means this save created the topic. The form is switched to a fresh new
				// record, so the next submit creates another topic instead of overwriting this
				// one.
				if (temaDTO.getId() == null) {
				    temaForm.editNewRecord();
				}

			    }

			    @Override
			    public void onFailure(Throwable caught) {
				// Every failure gets this message, which assumes the cause was a duplicate topic
				// number.
				SC.warn("No se ha podido guardar el tema. No se pueden tener dos temas con el mismo número.");
			    }
			});

	    }
	});

	eliminarBtn.addClickHandler(new ClickHandler() {

	    @Override
	    public void onClick(ClickEvent event) {

		// The row to delete is kept here, because the selection may change before the answer
		final ListGridRecord seleccionado = listadoTemas.getSelectedRecord();
		if (seleccionado != null) {
		    // Deletion uses the row's id attribute, read as an int.
		    temaAsignaturaService.deleteTema(seleccionado.getAttributeAsInt("id"),
			    new AsyncCallback<Void>() {

				@Override
				public void onFailure(Throwable caught) {
				    SC.warn("Error al eliminar el tema");
				}

				@Override
				public void onSuccess(Void result) {

				    // The row is dropped locally only after the server confirms. The form is then
				    // emptied, since it may be showing the deleted topic.
				    listadoTemas.removeData(seleccionado);

				    temaForm.clearValues();

				}
			    });

		} else {
		    SC.say("Ningún tema seleccionado");
		}
	    }

	});

	nuevoBtn.addClickHandler(new ClickHandler() {
	    @Override
	    public void onClick(ClickEvent event) {
		// Empties the form, puts it in new-record mode, focuses the name and drops the grid
		// selection. After this the form no longer refers to any row.
		temaForm.resetValues();
		temaForm.editNewRecord();
		temaForm.focusInItem(temaForm.getField("nombre"));
		listadoTemas.deselectAllRecords();
	    }
	});

	// Renderiza componentes
	tituloAsignatura = new Label("");
	tituloAsignatura.setHeight(30);
	tituloAsignatura.setStyleName("tituloAsignatura");
	layout.addMember(tituloAsignatura);

	layout.addMember(listadoTemas);

	acciones.setAlign(Alignment.RIGHT);
	layout.addMember(acciones);

	layout.addMember(temaForm);

	IButton btnGuardar = new IButton("Guardar");
	btnGuardar.setIcon("[SKIN]/actions/save.png");
	btnGuardar.setLayoutAlign(Alignment.CENTER);

	btnGuardar.addClickHandler(new ClickHandler() {
	    @Override
	    public void onClick(ClickEvent event) {
		temaForm.submit();
	    }
	});

	layout.addMember(btnGuardar);

	addItem(layout);
    }

    public void setAsignatura(final AsignaturaOverlay asignatura) {
	this.asignatura = asignatura;

	// The previous subject's rows are cleared from both the grid and the datasource before the
	// RPC, so they never mix with the new ones.
	this.listadoTemas.setData(new ListGridRecord[] {});
	this.temaDS.setTestData(new DataClass[] {});

	// The name is HTML-escaped because it is placed inside markup.
	this.tituloAsignatura.setContents("Asignatura: <strong>"
		+ SafeHtmlUtils.htmlEscape(asignatura.getNombre()) + "</strong>");

	this.temaAsignaturaService.obtenerTemasAsignatura(asignatura.getId(),
		new AsyncCallback<List<TemaAsignatura>>() {

		    @Override
		    public void onSuccess(List<TemaAsignatura> result) {
			// A late answer for a subject that is no longer shown is dropped
			if (asignatura != TemasDialog.this.asignatura) {
			    return;
			}

			if (result != null) {
			    for (TemaAsignatura tema : result) {
				ListGridRecord r = new ListGridRecord();
				r.setAttribute("id", tema.getId().intValue());
				r.setAttribute("numero_tema",
					tema.getNumero_tema());
				r.setAttribute("nombre", tema.getNombre());
				r.setAttribute("descripcion",
					tema.getDescripcion());
				r.setAttribute("version", tema.getVersion());

				// Each topic is added to the datasource. The fetchData call after the loop, which
				// runs only for a non-null result, makes the grid show them sorted by number.
				listadoTemas.addData(r);
			    }
			    listadoTemas.fetchData();
			}

		    }

		    public void onFailure(Throwable caught) {
			Log.debug("Error obteniendo temas");
			SC.warn("Error obteniendo temas");
		    }
		});
    }

    public void reseteaDialogo() {
	this.listadoTemas.setData(new ListGridRecord[] {});
	this.temaDS.setTestData(new DataClass[] {});
	// With asignatura null, a load still in flight is dropped by the identity check in
	// setAsignatura's callback.
	this.asignatura = null;
	this.tituloAsignatura.setContents("");
    }

}
