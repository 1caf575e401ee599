/*
 * Start page with three history links, for academic information, evaluation management and the
 * student panel; each token names a place and a starting section, e.g.
 * PanelAcademicaPlace:centros. As its DummyPanelView, setName only logs and setPresenter stores
 * the presenter.
 */
package es.valtavia.client.ui;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.ui.Hyperlink;
import com.smartgwt.client.widgets.layout.VLayout;

public class DummyPanel extends VLayout implements DummyPanelView {
	
	private Presenter listener;    
  
  public DummyPanel() {
	setWidth("80%");
	setPageLeft(40);
	setTop(20);
    Log.debug("DummyPanel !!");
    
    // The false argument makes the link text plain text rather than HTML.
    Hyperlink hprlnkInformacionAcademica = new Hyperlink("Información académica", false, "PanelAcademicaPlace:centros");
    addMember(hprlnkInformacionAcademica);
    
    Hyperlink hprlnkGestionEvaluaciones = new Hyperlink("Gestión de evaluaciones", false, "PanelEvaluacionesPlace:preguntas");
    
    addMember(hprlnkGestionEvaluaciones);
    
    Hyperlink hprlnkPanelDeAlumnos = new Hyperlink("Panel de alumnos", false, "PanelAlumnosPlace:alumno");
    addMember(hprlnkPanelDeAlumnos);
  }

  @Override
  public void setName(String name) {
    Log.debug("Setting dummyPanel::name");
  }
  
  @Override
  public void setPresenter(Presenter listener) {
    this.listener = listener;
  }
}
