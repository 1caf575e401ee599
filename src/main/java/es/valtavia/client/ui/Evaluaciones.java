/*
 * Evaluation management view: a tab set with four tabs, for questions, evaluaciones, corrections
 * and question types, each holding a component built once in the constructor. As a
 * PanelEvaluacionesView, setName only logs and setPresenter stores the presenter.
 */
package es.valtavia.client.ui;

import com.allen_sauer.gwt.log.client.Log;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.client.widgets.tab.Tab;
import com.smartgwt.client.widgets.tab.TabSet;

import es.valtavia.client.ui.ds.TipoPreguntaDatasource;

public class Evaluaciones extends VLayout implements PanelEvaluacionesView {

	private Presenter listener;

	public Evaluaciones() {
		Log.debug("Evaluaciones!!");
		
		TabSet tabSet = new TabSet();
		
		Tab tabPreguntas = new Tab("Gestión de preguntas");
		// Panel principal Preguntas
		PreguntasComponent preguntasComponent = new PreguntasComponent();
		tabPreguntas.setPane(preguntasComponent);
		tabSet.addTab(tabPreguntas);
		Tab tabEvaluaciones = new Tab("Evaluaciones");
		EvaluacionesComponent evComponent = new EvaluacionesComponent();
		tabEvaluaciones.setPane(evComponent);
		tabSet.addTab(tabEvaluaciones);
		Tab tabCorrecciones = new Tab("Corregir evaluaciones");
		CorreccionesComponent correcciones = new CorreccionesComponent();
		tabCorrecciones.setPane(correcciones);
		tabSet.addTab(tabCorrecciones);
		Tab tabTipos = new Tab("Tipos de pregunta");
		// The question-types tab gets its own new TipoPreguntaDatasource instance.
		TiposPreguntasDialog tiposPreguntas = new TiposPreguntasDialog(new TipoPreguntaDatasource());
		tabTipos.setPane(tiposPreguntas);
		tabSet.addTab(tabTipos);
		
		// Each pane is marked visible; which one appears on screen is still decided by the
		// selected tab.
		preguntasComponent.setVisible(true);
		evComponent.setVisible(true);
		correcciones.setVisible(true);
		tiposPreguntas.setVisible(true);
		
		// Lets the user resize the tab set by dragging its edges.
		tabSet.setCanDragResize(true);
		addMember(tabSet);
		
	}

	@Override
	public void setName(String name) {
		Log.debug("Setting panelEvaluaciones::name");
	}

	@Override
	public void setPresenter(Presenter listener) {
		this.listener = listener;
	}

}
