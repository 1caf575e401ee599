/*
 * Serves as the GWT entry point that wires the application's place/activity navigation and two
 * page links. onModuleLoad takes the event bus and place controller from ClientFactory and
 * publishes the bus in the static EVENT_BUS. It then attaches an ActivityManager that shows
 * activities in appWidget, and registers history handling with DummyPanelPlace as the default.
 * Finally it adds appWidget to the "content" element and handles the current history token. JSNI
 * code sets onclick handlers on the disconnect and information links, and the disconnect handler
 * calls back into desconectarUsuario.
 */
package es.valtavia.client.ui;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.activity.shared.ActivityManager;
import com.google.gwt.activity.shared.ActivityMapper;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceController;
import com.google.gwt.place.shared.PlaceHistoryHandler;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.web.bindery.event.shared.EventBus;
import com.smartgwt.client.util.SC;

import es.valtavia.client.ClientFactory;
import es.valtavia.client.mvp.AppActivityMapper;
import es.valtavia.client.mvp.AppPlaceHistoryMapper;
import es.valtavia.client.place.DummyPanelPlace;
import es.valtavia.shared.services.SesionServiceAsync;

/**
 * Entry point classs
 */
public class Root implements EntryPoint {

	private SesionServiceAsync sesionService  = SesionServiceAsync.Util.getInstance();
	private RootOneWidget appWidget = new RootOneWidget();
	
	private Place defaultPlace = new DummyPanelPlace();
	/**
	 * Static so widgets such as PreguntasComponent can add handlers without a reference to Root.
	 * It stays null until onModuleLoad assigns it.
	 */
	public static EventBus EVENT_BUS;
	private PlaceController placeController;

	private ClientFactory clientFactory;
		

	/**
    * This is the entry point method.
    */
  public void onModuleLoad() {
	  //obtenemos el cliente factory
	  clientFactory = GWT.create(ClientFactory.class);
	  EventBus eventBus = clientFactory.getEventBus();
	  Root.EVENT_BUS = eventBus;
	  this.placeController = clientFactory.getPlaceController();
	  
	  // asociamos el activityMapper
	  ActivityMapper activityMapper = new AppActivityMapper(clientFactory);
	  // On each place change posted to the bus, AppActivityMapper chooses the activity, and its
	  // view is shown inside appWidget.
	  ActivityManager activityManager = new ActivityManager(activityMapper, eventBus);
	  activityManager.setDisplay(appWidget);
      
	    // crear mopa app place history
	    AppPlaceHistoryMapper historyMapper =
	        GWT.create(AppPlaceHistoryMapper.class);
	    PlaceHistoryHandler historyHandler =
	        new PlaceHistoryHandler(historyMapper);
	    // Registering comes before handleCurrentHistory, so the initial URL token is turned into a
	    // place through the controller. When there is no token, defaultPlace is used.
	    historyHandler.register(placeController, eventBus, defaultPlace);
	    RootPanel.get("content").add(appWidget);
	    historyHandler.handleCurrentHistory();
		
	    // asociamos el evento de click de desconexión
	    Element link = DOM.getElementById("disconectLink");
	    // Looks up both links by element id in the host page.
	    setDisconectLink(link, this);

	    Element infoLink = DOM.getElementById("informationLink");
	    setInformationLink(infoLink);
    
  }
  

  /**
   * Clicking the information link opens a SmartClient "say" dialog with fixed text. Returning
   * false stops the browser from following the link.
   */
  private native void setInformationLink(Element infoLink) /*-{
	  infoLink.onclick = function (eventObj) {
                $wnd.isc.say("Proyecto de Fin de Carrera de Ana Ejemplo        Para más información contactar con contacto@ejemplo.example");                
                return false;                
	  };
  }-*/;
  
  private native void setDisconectLink(Element domElement, Root root) /*-{
	  domElement.onclick = function () { 
			root.@es.valtavia.client.ui.Root::desconectarUsuario()();						       	    	
	  
	  };
	  
  }-*/;
  /**
   * Shows an alert, then asks the server to end the session. On success it replaces the link text,
   * clears the user name element, clears the student panel from ClientFactory and navigates to
   * DummyPanelPlace. On failure it shows a warning. It returns false right away, before the server
   * replies.
   */
  protected boolean desconectarUsuario() {  
	  Window.alert("Desconectando...");
	  Log.debug("desceonctando usuario");
	  sesionService.desconectarUsuario(new AsyncCallback<Boolean>() {
		
		@Override
		public void onSuccess(Boolean result) {
				Element disconLink = DOM.getElementById("disconectLink");
				disconLink.setInnerHTML("<em>(no conectado)</em>");
				Element nombreUsuario = DOM.getElementById("nombreUsuario");
				nombreUsuario.setInnerHTML("");
				clientFactory.getPanelAlumnos().limpiaAlumno();
				placeController.goTo(new DummyPanelPlace());
	
		}
		
		@Override
		public void onFailure(Throwable caught) {
			SC.warn("No se ha podido desconectar la sesi\u00f3n. Debe salir del navegador para cerrar");			
			
		}
	});
    return false;
  }



}
