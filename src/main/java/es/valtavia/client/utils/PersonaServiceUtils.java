/*
 * Client-side calls for people and their enrolments. Save, validate and delete build their URL
 * from a TipoAcceso segment, so the same code serves students and authors. The enrolment calls and
 * the subject lookup always use the alumnos path. Each method sends one asynchronous request and
 * reports back through a JsonRequestAction. Only validarUsuario routes its failures to
 * failureAction; the other methods show an SC warning instead.
 */
package es.valtavia.client.utils;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.JsArray;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.json.client.JSONException;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;

import es.valtavia.shared.model.AsignaturaOverlay;
import es.valtavia.shared.model.PersonaOverlay;

import java.util.ArrayList;
import java.util.List;

public class PersonaServiceUtils {

	/* Alumno */
	public static void guardarUsuario(
			final TipoAcceso tipoAcceso,
			final Record datosAlumno,
			final JsonRequestAction successAction) {
		// ACCESO_ALUMNO gives services/api/alumnos/save.json, and ACCESO_AUTOR gives
		// services/api/autores/save.json.
		String urlsave = GWT.getHostPageBaseURL() + "services/api/" + tipoAcceso.getTipo() + "/save.json";
		RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, urlsave);
		builder.setHeader("Content-Type", "application/json");
	    builder.setHeader("Pragma", "no-cache");
	    						
