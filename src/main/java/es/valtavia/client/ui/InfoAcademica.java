/*
 * Shows academic data in four tabs (centros, asignaturas, matrículas, autores), each created with
 * an ID and a component as its pane. Selecting a tab tells that tab's component to reload. The
 * centros tab empties its component and refills it record by record from CentroServiceUtils. A
 * CentrosChangedEvent on the shared event bus makes the asignaturas component refresh its centros.
 * The matrículas component is given the asignaturas component's data source, so asignaturas must
 * be built first, and setName switches the visible tab by ID.
 */
package es.valtavia.client.ui;

import com.allen_sauer.gwt.log.client.Log;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.tab.Tab;
import com.smartgwt.client.widgets.tab.TabSet;
import com.smartgwt.client.widgets.tab.events.TabSelectedEvent;
import com.smartgwt.client.widgets.tab.events.TabSelectedHandler;

import es.valtavia.client.ui.events.CentrosChangedEvent;
import es.valtavia.client.ui.events.CentrosChangedEventHandler;
import es.valtavia.client.utils.CentroServiceUtils;
import es.valtavia.client.utils.JsonRequestAction;

public class InfoAcademica extends HLayout implements InfoAcademicaView {

	private InfoAcademicaView.Presenter listener;
    /**
     * Replaced by setName; in the constructor it is only logged, and the first tab added is the
     * one shown at start.
     */
    private String defaultTab = "centros";
    private Label lblEstado;
	private CentrosComponent centrosComponent;
	private AsignaturasComponent asignaturasComponent;
	private MatriculasComponent matriculasComponent;
	private AutoresComponent autoresComponent;
	private TabSet tabSet;

	public InfoAcademica() {	
		Log.debug("InfoAcademica!!");    
		
		setWidth("98%");          
      
        tabSet = new TabSet();   
        tabSet.setWidth100();      
        tabSet.setHeight(700);   
        tabSet.addTabSelectedHandler(new TabSelectedHandler() {  
        public void onTabSelected(TabSelectedEvent event) {  
            
            } });           
        
        final Tab tabCentros = new Tab("Centros");    
        tabCentros.setID("centros");

        tabCentros.addTabSelectedHandler(new TabSelectedHandler() {
			public void onTabSelected(TabSelectedEvent event) {		
				
				// Emptying first keeps a reselected tab from showing each centro twice, since
				// records are added one at a time below.
				centrosComponent.limpiaCentros();
				CentroServiceUtils.obtenerCentros(lblEstado,  new JsonRequestAction() {	

					@Override
					public void actionRecord(Record r) {
						centrosComponent.addCentro(r);						
					}
				});

			}
		});
        
        // Built after the handler above is registered; this works because the handler reads the
        // field only when the tab is later selected.
        centrosComponent = new CentrosComponent();
        
        tabCentros.setPane(centrosComponent);        
        tabSet.addTab(tabCentros);

        Tab tabAsignaturas = new Tab("Asignaturas");   
        tabAsignaturas.setID("asignaturas");

        tabAsignaturas.addTabSelectedHandler(new TabSelectedHandler() {
			@Override
			public void onTabSelected(TabSelectedEvent event) {
				asignaturasComponent.actualizarAsignaturas();
			}
		});


        asignaturasComponent = new AsignaturasComponent();
        // Registered on the application-wide bus, so changes to centros made anywhere refresh the
        // asignaturas component even when its tab is not showing.
        Root.EVENT_BUS.addHandler(CentrosChangedEvent.TYPE, new CentrosChangedEventHandler() {
			@Override
			public void onCentrosChanged(CentrosChangedEvent event) {
				asignaturasComponent.actualizarCentros();
			}
		});
      
        tabAsignaturas.setPane(asignaturasComponent);             
        tabSet.addTab(tabAsignaturas);

      
   	    Tab tabMatriculas = new Tab("Alumnos y matr\u00edculas");   
   	    tabMatriculas.setID("matriculas");

   	    // Needs asignaturasComponent to exist already, since it shares that component's data
   	    // source.
   	    matriculasComponent = new MatriculasComponent(asignaturasComponent.getDs());
   	    tabMatriculas.addTabSelectedHandler(new TabSelectedHandler() {
			@Override
			public void onTabSelected(TabSelectedEvent event) {
				matriculasComponent.actualizarAlumnos();
			}
		});
   	    tabMatriculas.setPane(matriculasComponent);             
        tabSet.addTab(tabMatriculas);
        

        Tab tabAutores = new Tab("Autores");   
        tabAutores.setID("autores");
        
        autoresComponent = new AutoresComponent();
        tabAutores.addTabSelectedHandler(new TabSelectedHandler() {
			@Override
			public void onTabSelected(TabSelectedEvent event) {
				autoresComponent.actualizarAutores();
			}
		});
        tabAutores.setPane(autoresComponent);             
        tabSet.addTab(tabAutores);
		
        Log.debug("defaulttab : " + defaultTab);
		addMember(tabSet);
	}

	@Override
	public void setName(String tabID) {
		Log.debug("Setting infoAcademica::" + tabID);
		// The place's token names the tab to show: centros, asignaturas, matriculas or autores
		defaultTab = tabID;
		// selectTab with a string looks the tab up by the IDs given through setID, so only
		// centros, asignaturas, matriculas or autores match.
		tabSet.selectTab(defaultTab);
	}

	@Override
	public void setPresenter(Presenter presenter) {
		this.listener = presenter;
	}

}
