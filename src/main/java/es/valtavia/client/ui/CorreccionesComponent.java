/*
 * Lets the user pick an asignatura, lists the evaluaciones students have done in it, and opens a
 * correction panel for one of them on double click. Picking an asignatura asks the evaluation RPC
 * service for that asignatura's evaluaciones and turns each result into a grid record with id,
 * estado, asignaturaID, alumno DNI and name, and fecha. Double-clicking a row asks the service for
 * that evaluacion's answers, passes them and the row id to a new PanelCorrecciones and shows it.
 * Both calls are asynchronous, so the grid and the panel change only when the replies arrive.
 */
package es.valtavia.client.ui;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.RecordDoubleClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordDoubleClickHandler;
import com.smartgwt.client.widgets.layout.VLayout;

import es.valtavia.client.ui.ds.EvaluacionAlumnoDatasource;
import es.valtavia.shared.dto.EvaluacionAlumno;
import es.valtavia.shared.dto.RespuestaAlumno;
import es.valtavia.shared.services.EvaluacionServiceAsync;

import java.util.List;

public class CorreccionesComponent extends VLayout {

	/**
	 * The grid is bound to this data source, while its rows are supplied by setData in the
	 * selection callback.
	 */
	private EvaluacionAlumnoDatasource ds = new EvaluacionAlumnoDatasource();
	/**
	 * Static, so one service proxy is obtained when the class is initialised and shared by every
	 * instance.
	 */
	private static final EvaluacionServiceAsync evaluacionService = EvaluacionServiceAsync.Util.getInstance();

	public CorreccionesComponent() {

		Label lblEvaluacionesRealizadas = new Label(
				"<strong>Evaluaciones realizadas</strong>");
		lblEvaluacionesRealizadas.setHeight("25px");
		addMember(lblEvaluacionesRealizadas);

		final AsignaturaSelector asignaturaSelector = new AsignaturaSelector();
		final DynamicForm dynamicForm = new DynamicForm();
		final ListGrid listadoEvaluaciones = new ListGrid();
		
		listadoEvaluaciones.setDataSource(ds);
		
		
		asignaturaSelector.setAsignaturaSeleccionadaHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// The selected value goes through intValue and is wrapped in a Long, e.g. 5
				// becomes 5L.
				evaluacionService.obtenerEvaluacionesRealizadasAsignatura(
						new Long(asignaturaSelector.getAsignaturaSeleccionadaValue().intValue()), 
						new AsyncCallback<List<EvaluacionAlumno>>() {
					
					@Override
					public void onFailure(Throwable caught) {
						// The rows of the previously chosen asignatura are no longer current.
						listadoEvaluaciones.setData(new Record[0]);
						Window.alert("Error obteniendo las evaluaciones");
					}
					
					@Override
					public void onSuccess(List<EvaluacionAlumno> result) {
						if (result!=null){
							Log.debug("Nº evaluaciones: " + result.size());
							// One record per result, in the order returned; estado holds display
							// text, FINALIZADO when getFinalizado() is true and COMENZADO
							// otherwise.
							Record[] evaluaciones = new Record[result.size()];
							for (int i=0;i<result.size();i++){
								evaluaciones[i] = new ListGridRecord();
								evaluaciones[i].setAttribute("id", result.get(i).getId().intValue());
								evaluaciones[i].setAttribute("estado", (result.get(i).getFinalizado() ? EstadoEvaluacion.ESTADO_FINALIZADO : EstadoEvaluacion.ESTADO_COMENZADO).getDisplay());
								evaluaciones[i].setAttribute("asignaturaID", result.get(i).getAsignaturaID());
								evaluaciones[i].setAttribute("alumnoDNI", result.get(i).getAlumno().getDni());
								// alumnoNombre joins getPrimerNombre and getApellidoPaterno with
								// one space, e.g. "Ana" and "Ruiz" give "Ana Ruiz".
								evaluaciones[i].setAttribute("alumnoNombre", result.get(i).getAlumno().getPrimerNombre()+" "+result.get(i).getAlumno().getApellidoPaterno());
								evaluaciones[i].setAttribute("fecha", result.get(i).getFecha());
							}
							// Replaces all rows, so those of the previously chosen asignatura
							// disappear.
							listadoEvaluaciones.setData(evaluaciones);
						}else{
							// A null list only shows an alert and leaves the grid as it was.
							Window.alert("sin resultados");
						}
						
					}

				});
				
				
			}
		});
		
		
		listadoEvaluaciones.addRecordDoubleClickHandler(new RecordDoubleClickHandler() {
			public void onRecordDoubleClick(final RecordDoubleClickEvent event) {
				// A new panel is built for each double click; it is sized here but shown only
				// after the answers arrive.
				final PanelCorrecciones panel = new PanelCorrecciones();
				panel.setWidth("80%");
				panel.setHeight("80%");
				// The row id is read as an Integer and wrapped in a Long for the service call.
				evaluacionService.obtenerPreguntasEvaluacionAlumno(new Long(event.getRecord().getAttributeAsInt("id").intValue()), new AsyncCallback<List<RespuestaAlumno>>() {
					
					@Override
					public void onFailure(Throwable caught) {
						
					}
					
					@Override
					public void onSuccess(List<RespuestaAlumno> result) {
						Log.debug("nº de respuestas : " +result.size());
						panel.defineRespuestas (result);
						// The panel receives the evaluacion id in addition to its answers.
						panel.defineEvaluacionAlumnoID (event.getRecord().getAttributeAsInt("id"));
						panel.show();
					}
				});
				 
			}
		});
		
		addMember(asignaturaSelector);
		addMember(dynamicForm);
		addMember(listadoEvaluaciones);
	}

	

}
