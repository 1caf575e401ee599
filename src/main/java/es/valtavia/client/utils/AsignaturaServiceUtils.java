/*
 * Client-side calls to the subject endpoints. A save posts the Record's fields as JSON and passes
 * the server's saved copy back through a JsonRequestAction. A delete goes through the shared
 * removal helper inherited from BaseServiceUtils.
 */
package es.valtavia.client.utils;

import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.json.client.JSONObject;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;

import es.valtavia.shared.model.AsignaturaOverlay;

public class AsignaturaServiceUtils extends BaseServiceUtils {

	/* Asignaturas */
	public static void guardarAsignatura(final Record datosAsignatura, final JsonRequestAction successAction) {
		String urlsave = GWT.getHostPageBaseURL() + "services/api/asignaturas/save.json";
	    RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, urlsave);
	    builder.setHeader("Content-Type", "application/json");
	    builder.setHeader("Pragma", "no-cache");
	    						
	    try {
	    	// The Record's underlying JavaScript object is serialised whole, so every attribute
	    	// set on the Record is sent in the body.
	    	JSONObject nuevaAsignatura = new JSONObject(datosAsignatura.getJsObj());
	    	builder.sendRequest(nuevaAsignatura.toString(), new RequestCallback() {
		        public void onError(Request request, Throwable exception) {
		            SC.warn("Error al guardar la asignatura");
		        }
	
		        public void onResponseReceived(Request request, Response response) {
		        	// Only a 200 answer is parsed. Any other status goes to failureAction, while
		        	// transport errors and unsendable requests only warn and call neither hook.
		        	if(response.getStatusCode() == Response.SC_OK){
		        		AsignaturaOverlay asignaturaGuardada = AsignaturaOverlay.fromJson(response.getText());
		        		successAction.successAction(new Record(asignaturaGuardada));
		
		        	}else{
		        		successAction.failureAction();
		        	}
		        }
	      });
	    } catch (RequestException e) {
	    	SC.warn("Error al guardar la asignatura");
	    }
	}

	public static void borrarAsignatura(String asignaturaId, final JsonRequestAction successAction) {
		// For id "7" this posts to services/api/asignaturas/borrar/7.json.
		borrarEntidad("asignaturas","borrar",asignaturaId,successAction);
	}
	
}
