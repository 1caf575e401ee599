/*
 * Describes evaluations with a hidden integer key, a required titulo text field and a required
 * n_preguntas integer field. transformRequest prepares a success response carrying the caller's
 * clientContext. It routes fetches to executeFetch together with the request id and the request.
 */
package es.valtavia.client.ui.ds;

import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.FieldType;

public class EvaluacionDatasource extends DatasourceEvaltics {
                   
    public EvaluacionDatasource() {
           setDataFormat(DSDataFormat.JSON);
                   
           DataSourceField fId= new DataSourceField("id", FieldType.INTEGER);
           fId.setPrimaryKey(true);
           fId.setHidden(true);  
           addField(fId);     
          
           nuevoCampoRequerido("titulo", FieldType.TEXT );
           
           // n_preguntas is an INTEGER field, so the required validator runs on a numeric value.
           nuevoCampoRequerido("n_preguntas", FieldType.INTEGER );
           
    }
   
    /**
     * The response is created and marked successful before the switch. Only the FETCH branch
     * passes it on.
     */
    protected Object transformRequest(DSRequest request) {  
        String requestId= request.getRequestId();
        DSResponse response= new DSResponse();
        response.setAttribute("clientContext", request.getAttributeAsObject("clientContext"));
        response.setStatus(DSResponse.STATUS_SUCCESS);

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

	   	// The request data is returned unchanged as the payload sent onward.
	   	return request.getData();
    }
   
    private void executeFetch(final String requestId, final DSResponse response, final DSRequest request) {
    	
   }
   
}
