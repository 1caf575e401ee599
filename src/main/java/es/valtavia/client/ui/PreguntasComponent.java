/*
 * Builds the question-editing screen. A topic/subject selector sits on top, a grid of the chosen
 * topic's questions on the left, and a tab set on the right with the question form and an answers
 * tab. The grid and form share one PreguntasDatasource, so a clicked row is edited in the form,
 * and saves and deletes go through that data source. The answers tab picks a panel by the
 * question's type code from a map filled by registraComponentesRespuesta, then loads the stored
 * answers through the async question service. Answers edited in a panel come back as a
 * GuardarRespuestasEvent on Root.EVENT_BUS, so Root.onModuleLoad must have set that bus before
 * this component is built.
 */
package es.valtavia.client.ui;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.ExpansionMode;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.EdgedCanvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.CloseClickHandler;
import com.smartgwt.client.widgets.events.CloseClickEvent;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.client.widgets.tab.Tab;
import com.smartgwt.client.widgets.tab.TabSet;
import com.smartgwt.client.widgets.tab.events.TabDeselectedEvent;
import com.smartgwt.client.widgets.tab.events.TabDeselectedHandler;
import com.smartgwt.client.widgets.tab.events.TabSelectedEvent;
import com.smartgwt.client.widgets.tab.events.TabSelectedHandler;

import es.valtavia.client.ui.ds.PreguntasDatasource;
import es.valtavia.client.ui.ds.TipoPreguntaDatasource;
import es.valtavia.client.ui.events.GuardarRespuestasEvent;
import es.valtavia.client.ui.events.GuardarRespuestasEventHandler;
import es.valtavia.client.ui.respuestas.PanelDefinicionRespuestasBase;
import es.valtavia.client.ui.respuestas.PanelDefinicionRespuestasOM;
import es.valtavia.client.ui.respuestas.PanelDefinicionRespuestasRL;
import es.valtavia.client.ui.respuestas.PanelDefinicionRespuestasVF;
import es.valtavia.shared.dto.RespuestaPregunta;
import es.valtavia.shared.services.PreguntasServiceAsync;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Panel de preguntas
 *
 */
public class PreguntasComponent extends VLayout {

	/**
	 * Holds the questions of the selected topic. It shares preguntasDS with preguntaForm, so the
	 * selected row can be loaded straight into the form.
	 */
	private ListGrid listadoPreguntas;
	private PreguntasDatasource preguntasDS;
	private DynamicForm preguntaForm;
	/**
	 * Its pane is swapped between the registered answer panels and the three message canvases
	 * below.
	 */
	private Tab tabRespuestas;
	private TabSet tabSet;
	/**
	 * The answer panel last filled when the answers tab loaded answers, and the one the
	 * save-answers handler refills with the server's returned list. It is null until that load has
	 * succeeded once.
	 */
	private PanelDefinicionRespuestasBase panelRespuestaActual;


	// registro de tipo de paneles para las respuestas
	private Map<String, PanelDefinicionRespuestasBase> definicionRespuestas;
	// paneles auxiliares para control de errores
	private Canvas panelRespuestasDesconocido;
	/**
	 * Shown when fetching a question's answers fails.
	 */
	private Canvas panelRespuestasError;
	/**
	 * Shown for a question with no id yet, or whose chosen type differs from its stored original
	 * type.
	 */
	private Canvas panelRespuestasSinGuardar;

	/**
	 * Created on the first click of the edit-types icon and reused afterwards. It receives
	 * tiposDS, the same data source that feeds the type picker's options.
	 */
	private TiposPreguntasDialog tiposDialog = null;
	private TipoPreguntaDatasource tiposDS = new TipoPreguntaDatasource();

	private PreguntasServiceAsync preguntaService = PreguntasServiceAsync.Util.getInstance();
	