	    try {
	    	// The Record's JavaScript object is serialised whole as the request body.
	    	JSONObject nuevoAlumno = new JSONObject(datosAlumno.getJsObj());
	    	builder.sendRequest(nuevoAlumno.toString(), new RequestCallback() {
	        // Transport errors only warn, so successAction hears nothing in that case.
	        public void onError(Request request, Throwable exception) {
	        	SC.warn("Error al guardar el alumno");
	        }


	        // Only a 200 answer is parsed and passed to successAction; any other status is reported.
	        public void onResponseReceived(Request request, Response response) {
	        	if (response.getStatusCode() != Response.SC_OK) {
	        		SC.warn("Error al guardar el alumno");
	        		return;
	        	}
	        	// successAction receives the copy returned by the server, not the submitted
	        	// Record, so any server-assigned fields such as an id are included.
	        	PersonaOverlay alumnoGuardado = PersonaOverlay.fromJson(response.getText());
	        	successAction.successAction(new Record(alumnoGuardado));
	        }

	      });
	    } catch (RequestException e) {
	    	SC.warn("Error al guardar el alumno");
	    }
	}
		
	/* Busca las asignaturas de un alumno por id */
	public static void obtenerAsignaturasAlumno(Long alumno,final JsonRequestAction actions) {
	    java.util.Date now = new java.util.Date();
	    // The student id goes into the path, and the timestamp keeps the browser from serving a
	    // cached list. For example, id 12 gives alumnos/12/asignaturas.json?now= followed by the
	    // current milliseconds.
	    String url = GWT.getHostPageBaseURL() + "services/api/alumnos/"+ alumno +"/asignaturas.json?now=" + now.getTime();
	    RequestBuilder builder = new RequestBuilder(RequestBuilder.GET, url);
	    builder.setHeader("Pragma", "no-cache");
	    
	    try {
	    	builder.sendRequest(null, new RequestCallback() {
		
	    		public void onError(Request request, Throwable exception) {
		            SC.warn("Error al obtener las asignaturas");
		        }
		        
		        public void onResponseReceived(Request request, Response response) {
		            if (Response.SC_OK == response.getStatusCode()) {
		                try {
		                	// Each subject goes to actionRecord as it is read, and the full list
		                	// then goes to resultsAction. A parse error or a non-200 status only
		                	// warns and calls neither hook.
		                	JsArray<AsignaturaOverlay> data = AsignaturaOverlay.arrayFromJson(response.getText());
		                	List<AsignaturaOverlay> asignaturas = new ArrayList<AsignaturaOverlay>();
				        	for(int i = 0; i < data.length();i++){
				        		asignaturas.add(data.get(i));
				        		actions.actionRecord(data.get(i));
				        	}
				        	
				        	actions.resultsAction(asignaturas);
		                } catch (JSONException e) {
		                	SC.warn("Error al obtener las asignaturas");
		                }
		            } else {
		            	SC.warn("Error al obtener las asignaturas");
		            }
		        }

			});
	    } catch (RequestException e) {
	    	SC.warn("Error al obtener las asignaturas");
	    }
	}
	
	/* Matricular alumno a una asignatura */
	public static void matriculaAsignatura(final String alumno, final AsignaturaOverlay asignatura, final JsonRequestAction successAction) {
		// The subject's int id is boxed into a Long for the asig query parameter. For example,
		// student "u1" and id 5 give alumnos/u1/nuevaMatricula.json?asig=5.
		int id = asignatura.getId();
		Long asigId = new Long(id);
		if (asigId != null) {
			String url = GWT.getHostPageBaseURL() + "services/api/alumnos/" + alumno + "/nuevaMatricula.json?asig=" + asigId;
		    RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, url);
		    builder.setHeader("Content-Type", "application/json");
		    builder.setHeader("Pragma", "no-cache");

		    try {
		    	builder.sendRequest(null, new RequestCallback() {
			        public void onError(Request request, Throwable exception) {
			            SC.warn("Error al matricular al alumno");
			        }

			        public void onResponseReceived(Request request, Response response) {
			        	// The server answers 304 when the enrolment already exists, which is shown
			        	// as information rather than an error. Any other status calls
			        	// successAction(null), the Record overload with no data.
			        	if(response.getStatusCode() == Response.SC_NOT_MODIFIED ){
			        		SC.say("Ya est\u00e1 matriculado de esa asignatura");
			        	}else{
			        		successAction.successAction(null);
			        	}
			        	
			        }
		      });
		    } catch (RequestException e) {
		    	SC.warn("Error al matricular al alumno");
		    }	    
		}
	}
		  
	/* Desmatricular alumno de una asignatura */
	public static void desMatriculaAsignatura(final String alumno, final AsignaturaOverlay asignatura, final JsonRequestAction successAction) {
		int id = asignatura.getId();
		Long asigId = new Long(id);
		if (asigId != null) {
			String url = GWT.getHostPageBaseURL() + "services/api/alumnos/" + alumno + "/desmatricula.json?asig=" + asigId;
		    RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, url);
		    builder.setHeader("Content-Type", "application/json");
		    builder.setHeader("Pragma", "no-cache");
		    
			    try {
			    	builder.sendRequest(null, new RequestCallback() {
				        public void onError(Request request, Throwable exception) {
				            SC.warn("Error al desmatricular al alumno");
				        }

				        public void onResponseReceived(Request request, Response response) { 
				        	// 304 here means the student was not enrolled. Any other status calls
				        	// the no-argument successAction, unlike matriculaAsignatura, which
				        	// calls the Record overload with null.
				        	if(response.getStatusCode() == Response.SC_NOT_MODIFIED ){
				        		SC.say("No est\u00e1 matriculado de esa asignatura");
				        	}else{
				        		successAction.successAction();	
				        	}
			        	
					    }
			      });
			    } catch (RequestException e) {
			    	SC.warn("Error al desmatricular al alumno");
			    }
		}
	}
	
	public static void validarUsuario(
			final TipoAcceso tipoAcceso,
			String usuario,
			String clave,
			final JsonRequestAction successAction) {
		
		String url = GWT.getHostPageBaseURL() + "services/api/" + tipoAcceso.getTipo() + "/validarUsuario.json";

		RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, url);
		builder.setHeader("Content-Type", "application/json");
		builder.setHeader("Pragma", "no-cache");
								
		// The credentials travel in a JSON body such as {"usuario":"u1","clave":"k1"} rather than
		// in the URL.
		JSONObject obj = new JSONObject();
		obj.put("usuario", new JSONString(usuario));
		obj.put("clave", new JSONString(clave));
		
			try {
			    builder.sendRequest(obj.toString(), new RequestCallback() {			    	
					public void onResponseReceived(Request request,
							Response response) {
						// An unknown user is answered with 404 and an empty body, which is not JSON.
						if(response.getStatusCode() == Response.SC_OK && response.getText() != null){
				        	PersonaOverlay alumnoValidado = PersonaOverlay.fromJson(response.getText());
				        	// A parsed object without a usuario value is also treated as a failed
				        	// login.
				        	if(alumnoValidado != null && alumnoValidado.getUsuario() != null){
					        	successAction.successAction(new Record(alumnoValidado));
				        	}else{
				        		successAction.failureAction();
				        	}
						}else{
							successAction.failureAction();
						}
			        }
	
					// Transport errors and unsendable requests both end in failureAction, so the
					// caller hears about every outcome of a login attempt.
					@Override
					public void onError(Request request, Throwable exception) {
						successAction.failureAction();		        
					}
			        
			      });
			} catch (RequestException e) {
				successAction.failureAction();
			}
					
		}
		
		public static void borrarUsuario(final TipoAcceso tipoAcceso, String userId, final JsonRequestAction successAction) {
			// For example, ACCESO_AUTOR and id "3" give services/api/autores/borrar/3.json. This
			// class does not extend BaseServiceUtils, so borrarEntidad is not reused here.
			String urlremove = GWT.getHostPageBaseURL() + "services/api/" + tipoAcceso.getTipo() + "/borrar/"+ userId+".json";
		    RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, urlremove);
		    builder.setHeader("Content-Type", "application/json");
		    builder.setHeader("Pragma", "no-cache");
		    
		    try {
		    	builder.sendRequest(null, new RequestCallback() {

					public void onResponseReceived(Request request,
							Response response) {
						// Any received response, whatever its status, calls the no-argument
						// successAction. Only a transport error or an unsendable request warns.
						successAction.successAction();
					}
			        public void onError(Request request, Throwable exception) {
			            SC.warn("Error al eliminar el usuario");
			        }
		      });
		    } catch (RequestException e) {
		    	SC.warn("Error al eliminar el usuario");
		    }
		}

}
