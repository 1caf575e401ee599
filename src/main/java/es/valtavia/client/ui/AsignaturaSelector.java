/*
 * Form with a select whose options come from AsignaturaDatasource, stored by id and shown by
 * nombre, plus an optional submit button. Construction calls initialize, which asks
 * obtenerCamposFormulario for the fields, so a subclass can override either to change the fields
 * or their width. One change handler can be registered at any time, and the select forwards each
 * change to whichever handler is set at that moment. The getters read the current choice as an
 * overlay, as a copied record, or as an Integer id.
 */
package es.valtavia.client.ui;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.SubmitItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import es.valtavia.client.ui.ds.AsignaturaDatasource;
import es.valtavia.shared.model.AsignaturaOverlay;
import es.valtavia.shared.services.TemaAsignaturaServiceAsync;

import java.util.ArrayList;
import java.util.List;

/**
 * Formulario para elegir una asignatura de la lista del servidor. Con permiteMatricular añade el
 * boton que envia el formulario para matricular en la asignatura elegida.
 */
public class AsignaturaSelector extends DynamicForm {

	protected final TemaAsignaturaServiceAsync temaAsignaturaService = TemaAsignaturaServiceAsync.Util
			.getInstance();

	private boolean permiteMatricular;

	private SelectItem asignaturaSelect;

	private ChangedHandler asignaturaSeleccionadaHandler;

	public AsignaturaSelector() {
		this(false);
	}

	public AsignaturaSelector(boolean permiteMatricular) {
		this.permiteMatricular = permiteMatricular;
		// The default width is 300 pixels for the select.
		initialize(300);
	}

	protected void initialize(int anchoSelects) {
		// Runs inside the constructor, so an overriding obtenerCamposFormulario runs before the
		// subclass's own field initializers and cannot rely on them.
		List<FormItem> campos = obtenerCamposFormulario(permiteMatricular, anchoSelects);
		setFields(campos.toArray(new FormItem[campos.size()]));
	}

	protected List<FormItem> obtenerCamposFormulario(boolean permiteMatricular, int anchoSelects) {
		List<FormItem> campos = new ArrayList<FormItem>();

		asignaturaSelect = new SelectItem("asignatura", "Asignatura");
		asignaturaSelect.setOptionDataSource(new AsignaturaDatasource());
		asignaturaSelect.setValueField("id");
		asignaturaSelect.setDisplayField("nombre");
		asignaturaSelect.setWidth(anchoSelects);
		asignaturaSelect.setWrapTitle(false);
		// The registered handler is called through this wrapper rather than attached directly, so
		// setAsignaturaSeleccionadaHandler works whether it is called before or after the fields
		// exist, and a later call replaces the earlier handler.
		asignaturaSelect.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				if (asignaturaSeleccionadaHandler != null) {
					asignaturaSeleccionadaHandler.onChanged(event);
				}
			}
		});
		campos.add(asignaturaSelect);

		// The submit button is the only optional field, so the list holds one entry without
		// permiteMatricular and two with it.
		if (permiteMatricular) {
			SubmitItem matricular = new SubmitItem("matricular", "Matricular");
			matricular.setIcon("[SKIN]/actions/add.png");
			campos.add(matricular);
		}
		return campos;
	}

	public void setAsignaturaSeleccionadaHandler(ChangedHandler asignaturaSeleccionadaHandler) {
		this.asignaturaSeleccionadaHandler = asignaturaSeleccionadaHandler;
	}

	/**
	 * La asignatura elegida, o null si no hay ninguna.
	 */
	public AsignaturaOverlay getAsignaturaSeleccionada() {
		Record r = asignaturaSelect.getSelectedRecord();
		// The selected record's JavaScript object is viewed as an AsignaturaOverlay through cast,
		// without building a new object.
		return r != null ? r.getJsObj().cast() : null;
	}

	/**
	 * Una copia del registro de la asignatura elegida, para añadirlo a otro listado.
	 */
	public Record getAsignaturaSeleccionadaRecord() {
		Record r = asignaturaSelect.getSelectedRecord();
		if (r == null) {
			return null;
		}
		ListGridRecord copia = new ListGridRecord();
		// Only these four attributes are copied into a new record, so the result is a separate
		// record that carries nothing else from the option data.
		for (String campo : new String[] { "id", "nombre", "cursoId", "cursoNombre" }) {
			copia.setAttribute(campo, r.getAttributeAsObject(campo));
		}
		return copia;
	}

	public Integer getAsignaturaSeleccionadaValue() {
		if (asignaturaSelect.getValue() != null) {
			// The stored value is read as a string and parsed; a value that is not a number makes
			// this constructor throw NumberFormatException.
			return new Integer(asignaturaSelect.getValueAsString());
		}
		return null;
	}
}
