/*
 * Fetches the list of centres and the list of courses with GET requests and feeds each result into
 * a JsonRequestAction. Both methods follow the same path. A timestamp is appended to the URL, and
 * a 200 answer is parsed into overlay objects. Each object is passed to actionRecord as it is
 * read, and the complete list goes to resultsAction afterwards. Every failure, whether transport
 * error, bad status, parse error or unsendable request, is shown only in the optional status label
 * and never reaches the action.
 */
package es.valtavia.client.utils;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.JsArray;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONException;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;
import com.smartgwt.client.widgets.Label;

import es.valtavia.shared.model.CentroOverlay;
import es.valtavia.shared.model.CursoOverlay;

import java.util.ArrayList;
import java.util.List;

public class CentroServiceUtils {
	
	/**
	 * lblEstado may be null, so every write to it is guarded.
	 */
	public static void obtenerCentros(final Label lblEstado, final JsonRequestAction actions) {
	    java.util.Date now = new java.util.Date();
	    // The current time in milliseconds as the now parameter makes each request URL distinct,
	    // so the browser cannot answer it from its cache.
	    String url = GWT.getHostPageBaseURL() + "services/api/centros/list.json?now=" + now.getTime();
	    RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, url);
	    builder.setHeader("Pragma", "no-cache");

	    Log.debug(GWT.getHostPageBaseURL());
	    Log.debug(GWT.getModuleBaseURL());

	    try {
			    builder.sendRequest(null, new RequestCallback() {
			
		        public void onError(Request request, Throwable exception) {
		            if (lblEstado != null) {
		            	lblEstado.setContents("Couldn't retrieve JSON");
		            }
		        }

		        public void onResponseReceived(Request request, Response response) {
		            if (Response.SC_OK == response.getStatusCode()) {
		                try {
		                	// arrayFromJson turns the body into a JavaScript array of centre
		                	// overlays.
		                	JsArray<CentroOverlay> data = CentroOverlay.arrayFromJson(response.getText());

		                	// The body is parsed a second time with the strict parser, whose
		                	// result is used here only to count the elements for the status label.
		                	// parseStrict throws JSONException on a malformed body, which the
		                	// catch below reports.
		                	JSONValue jsonValue = JSONParser.parseStrict(response.getText());
		                	JSONArray jsonArray = jsonValue.isArray();

		                	List<CentroOverlay> centros = new ArrayList<CentroOverlay>();
				        	// Each centre is both collected into the list and handed to
				        	// actionRecord(JavaScriptObject), which wraps it in a Record before
				        	// calling the Record overload.
				        	for(int i = 0; i < data.length();i++){
				        		centros.add(data.get(i));
				        		actions.actionRecord(data.get(i));
				        	}
		                	
		                	// resultsAction runs only after every actionRecord call, with the list
		                	// in the server's order. An empty array gives an empty list and no
		                	// actionRecord calls.
		                	actions.resultsAction(centros);
		                	
		                    if (lblEstado != null) {
		                        // The count comes from the strict parse, so it equals
		                        // data.length() for a well-formed array.
		                        lblEstado.setContents("Recibidos "  + jsonArray.size()+ " elementos por json");
		                    }
		                } catch (JSONException e) {
		                    if (lblEstado != null) {
		                    	lblEstado.setContents("Could not parse JSON");
		                    }
		                }
		            } else {
		                if (lblEstado != null) {
		                	lblEstado.setContents("Couldn't retrieve JSON ("
		                            + response.getStatusText() + ")");
		                }
		            }
		        }

			});
	    } catch (RequestException e) {
	        if (lblEstado != null) {
	        	lblEstado.setContents("Couldn't retrieve JSON");
	        }
	    }
	}
	
	public static void obtenerCursos(final Label lblEstado, final JsonRequestAction actions) {
	    java.util.Date now = new java.util.Date();
	    // Same request pattern as obtenerCentros, aimed at the courses list.
	    String url = GWT.getHostPageBaseURL() + "services/api/cursos/list.json?now=" + now.getTime();
	    RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, url);
	    builder.setHeader("Pragma", "no-cache");
	    
	    try {
	    	builder.sendRequest(null, new RequestCallback() {
		
		        public void onError(Request request, Throwable exception) {
		            if (lblEstado != null) {
		            	lblEstado.setContents("Couldn't retrieve JSON");
		            }
		        }
		        
		        public void onResponseReceived(Request request, Response response) {
		            if (Response.SC_OK == response.getStatusCode()) {
		                try {
		                	// Unlike obtenerCentros, there is no second strict parse here, and a
		                	// successful load leaves lblEstado unchanged.
		                	JsArray<CursoOverlay> data = CursoOverlay.arrayFromJson(response.getText());

		                	List<CursoOverlay> cursos = new ArrayList<CursoOverlay>();
				        	for(int i = 0; i < data.length();i++){
				        		cursos.add(data.get(i));
				        		actions.actionRecord(data.get(i));
				        		
				        	}
				        	
				        	actions.resultsAction(cursos);
		                	
		                } catch (JSONException e) {
		                    if (lblEstado != null) {
		                    	lblEstado.setContents("Could not parse JSON");
		                    }
		                }
		            } else {
		                if (lblEstado != null) {
		                	lblEstado.setContents("Couldn't retrieve JSON ("
		                            + response.getStatusText() + ")");
		                }
		            }
		        }

			});
	    } catch (RequestException e) {
	        if (lblEstado != null) {
	        	lblEstado.setContents("Couldn't retrieve JSON");
	        }
	    }
	}
}
