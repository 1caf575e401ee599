/*
 * Supplies per-student evaluation rows for a subject, filled from an asynchronous RPC call.
 * transformRequest builds a success response that carries the caller's clientContext and hands
 * fetches to executeFetch. executeFetch reads asignatura_id from the criteria, calls the
 * evaluation service and turns each returned DTO into a ListGridRecord. It then completes the
 * request with processResponse under the original request id. Add, remove and update requests
 * reach no processResponse call here.
 */
package es.valtavia.client.ui.ds;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceDateField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import es.valtavia.client.ui.EstadoEvaluacion;
import es.valtavia.shared.dto.EvaluacionAlumno;
import es.valtavia.shared.services.EvaluacionServiceAsync;

import java.util.List;

public class EvaluacionAlumnoDatasource extends DatasourceEvaltics {
	   
    /**
     * Reference to the asynchronous service for use during RPC communication with the server side.
     */
	private final static EvaluacionServiceAsync evaluacionService = EvaluacionServiceAsync.Util.getInstance();
                   
    public EvaluacionAlumnoDatasource() {
           setDataFormat(DSDataFormat.JSON);
                   
           DataSourceField fId= new DataSourceField("id", FieldType.INTEGER);
           fId.setPrimaryKey(true);
           fId.setHidden(true);  
           addField(fId);     
           
           DataSourceField fAsigID= new DataSourceField("asignaturaID", FieldType.INTEGER);
           // asignaturaID is marked required and hidden. It is added to the data source only
           // further down, together with the other fields.
           fAsigID.setRequired(true);
           fAsigID.setHidden(true);  
           
           DataSourceField fEstado= new DataSourceField("estado", FieldType.TEXT);
           fEstado.setHidden(true);  
           
           DataSourceField fAlumnoDNI= new DataSourceField("alumnoDNI", FieldType.TEXT);
           DataSourceField fAlumnoNombre= new DataSourceField("alumnoNombre", FieldType.TEXT);
           DataSourceField fFecha= new DataSourceDateField("fecha");
           DataSourceField fVersion= new DataSourceIntegerField("version");
           fVersion.setHidden(true);
          
           // Fields are added in this order after the id, which fixes their position in the data
           // source.
           addField(fAsigID);
           addField(fEstado);
           addField(fAlumnoDNI);
           addField(fAlumnoNombre);
           addField(fFecha);
           addField(fVersion);

           // The fixed ID lets other components refer to this data source as "EvaluacionAlumnoDS".
           setID("EvaluacionAlumnoDS");
           
    }
   
    protected Object transformRequest(DSRequest request) {  
        String requestId= request.getRequestId();
        DSResponse response= new DSResponse();
        // The request's clientContext is copied so the caller's callback gets back the context it
        // sent.
        response.setAttribute("clientContext", request.getAttributeAsObject("clientContext"));
        response.setStatus(DSResponse.STATUS_SUCCESS);
		// Only FETCH does any work. The other operation types leave the prepared response unused.
		switch (request.getOperationType()) {
			case FETCH:{
                executeFetch(requestId, response, request);
                break;
			}
			case ADD:{
				break;
			}
			case REMOVE:
				break;
			case UPDATE:{
				break;
			}
			default:
    	}

	   	// The request data is returned unchanged. Fetch results arrive later, when the RPC
	   	// callback calls processResponse.
	   	return request.getData();
    }
   
    private void executeFetch(final String requestId, final DSResponse response, final DSRequest request) {
    	Integer asignaturaId = null;    	
        Criteria crit= request.getCriteria();
        // With no criteria, asignaturaId stays null and the fetch is answered with zero rows. The
        // criteria key is asignatura_id, which differs from the record field name asignaturaID.
        if (crit!=null) {
        	asignaturaId = crit.getAttributeAsInt("asignatura_id");
        }
    	
    	Log.debug("obteniendo evaluaciones de asignatura "+asignaturaId+" : "+requestId);

        if (asignaturaId != null){
        // The int is wrapped into the Long the service takes. The callback runs after this method
        // returns, which is why the response, request and id are final and are completed inside
        // it.
        evaluacionService.obtenerEvaluacionesRealizadasAsignatura(new Long(asignaturaId),  new AsyncCallback<List<EvaluacionAlumno>>(){
            public void onFailure(Throwable caught){
                // On failure the data becomes an error string and the status FAILURE.
                // processResponse is still called so the requesting component gets an answer.
                response.setAttribute("data", "Error obteniendo evaluaciones");
                response.setStatus(DSResponse.STATUS_FAILURE);
                processResponse(requestId, response);
            }
            public void onSuccess(List<EvaluacionAlumno> result){
                if (result != null){
                	Log.debug("Nº evaluaciones: "+result.size()+" : "+requestId);
	                   // The array size equals the list size. Each attribute name matches a field
	                   // declared in the constructor, so the grid columns pick the values up.
	                   Record[] evaluaciones= new Record[result.size()];
	                   for(int i= 0; i< result.size(); i++){
	                           evaluaciones[i]= new ListGridRecord();
	                           // intValue turns the DTO id into an int to match the INTEGER key
	                           // field.
	                           evaluaciones[i].setAttribute("id", result.get(i).getId().intValue());
	                           // estado shows display text. A finished evaluation maps to
	                           // ESTADO_FINALIZADO's display, and any other to ESTADO_COMENZADO's.
	                           evaluaciones[i].setAttribute("estado", (result.get(i).getFinalizado() ? EstadoEvaluacion.ESTADO_FINALIZADO : EstadoEvaluacion.ESTADO_COMENZADO).getDisplay());
	                           evaluaciones[i].setAttribute("asignaturaID", result.get(i).getAsignaturaID());
	                           evaluaciones[i].setAttribute("alumnoDNI", result.get(i).getAlumno().getDni());
	                           // The name is the first name plus the paternal surname, separated
	                           // by one space: "X" and "Y" give "X Y". The maternal surname is not
	                           // included.
	                           evaluaciones[i].setAttribute("alumnoNombre", result.get(i).getAlumno().getPrimerNombre()+" "+result.get(i).getAlumno().getApellidoPaterno());
	                           evaluaciones[i].setAttribute("version", result.get(i).getVersion());
	                           evaluaciones[i].setAttribute("fecha", result.get(i).getFecha());
	                   }
	                   response.setData(evaluaciones);
	                   // totalRows equals the number of records, so the whole result is delivered
	                   // as one page.
	                   response.setTotalRows(evaluaciones.length);
	                   processResponse(requestId, response);
                } else {
                    // A null list shows an alert and is answered with zero rows
                    Window.alert("sin resultados");
                    response.setData(new Record[0]);
                    response.setTotalRows(0);
                    processResponse(requestId, response);
                }
            }
        });
        }else{
 	       // With no subject id there is no RPC call. The request is answered at once with an
 	       // empty result.
 	       response.setData(new Record[ 0]);
           response.setTotalRows(0);
           processResponse(requestId, response);
        }
   	
    }
   
}