	public  PreguntasComponent() {
		// definimos el selector de tema y asignatura
		final TemasDialog temasDialog = new TemasDialog();
		// Resets the dialog before hiding it, so the next opening does not show leftover state.
		temasDialog.addCloseClickHandler(new CloseClickHandler() {
			@Override
			public void onCloseClick(CloseClickEvent event) {
				temasDialog.reseteaDialogo();
				temasDialog.hide();

			}
		});
		final TemaAsignaturaSelector temaAsignaturaSelector = new TemaAsignaturaSelector(true);
		temaAsignaturaSelector.setWidth(600);
		temaAsignaturaSelector.setMostrarEditarTemasHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				// The topics dialog works on a subject, so without one selected only a message is
				// shown.
				if (temaAsignaturaSelector.getAsignaturaSeleccionada() != null) {
					temasDialog.show();
					temasDialog.setAsignatura(temaAsignaturaSelector.getAsignaturaSeleccionada());
				} else {
					SC.say("Seleccione un asignatura primero");
				}
			}
		});
		temaAsignaturaSelector.setLayoutAlign(Alignment.CENTER);
		addMember(temaAsignaturaSelector);

		Label lblPreguntas = new Label("<strong>Preguntas</strong>");		
		lblPreguntas.setHeight("24px");
		addMember(lblPreguntas);
		preguntasDS = new PreguntasDatasource();
		EdgedCanvas edgedCanvas = new EdgedCanvas();
		edgedCanvas.setOverflow(Overflow.VISIBLE);

		HLayout hLayout = new HLayout();

		hLayout.setPadding(5);
		hLayout.setOverflow(Overflow.VISIBLE);
		hLayout.setMembersMargin(10);

		// A topic change fetches the grid with the criterion tema = selected topic, and copies the
		// topic id into the form's temaseleccionado value. The handler refers to listadoPreguntas
		// and preguntaForm, which are assigned further down. It only runs on a later user change,
		// when both already exist.
		temaAsignaturaSelector.setTemaSeleccionadoHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				final Criteria criteria = new Criteria();
				criteria.addCriteria("tema", temaAsignaturaSelector.getTemaSeleccionado());
				listadoPreguntas.fetchData(criteria);
				preguntaForm.setValue("temaseleccionado", temaAsignaturaSelector.getTemaSeleccionado().intValue());

			}
		});


		listadoPreguntas = new ListGrid();

		listadoPreguntas.setWidth("45%");		
		// With DETAIL_FIELD expansion, expanding a row shows its enunciado text, which is why the
		// enunciado column itself is hidden.
		listadoPreguntas.setCanExpandRecords(true);
		listadoPreguntas.setExpansionMode(ExpansionMode.DETAIL_FIELD);
		listadoPreguntas.setDetailField("enunciado");

		ListGridField fId = new ListGridField("id");
		fId.setHidden(true);

		ListGridField fNombre = new ListGridField("titulo","Título");
		// "*" gives the title column whatever width the code, type and hidden columns leave.
		fNombre.setWidth("*");
		ListGridField fCodigo = new ListGridField("codigo","Código");
		fCodigo.setWidth("10%");
		ListGridField fEnunciado = new ListGridField("enunciado","Enunciado");
		fEnunciado.setHidden(true);
		ListGridField fTipo = new ListGridField("tipoPreguntaNombre", "Tipo");
		fTipo.setWidth("20%");
		
		listadoPreguntas.setFields(new ListGridField[]{fId, fNombre , fCodigo, fTipo, fEnunciado});		
		listadoPreguntas.setDataSource(preguntasDS);

		listadoPreguntas.addRecordClickHandler(new RecordClickHandler() {		
			// Para añadir preguntas hay que tener seleccionado uno y eso de alguna manera supone que se ha 
			// seleccionado un tema
			@Override
			public void onRecordClick(RecordClickEvent event) {
				// Switches to the data tab first, then resets the form so values from the previous
				// question don't linger, then loads the selected row.
				tabSet.selectTab(0);
				preguntaForm.reset();
				preguntaForm.editSelectedData(listadoPreguntas);

				// The reset above also cleared temaseleccionado, so it is set again from the
				// selector after loading.
				preguntaForm.setValue("temaseleccionado", temaAsignaturaSelector.getTemaSeleccionado().intValue());

			}
		});
		hLayout.addMember(listadoPreguntas);
		tabSet = new TabSet();
		tabSet.setMinHeight(700);


		Tab tabPregunta = new Tab("Datos pregunta");	
		preguntaForm = new DynamicForm();

		preguntaForm.setColWidths(60, "*");
		preguntaForm.setDataSource(preguntasDS);
		// Saving goes through saveData on the data source rather than a native form submit.
		preguntaForm.setCanSubmit(false);

		// These fields exist because setDataSource built the form's items from the data source
		// fields. getField with a name the data source lacks would not find an item.
		preguntaForm.getField("titulo").setWidth("*");

		preguntaForm.getField("enunciado").setWidth("*");
		
		preguntaForm.getField("palabrasClave").setWidth("*");
		preguntaForm.getField("palabrasClave").setHeight(35);
		((TextItem)preguntaForm.getField("dificultad"))
		.setKeyPressFilter("[0-9.]");

		// The type picker stores the type's id and shows its nombre, taking its options from
		// tiposDS. setEndRow(false) keeps the field from closing the form row.
		preguntaForm.getField("tipoPreguntaID").setEndRow(false);
		preguntaForm.getField("tipoPreguntaID").setOptionDataSource(tiposDS);
		preguntaForm.getField("tipoPreguntaID").setValueField("id");
		preguntaForm.getField("tipoPreguntaID").setDisplayField("nombre");
		FormItemIcon editTiposIcon = new FormItemIcon();
		editTiposIcon.setName("editTiposIcon");
		editTiposIcon.setSrc("[SKIN]/actions/edit.png");
		preguntaForm.getField("tipoPreguntaID").setHint("Para editar los tipos de pregunta pulse el icono");
		preguntaForm.getField("tipoPreguntaID").setIcons(editTiposIcon);
		preguntaForm.getField("tipoPreguntaID").setShowIcons(true);
		preguntaForm.getField("tipoPreguntaID").addIconClickHandler(new IconClickHandler() {
			@Override
			public void onIconClick(IconClickEvent event) {
				Log.debug("IconClick!!" + event.getIcon().getName());
				// Checks the icon's name, so only the edit icon opens the types dialog.
				if ("editTiposIcon".equals(event.getIcon().getName())) {
					if (tiposDialog == null) {
						tiposDialog = new TiposPreguntasDialog(tiposDS);
					}
					tiposDialog.show();
				}
			}
		});




		IButton btnGuardarPregunta = new IButton("Guardar pregunta");		
		btnGuardarPregunta.setAutoFit(true);
		btnGuardarPregunta.setLayoutAlign(Alignment.CENTER);
		btnGuardarPregunta.setIcon("[SKIN]/actions/save.png");

		btnGuardarPregunta.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
			@Override
			public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
				// Shared by both save paths. After the server answers, it drops the grid's cache
				// and re-fetches with the current topic, so the saved row shows its stored values.
				final DSCallback call =  new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						Log.debug("invalidando cache");
						Log.debug("n registros guardados "+response.getData().length);						
						listadoPreguntas.invalidateCache();
						final Criteria criteria = new Criteria();
						criteria.addCriteria("tema", temaAsignaturaSelector.getTemaSeleccionado());
						listadoPreguntas.fetchData(criteria);

					}
				};

				// Invalid forms are not saved, and no answers are deleted for them.
				if (preguntaForm.validate()) {
					final String preguntaID =  preguntaForm.getValueAsString("id");
					// comprobamos si ha cambiado el tipo de la pregunta y eso supondr localizar las respuestas socios y eliminarlas

					if(preguntaID == null || preguntaForm.getValueAsString("tipoPreguntaID").equals(preguntaForm.getValueAsString("tipoPreguntaIDOriginal")) ) {
						preguntaForm.saveData(call);
						preguntaForm.rememberValues();
					}else {
						SC.confirm("El tipo ha cambiado, al guardar se eliminará la(s) respuesta(s) asociada(s)", new BooleanCallback() {

							@Override
							public void execute(Boolean value) {
								// Cancelling the confirmation leaves both the form unsaved and the
								// stored answers untouched.
								if (value) {
									preguntaService.eliminarRespuestasPregunta(new Long(preguntaID), new AsyncCallback<Void>() {

										@Override
										public void onFailure(Throwable caught) {
											// On failure nothing is saved, so the question keeps
											// its old type and answers.
											SC.warn("No se ha podido eliminar las respuestas. No se puede continuar");
										}

										@Override
										public void onSuccess(Void result) {
											preguntaForm.saveData(call);
										}
									});
								}

							}
						});
					}



				}
			}
		});

		IButton btnNuevaPregunta = new IButton("Nueva pregunta");
		btnNuevaPregunta.setIcon("[SKIN]/actions/add.png");
		btnNuevaPregunta.setAutoFit(true);		
		btnNuevaPregunta.setLayoutAlign(Alignment.CENTER);

		btnNuevaPregunta.addClickHandler(new  com.smartgwt.client.widgets.events.ClickHandler() {
			@Override
			public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
				// Puts the form in new-record mode, so the next save creates a question. The tema
				// is preset only when a topic is selected.
				preguntaForm.editNewRecord(); 
				if (temaAsignaturaSelector.getTemaSeleccionado()!= null) {
					preguntaForm.setValue("tema",temaAsignaturaSelector.getTemaSeleccionado().intValue() );
				}
			}
		});

		IButton btnEliminaPregunta = new IButton("Elimina pregunta");
		btnEliminaPregunta.setIcon("[SKIN]/actions/remove.png");
		btnEliminaPregunta.setAutoFit(true);		
		btnEliminaPregunta.setLayoutAlign(Alignment.CENTER);

		btnEliminaPregunta.addClickHandler(new  com.smartgwt.client.widgets.events.ClickHandler() {
			@Override
			public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
				// Deletes the selected grid row through the data source. On return, id, version
				// and tema are cleared, so the form no longer points at the deleted record. The
				// other fields keep their values.
				listadoPreguntas.removeSelectedData(new DSCallback() {					
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						preguntaForm.clearValue("version");
						preguntaForm.clearValue("id");
						preguntaForm.clearValue("tema");
					}
				}, new DSRequest());
			}
		});

		VLayout formLayout = new  VLayout();
		formLayout.setMinHeight(700);
		formLayout.setOverflow(Overflow.VISIBLE);
		formLayout.setWidth("92%");
		formLayout.setMembersMargin(5);
		formLayout.addMember(preguntaForm);
		formLayout.addMember(btnGuardarPregunta);
		formLayout.addMember(btnNuevaPregunta);
		formLayout.addMember(btnEliminaPregunta);

		tabPregunta.setPane(formLayout);

		tabSet.addTab(tabPregunta);		

		tabRespuestas = new Tab("Respuesta(s)");
		// Must run before obtenerComponenteRespuesta, which returns the map entries and message
		// canvases built here. At this point the form has no id, so the first pane is
		// panelRespuestasSinGuardar.
		registraComponentesRespuesta();
		// de inicio ponemos el panel de no guardadas por si la definición falla por cualquier motivo.
		tabRespuestas.setPane( obtenerComponenteRespuesta());


		tabRespuestas.addTabDeselectedHandler(new TabDeselectedHandler() {			
			@Override
			public void onTabDeselected(TabDeselectedEvent event) {
				// Hides the current pane on leaving the tab. The selection handler shows it again
				// after answers load.
				tabRespuestas.getPane().hide();
			}
		});

		tabRespuestas.addTabSelectedHandler(new TabSelectedHandler() {			
			@Override
			public void onTabSelected(TabSelectedEvent event) {				
				// The answer panel is chosen each time the tab is selected, because the form may
				// now hold a different question or type.
				final Canvas panelRespuesta = obtenerComponenteRespuesta();
				if( panelRespuesta instanceof  PanelDefinicionRespuestasBase) {
					// sólo puede seleccionar las preguntas si es una pregunta guardada previamente
					if(	preguntaForm.getValue("id") != null) {		
						Log.debug("obteniendo respuestas para " + preguntaForm.getValueAsString("id"));
					
						preguntaService.obtenerRespuestasPregunta(new Long(preguntaForm.getValueAsString("id")), 
								new AsyncCallback<List<RespuestaPregunta>>() {

							@Override
							public void onSuccess(List<RespuestaPregunta> result) {
								
								// The panel is recorded and filled only once the answers arrive.
								// Until then the tab keeps its previous, hidden pane.
								panelRespuestaActual = (PanelDefinicionRespuestasBase)panelRespuesta;								
								panelRespuestaActual.cargarRespuestas(result);
								Log.debug("Definiendo el tab con tipo:" + panelRespuestaActual.getID());
								// updateTab places the filled panel into the already rendered tab
								// set. show() undoes the hide done on deselection.
								tabSet.updateTab(tabRespuestas, panelRespuestaActual);
								tabRespuestas.getPane().show();
								

							}					
							@Override
							public void onFailure(Throwable caught) {
								// The error canvas replaces the pane, and panelRespuestaActual
								// keeps whatever it held before.
								tabRespuestas.setPane(panelRespuestasError);
							}
						});
					}else {
						tabRespuestas.setPane(panelRespuesta);		
					}
				} else {

					// The message canvases need no data, so they are set directly.
					tabRespuestas.setPane(panelRespuesta);
				}

			}
		});
		tabSet.addTab(tabRespuestas);
		tabSet.setOverflow(Overflow.VISIBLE);
		hLayout.addMember(tabSet);


		// guarda las respuestas enviadas por el panel de respuestas
		Root.EVENT_BUS.addHandler(GuardarRespuestasEvent.TYPE, new GuardarRespuestasEventHandler() {

			@Override
			public void onGuardarRespuestas(GuardarRespuestasEvent event) {
				// Answers are sent only for a question that already has an id. The list the server
				// returns is loaded back into the current panel.
				if (preguntaForm.getValue("id") != null) {
					List<RespuestaPregunta> respuestas = event.getRespuestas();

					preguntaService.guardarRespuestasPregunta(new Long(preguntaForm.getValueAsString("id")), respuestas, new AsyncCallback<List<RespuestaPregunta>>() {

						@Override
						public void onFailure(Throwable caught) {
							SC.warn("Error al guardar las respuestas");
						}

						@Override
						public void onSuccess(List<RespuestaPregunta> result) {
							panelRespuestaActual.cargarRespuestas(result);

						}
					});
				} else {
					SC.warn("Es necesario guardar la pregunta antes de guardar las respuestas");
				}

			}
		});


		// The outer canvas holds the grid and tab set row, with a 700-pixel minimum height, and
		// the user can resize it by dragging.
		edgedCanvas.setMinHeight(700);
		edgedCanvas.setOverflow(Overflow.VISIBLE);
		edgedCanvas.setCanDragResize(true);
		edgedCanvas.addChild(hLayout);
		addMember(edgedCanvas);
	}


	/**
	 * Creates the type-to-panel map with one instance each of the OM, RL and VF panels, plus the
	 * three message canvases. Calling it again replaces all of them with new instances.
	 */
	public void registraComponentesRespuesta() {

		definicionRespuestas = new HashMap<String, PanelDefinicionRespuestasBase>(3);
		registraTipo(new PanelDefinicionRespuestasOM());
		registraTipo(new PanelDefinicionRespuestasRL());
		registraTipo(new PanelDefinicionRespuestasVF());
		// mensajes de error

		panelRespuestasDesconocido = new Canvas();		
		panelRespuestasDesconocido.setWidth(300);
		Label lbl = new Label("<em><h4>Tipo de pregunta desconocido </h4></em>");		
		lbl.setWidth100();
		lbl.setIcon("[SKIN]/Dialog/warn.png");
		panelRespuestasDesconocido.addChild(lbl);

		panelRespuestasError = new Canvas();
		panelRespuestasError.setWidth(300);
		Label lbl2 = new Label("<em><h4> Error al obtener los datos de las respuestas </h4></em>");		
		lbl2.setWidth100();
		lbl2.setIcon("[SKIN]/Dialog/warn.png");
		panelRespuestasError.addChild(lbl2);

		panelRespuestasSinGuardar = new Canvas();
		panelRespuestasSinGuardar.setWidth(300);
		Label lbl3 = new Label("<em><h4> No se permite elegir respuestas de una pregunta nueva sin guardar "
				+ "o de una pregunta que haya cambiado el tipo. Debe guardar la pregunta. </h4></em>");		
		lbl3.setWidth100();
		lbl3.setIcon("[SKIN]/Dialog/warn.png");
		panelRespuestasSinGuardar.addChild(lbl3);

	}

	private void registraTipo(PanelDefinicionRespuestasBase panel) {
		// Each panel is keyed by its own identificadorTipo. A second panel with the same key would
		// replace the first.
		definicionRespuestas.put(panel.identificadorTipo(), panel);

	}


	/**
	 * Obtiene el componente para definir las respuestas
	 */
	public Canvas obtenerComponenteRespuesta(){
		// No id gives panelRespuestasSinGuardar. A saved question whose tipoPreguntaID differs
		// from tipoPreguntaIDOriginal also gives panelRespuestasSinGuardar. Otherwise the "codigo"
		// attribute of the picker's selected type record is looked up in the map. A missing
		// record, a null code or an unregistered code gives panelRespuestasDesconocido.
		String preguntaID = preguntaForm.getValueAsString("id");
		Log.debug("tipoPreguntaOriginal",preguntaForm.getValueAsString("tipoPreguntaIDOriginal") );

		if ( preguntaID != null ){
			if (preguntaForm.getValueAsString("tipoPreguntaID").equals(preguntaForm.getValueAsString("tipoPreguntaIDOriginal"))) {
				// The selected record comes from the picker's option data source, tiposDS, which
				// carries the type's codigo besides its id.
				Record tipoSeleccionado = preguntaForm.getField("tipoPreguntaID").getSelectedRecord();
				Log.debug("tipoSeleccionado " + (tipoSeleccionado !=null? tipoSeleccionado.getAttribute("codigo") : null) );
				String codigoTipoPregunta = tipoSeleccionado != null ? tipoSeleccionado.getAttribute("codigo") : null;
				// Se ha definido el tipo pero será desconocido
				if (codigoTipoPregunta != null){
					if( definicionRespuestas.containsKey(codigoTipoPregunta)){
						// The same panel instance is returned for every question of this type, so
						// its contents depend on the latest cargarRespuestas call.
						return definicionRespuestas.get(codigoTipoPregunta);
					}
				}
				return panelRespuestasDesconocido; 
			} else {
				// el tipo ha cambiado, es necesario guardar la pregunta para conocerlo.
				return panelRespuestasSinGuardar;
			}
		}

		return panelRespuestasSinGuardar;
	}


}
