/*
 * Extends the subject selector with a topic drop-down whose options follow the chosen subject.
 * Both constructors install a default subject handler. That handler asks temaAsignaturaService for
 * the subject's topics and rebuilds the topic options from the answer. Changes in the topic
 * drop-down are forwarded to a handler the caller supplies through a setter, and so are clicks on
 * the optional edit button. Those handlers must be set before the user can trigger them.
 */
package es.valtavia.client.ui;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.ButtonItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

import es.valtavia.shared.dto.TemaAsignatura;

import java.util.LinkedHashMap;
import java.util.List;

public class TemaAsignaturaSelector extends AsignaturaSelector {
    /**
     * Filled from the subject handler's RPC answer. Its option keys are topic ids as strings and
     * its labels are topic names.
     */
    private SelectItem temaSelect;

    private ChangedHandler temaSeleccionadoHandler;

    private ClickHandler mostrarEditarTemasHandler;

    /**
     * Read when the form fields are built, and only true adds the edit button. The no-argument
     * constructor never changes it, so it stays false there.
     */
    private boolean opcionEditarTemas = false;

    public TemaAsignaturaSelector() {
	super(false);
	setDefaultAsignaturaSeleccionadaHandler();
    }

    public TemaAsignaturaSelector(boolean mostrarOpcionEditar) {
	opcionEditarTemas = mostrarOpcionEditar;
	initialize(400);
	setDefaultAsignaturaSeleccionadaHandler();
    }

    @Override
    protected List<FormItem> obtenerCamposFormulario(
	    boolean permiteMatricular, int anchoSelects) {

	// The permiteMatricular argument is ignored: the parent always gets false. The topic select,
	// and the edit button when enabled, are appended after the parent's fields.
	List<FormItem> fields = super.obtenerCamposFormulario(false,
		anchoSelects);

	temaSelect = new SelectItem("temaAsignatura", "Tema asignatura");
	temaSelect.setStartRow(true);
	temaSelect.setEndRow(false);
	temaSelect.setWidth("*");
	temaSelect.setWrapTitle(false);

	temaSelect.addChangedHandler(new ChangedHandler() {
	    @Override
	    public void onChanged(ChangedEvent event) {
		// Calls the caller's handler without a null check, so setTemaSeleccionadoHandler has to
		// run before the user picks a topic.
		temaSeleccionadoHandler.onChanged(event);
	    }
	});

	fields.add(temaSelect);

	if (opcionEditarTemas) {
	    ButtonItem temasEdit = new ButtonItem("buttonEdit",
		    "Editar temas asignatura");
	    temasEdit.setIcon("[SKIN]/actions/edit.png");
	    temasEdit.setStartRow(false);

	    temasEdit.addClickHandler(new ClickHandler() {
		public void onClick(ClickEvent event) {
		    // Same rule as the topic handler: setMostrarEditarTemasHandler must be called before
		    // the button can be clicked.
		    mostrarEditarTemasHandler.onClick(event);
		}
	    });

	    fields.add(temasEdit);
	}

	return fields;
    }

    public Record getTemaSeleccionadoRecord() {
	return temaSelect.getSelectedRecord();
    }

    public Integer getTemaSeleccionado() {
	// Null when nothing is chosen, for example right after a subject change clears the value.
	// Otherwise the key string is parsed, so option key "12" gives 12.
	if (temaSelect.getValue() != null) {
	    return new Integer(temaSelect.getValueAsString());
	}

	return null;
    }

    public ChangedHandler getTemaSeleccionadoHandler() {
	return temaSeleccionadoHandler;
    }

    public void setTemaSeleccionadoHandler(
	    ChangedHandler temaSeleccionadoHandler) {
	this.temaSeleccionadoHandler = temaSeleccionadoHandler;
    }

    public ClickHandler getMostrarEditarTemasHandler() {
	return mostrarEditarTemasHandler;
    }

    public void setMostrarEditarTemasHandler(
	    ClickHandler mostrarEditarTemasHandler) {
	this.mostrarEditarTemasHandler = mostrarEditarTemasHandler;
    }

    public void setDefaultAsignaturaSeleccionadaHandler() {
	// Cambia los valores del campo tema cuando se selecciona una asig
	setAsignaturaSeleccionadaHandler(new ChangedHandler() {
	    public void onChanged(ChangedEvent event) {
		Log.debug("Obteniendo temas de asignatura "
			+ event.getValue().toString());

		// The subject value is turned into a Long through its string form, so "5" becomes 5L.
		temaAsignaturaService.obtenerTemasAsignatura(new Long(event
			.getValue().toString()),
			new AsyncCallback<List<TemaAsignatura>>() {
			    @Override
			    public void onSuccess(
				    List<TemaAsignatura> result) {
				// The LinkedHashMap keeps the server's order of topics in the drop-down. A null
				// result leaves the options empty.
				LinkedHashMap<String, String> options = new LinkedHashMap<String, String>();

				if (result != null) {
				    for (TemaAsignatura tema : result) {
					options.put(tema.getId().toString(),
						tema.getNombre());
				    }
				}

				temaSelect.setValueMap(options);
				// Clearing stops a topic of the previous subject from staying selected, so
				// getTemaSeleccionado returns null until a new choice is made.
				temaSelect.clearValue();
			    }

			    public void onFailure(Throwable caught) {
				// On failure the previous subject's options are emptied, as they no longer match.
				Log.debug("Error obteniendo temas");
				temaSelect.setValueMap(new LinkedHashMap<String, String>());
				temaSelect.clearValue();
			    }
			});
	    }
	});

    }

}
