/*
 * Shared delete helper: it sends one bodiless POST to a URL built from a service name, an
 * operation and an entity id. The outcome is reported through the no-argument success and failure
 * hooks of a JsonRequestAction.
 */
package es.valtavia.client.utils;

import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.smartgwt.client.util.SC;

public class BaseServiceUtils {

	public static void borrarEntidad(final String servicio, final String operacion, String idEntidad, final JsonRequestAction successAction){
		
		// For example servicio "asignaturas", operacion "borrar" and id "7" give the host page
		// base URL followed by services/api/asignaturas/borrar/7.json.
		String urlremove = GWT.getHostPageBaseURL() + "services/api/" + servicio + "/" + operacion + "/"+ idEntidad+".json";
	    RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, urlremove);
	    builder.setHeader("Content-Type", "application/json");
	    builder.setHeader("Pragma", "no-cache");

	    try {
	    	// No body is sent, so the id in the path is all the server receives.
	    	builder.sendRequest(null, new RequestCallback() {
		        public void onError(Request request, Throwable exception) {
		            SC.warn("Error al eliminar el elemento");
		        }
	
				public void onResponseReceived(Request request, Response response) {
		        	// A status other than 200 or 204 (a call that returns nothing) warns and then
		        	// calls failureAction. Transport errors only warn, so successAction gets no
		        	// callback in that case.
		        	if(response.getStatusCode() != Response.SC_OK && response.getStatusCode() != Response.SC_NO_CONTENT){
		        		SC.warn("Error al eliminar el elemento");
		        		successAction.failureAction();
		        	}else{
		        		successAction.successAction();
		        	}
		        }
	      });
	    } catch (RequestException e) {
	    	// A request that cannot be sent only warns; no hook of successAction is called.
	    	SC.warn("Error al eliminar el elemento");
	    }
		
	}
	
}
