/*
 * Builds the screen for composing an evaluation. The user picks a tema and copies its preguntas
 * into an editable grid backed by a shared datasource, fills in a form, and saves. Saving makes
 * two async service calls in order: first the evaluation, then the list of pregunta links, keyed
 * by the id the first call returns. The form's hidden asignatura and tema ids are filled only when
 * preguntas are fetched, and saving is refused without them. "Nueva evaluacion" empties the grid,
 * datasource and form, and re-enables the controls that a successful save disables.
 */
package es.valtavia.client.ui;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.smartgwt.client.core.DataClass;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.util.JSOHelper;
import com.smartgwt.client.widgets.EdgedCanvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.DateTimeItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.HiddenItem;
import com.smartgwt.client.widgets.form.fields.IntegerItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HStack;
import com.smartgwt.client.widgets.layout.LayoutSpacer;
import com.smartgwt.client.widgets.layout.VLayout;

import es.valtavia.client.ui.ds.EvaluacionDatasource;
import es.valtavia.client.ui.ds.EvaluacionPreguntasDatasource;
import es.valtavia.client.ui.ds.PreguntasDatasource;
import es.valtavia.shared.dto.Evaluacion;
import es.valtavia.shared.dto.EvaluacionPregunta;
import es.valtavia.shared.dto.Pregunta;
import es.valtavia.shared.services.EvaluacionServiceAsync;
import es.valtavia.shared.services.TemaAsignaturaServiceAsync;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EvaluacionesComponent extends VLayout {

	private final TemaAsignaturaServiceAsync temaAsignaturaService = TemaAsignaturaServiceAsync.Util
			.getInstance();
	private final EvaluacionServiceAsync evaluacionService = EvaluacionServiceAsync.Util
			.getInstance();
	/**
	 * Static, so every instance of this component binds to the same datasource object, and
	 * emptying its test data on "Nueva evaluacion" empties it for all of them.
	 */
	private static EvaluacionPreguntasDatasource evaluacionesDatasource= new EvaluacionPreguntasDatasource();

	
	public EvaluacionesComponent() {

	     setMembersMargin(5);  
	     setPadding(10); 
	     

		IButton newButton = new IButton("Nueva evaluacion");
		newButton.setLayoutAlign(Alignment.CENTER);
		newButton.setSize("200px", "22px");
		newButton.setIcon("[SKIN]/actions/plus.png");
		addMember(newButton);

		newButton.moveTo(200, 0);
		
		LayoutSpacer layoutSpacer = new LayoutSpacer();
		layoutSpacer.setHeight("21px");
		addMember(layoutSpacer);

		final TemaAsignaturaSelector temaSelector = new TemaAsignaturaSelector(false);
		
		temaSelector.setTemaSeleccionadoHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// The selected tema value is converted to text and parsed as a Long, so it must be
				// numeric.
				temaAsignaturaService.obtenerPreguntasTema(new Long(event.getValue().toString()), new AsyncCallback<List<Pregunta>>() {

					public void onSuccess(List<Pregunta> result) {
						// Only the number of preguntas is shown; an empty list alerts "0", and a
						// null result alerts "sin resultados".
						if (result != null){
							Window.alert(result.size() + "");

						}else{
							Window.alert("sin resultados");
						}
						
					}
					
					// Failure is only logged at debug level; the user gets no message.
					public void onFailure(Throwable caught) {
						Log.debug("Error obteniendo temas");

					}
				});
			}
		});
		addMember(temaSelector);

		final IButton addPreguntasButton = new IButton();
		addPreguntasButton.setTitle("A\u00f1adir preguntas del tema a la evaluaci\u00f3n");
		addPreguntasButton.setAutoFit(true);
		addPreguntasButton.setIcon("[SKIN]/actions/add.png");
		addPreguntasButton.setLayoutAlign(Alignment.CENTER);
		addMember(addPreguntasButton);
		
		Label lblPreguntas = new Label("<strong>Preguntas</strong>");
		lblPreguntas.setHeight("24px");
		addMember(lblPreguntas);

		final ListGrid listadoPreguntas = new ListGrid();
		// Rows added by the add-preguntas callback go through this grid into the shared
		// datasource, and the save handler later reads them back from the grid.
		listadoPreguntas.setDataSource(evaluacionesDatasource);
		
		listadoPreguntas.setCanEdit(true);  
		listadoPreguntas.setCanRemoveRecords(true);
		listadoPreguntas.setAnimateRemoveRecord(false);  
		listadoPreguntas.setEditByCell(true);  
		listadoPreguntas.setEditOnFocus(true);  
		
		listadoPreguntas.setAutoFetchData(true);  
		
		// A height of 1 with visible overflow and all records shown lets the grid grow to fit its
		// rows instead of scrolling.
		listadoPreguntas.setHeight(1);
		listadoPreguntas.setTop(50);
		
		listadoPreguntas.setShowAllRecords(true);
		listadoPreguntas.setBodyOverflow(Overflow.VISIBLE);
		listadoPreguntas.setOverflow(Overflow.VISIBLE);
		listadoPreguntas.setLeaveScrollbarGap(false);
		final PreguntasDatasource preguntasDS = new PreguntasDatasource();
		temaSelector.setTemaSeleccionadoHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
			}
		});
		addMember(listadoPreguntas);

		final DynamicForm evaluacionForm = new DynamicForm();
		
		EvaluacionDatasource evaluacionDS = new EvaluacionDatasource();
		evaluacionForm.setDataSource(evaluacionDS);
		
		evaluacionForm.setWidth("386px");

			TextItem tituloItem = new TextItem("titulo", "T\u00edtulo");    
			
			tituloItem.setLength(300);
			tituloItem.setWidth(500);
			
			DateItem fechaAperturaItem = new DateItem("fechaApertura", "Fecha de apertura");  
			
			fechaAperturaItem.setWrapTitle(false);
			// These hidden ids are set by the add-preguntas callback and checked by the save
			// handler before anything is sent.
			HiddenItem asigID = new HiddenItem("asignatura");
			HiddenItem temaID = new HiddenItem("tema");
			
		// The field names must match the keys the save handler reads: titulo, fechaApertura,
		// fechaCierre, n_preguntas, publicado, asignatura and tema.
		evaluacionForm.setFields(new FormItem[] { 
				tituloItem,
				fechaAperturaItem,
				new DateTimeItem("fechaCierre", "Fecha de cierre"),
				new IntegerItem("n_preguntas","N\u00famero de preguntas"),
				new CheckboxItem("publicado", "Publicado"),
				asigID,
				temaID
		});
		addMember(evaluacionForm);


	     
        final EdgedCanvas edged;  
              
        edged = new EdgedCanvas();  
          
        final HStack hStack = new HStack();
        hStack.setMembersMargin(20);
        final IButton guardarEvaluacionButton = new IButton();
        guardarEvaluacionButton.setIcon("[SKIN]/actions/ok.png");
        guardarEvaluacionButton.setWidth(200);
        guardarEvaluacionButton.setTitle("Guardar evaluaci\u00f3n");
        final Label lblEvaluacionNoGuardada = new Label("Evaluaci\u00f3n no guardada");
        lblEvaluacionNoGuardada.setHeight(20);
        lblEvaluacionNoGuardada.setWrap(false);
        hStack.addMember(guardarEvaluacionButton);
        hStack.addMember(lblEvaluacionNoGuardada);
        
                addPreguntasButton.addClickHandler(new ClickHandler() {
        		  public void onClick(ClickEvent event) {
        			  Criteria criteria = new Criteria();
        			  // Limits the fetch to preguntas of the tema currently chosen in the
        			  // selector.
        			  criteria.addCriteria("tema", temaSelector.getTemaSeleccionado());
      				preguntasDS.fetchData(criteria, new DSCallback() { 
      					public void execute(DSResponse response,
      							Object rawData, DSRequest request) {

      						Log.debug("obteniendo preguntas ");							
      						// The length guard keeps the debug dump of the first record's property
      						// names from indexing into an empty response.
      						if (response.getData().length > 0) {
      							for(String property : JSOHelper.getProperties(response.getData()[0].getJsObj())){
      								Log.debug(property);
      							}
      						}
      						// Fetched records are appended to whatever the grid already holds, not
      						// swapped in for it.
      						for(Record r : response.getData()){
      							listadoPreguntas.addData(r);
      						}
      						
      						// Stored as int values because the save handler casts both fields back
      						// to Integer. They are set after every fetch, even one that returns no
      						// preguntas.
      						evaluacionForm.setValue("asignatura", temaSelector.getAsignaturaSeleccionadaValue().intValue());
      						evaluacionForm.setValue("tema", temaSelector.getTemaSeleccionado().intValue());
      						}
      				});
        		  }
        		});
                
                guardarEvaluacionButton.addClickHandler(new ClickHandler() {
              		  public void onClick(ClickEvent event) {
							// The form's own validators run first; the hidden-id check below can
							// only turn a passing result into a failure.
							boolean validated = evaluacionForm.validate();
        				
        					// The hidden asignatura and tema are filled only when preguntas are added.
        					if (validated && (evaluacionForm.getValue("asignatura") == null || evaluacionForm.getValue("tema") == null)) {
        						// The message stays on screen, and with validated set to false no
        						// service call is made.
        						lblEvaluacionNoGuardada.setContents("Es necesario a\u00f1adir preguntas");
        						validated = false;
        					}
        					if(validated){
          		 				Log.debug("Guardando " + listadoPreguntas.getTotalRows() + " preguntas" );			 				         				
          		 				Evaluacion nuevaEvaluacion = new Evaluacion();
	
          		 				nuevaEvaluacion.setTitulo(evaluacionForm.getValueAsString("titulo"));
          		 				// A checkbox the user never touched may hold null, which counts as
          		 				// false here rather than failing.
          		 				nuevaEvaluacion.setPublicado(Boolean.TRUE.equals(evaluacionForm.getValue("publicado")));
    	          		 		nuevaEvaluacion.setFechaApertura((Date) evaluacionForm.getValue("fechaApertura"));
    	          		 		nuevaEvaluacion.setFechaCierre((Date)evaluacionForm.getValue("fechaCierre"));
    	          		 		// The count must be present and numeric. An empty field makes new
    	          		 		// Integer throw NumberFormatException, and then no service call is
    	          		 		// made.
    	          		 		nuevaEvaluacion.setNumeroPreguntas(new Integer(evaluacionForm.getValueAsString("n_preguntas")));
    	           				// The tema id was stored as an Integer and is widened to Long for
    	           				// the DTO; for example, 7 becomes 7L.
    	           				nuevaEvaluacion.setTemaID(new Long (((Integer)evaluacionForm.getValue("tema")).intValue()));
             		 			nuevaEvaluacion.setAsignaturaID(new Long (((Integer)evaluacionForm.getValue("asignatura")).intValue()));
	
          		 				
          		 				// The returned Evaluacion carries the id the second call needs, so
          		 				// the pregunta links can only be saved inside this success
          		 				// callback.
          		 				evaluacionService.guardarEvaluacion(nuevaEvaluacion, new AsyncCallback<Evaluacion>() {
          		 					
	          		 					public void onFailure(Throwable caught) {
	          		 						// On failure the controls stay enabled, so the user
	          		 						// can edit and press save again.
	          		 						lblEvaluacionNoGuardada.setContents("ERROR AL GUARDAR LA EVALUACION");
	          		 					}
	
	          		 					@Override
	          		 					public void onSuccess(Evaluacion result) {
	          		 						List<EvaluacionPregunta> preguntas = new ArrayList<EvaluacionPregunta>();
	          		 						// Builds one link per grid row. preguntaId is read as
	          		 						// text and parsed as a Long, the tema comes from the
	          		 						// row's own attribute, and the difficulty starts at 0.
	          		 						for(Record r : listadoPreguntas.getRecords()){ 
	          		 			      				EvaluacionPregunta preg =  new EvaluacionPregunta();
	          		 			      				preg.setPreguntaID(new Long(r.getAttributeAsString("preguntaId")));
	          		 			      				preg.setTemaID(new Long(r.getAttributeAsInt("tema")));
	          		 			      				preg.setEvaluacionID(result.getId());
	          		 			      				preg.setDificultad(0.0f);
	          		 			      				preguntas.add(preg);
	          		 						}
	          		 						// If this second call fails, the evaluation from the
	          		 						// first call is already stored without its preguntas.
	          		 						// The failure message says so and asks for it to be
	          		 						// deleted.
	          		 						evaluacionService.guardarPreguntasEvaluacion(result.getId(), preguntas, new AsyncCallback<Void>() {

												@Override
												public void onFailure(Throwable caught) {						
													lblEvaluacionNoGuardada.setContents("Error al guardar las preguntas --> eliminar evaluaci\u00f3n");
								
												}
												@Override
												public void onSuccess(Void result) { 
												}
	          		 							
	          		 						});
	          		 					// These lines run right after the second call is sent, not
	          		 					// when it finishes. The label shows "guardada" at once,
	          		 					// and a later failure overwrites it with the error text.
	          		 					listadoPreguntas.setDisabled(true);
	          		 					evaluacionForm.setDisabled(true);
	          		 					addPreguntasButton.setDisabled(true);
	          		 					guardarEvaluacionButton.setDisabled(true);
	          		 					lblEvaluacionNoGuardada.setContents("Evaluaci\u00f3n guardada!!");
	          		 				}
	          		 			});
        				}			  
        			  }
        		});     
                
                 newButton.addClickHandler(new ClickHandler() {
                       public void onClick(ClickEvent event) {
                            // Clears the grid locally, then empties the shared datasource before
                            // refetching, so the fetch finds no rows left over from the last
                            // evaluation.
                            listadoPreguntas.setData(new Record[]{});
                            evaluacionesDatasource.setTestData(new DataClass[]{});
                            listadoPreguntas.fetchData();
                            
                            // Resetting also clears the hidden asignatura and tema ids, so
                            // preguntas must be added again before the next save.
                            evaluacionForm.resetValues();
                            
                            listadoPreguntas.setDisabled(false);
 					          evaluacionForm.setDisabled(false);
 					          addPreguntasButton.setDisabled(false);
 					          guardarEvaluacionButton.setDisabled(false);
 					          lblEvaluacionNoGuardada.setContents("Evaluaci\u00f3n no guardada");
                       }
                  });  
                
             // The button row is added to the edged canvas as a child rather than a layout member,
             // so the canvas's fixed height of 55 holds it.
             hStack.setPadding(10);         
             edged.setHeight(55);
             edged.setLayoutAlign(Alignment.CENTER);
             edged.addChild(hStack);
             addMember(edged); 

	}
}
