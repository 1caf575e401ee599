package es.valtavia.client.ui;

import com.allen_sauer.gwt.log.client.Log;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.client.widgets.tab.Tab;
import com.smartgwt.client.widgets.tab.TabSet;

import es.valtavia.client.ui.ds.TipoPreguntaDatasource;

public class Evaluaciones extends VLayout implements PanelEvaluacionesView {

	private Presenter listener;

	/**
	 * All four tab panes are built here, when the panel is created, not when a tab is first
	 * opened. The type-of-question tab gets its own new data source.
	 */
	public Evaluaciones() {
		Log.debug("Evaluaciones!!");
		
		TabSet tabSet = new TabSet();
		
		Tab tab_1 = new Tab("Gestión de preguntas");
		// Panel principal Preguntas
		PreguntasComponent preguntasComponent = new PreguntasComponent();
		tab_1.setPane(preguntasComponent);
		tabSet.addTab(tab_1);
		Tab tab_2 = new Tab("Evaluaciones");
		EvaluacionesComponent evComponent = new EvaluacionesComponent();
		tab_2.setPane(evComponent);
		tabSet.addTab(tab_2);
		Tab tab_3 = new Tab("Corregir evaluaciones");
		CorreccionesComponent correciones = new CorreccionesComponent();
		tab_3.setPane(correciones);
		tabSet.addTab(tab_3);
		Tab tab_4 = new Tab("Tipos de pregunta");
		TiposPreguntasDialog tiposPreguntas = new TiposPreguntasDialog(new TipoPreguntaDatasource());
		tab_4.setPane(tiposPreguntas);
		tabSet.addTab(tab_4);
		
		preguntasComponent.setVisible(true);
		evComponent.setVisible(true);
		correciones.setVisible(true);
		tiposPreguntas.setVisible(true);
		
		// The tab set can be resized by dragging its edges.
		tabSet.setCanDragResize(true);
		addMember(tabSet);
		
	}

	@Override
	public void setName(String helloName) {
		Log.debug("Setting panelEvaluaciones::name");
	}

	@Override
	public void setPresenter(Presenter listener) {
		this.listener = listener;
	}

}
