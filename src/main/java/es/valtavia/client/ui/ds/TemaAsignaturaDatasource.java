/*
 * Declares a theme record (an id key, a required name and number, a description of up to 512
 * characters, and a version) and keeps its data only in the browser.
 */
package es.valtavia.client.ui.ds;

import com.smartgwt.client.core.DataClass;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;

public class TemaAsignaturaDatasource extends DatasourceEvaltics{
	
	public TemaAsignaturaDatasource()  {  
		
		DataSourceField idField = new DataSourceIntegerField("id");  
	       idField.setPrimaryKey(true);  
	       
	     DataSourceField nombreField = new DataSourceTextField("nombre");  
	       nombreField.setRequired(true);  
	  
	     DataSourceField descripcionField = new DataSourceTextField("descripcion", "Descripción", 512);  
	     
	     DataSourceField numeroTemaField = new DataSourceIntegerField("numero_tema");  
	       numeroTemaField.setRequired(true);  
	  
	     DataSourceField versionField = new DataSourceIntegerField("version");  
	  
	     setFields(idField, nombreField, descripcionField, numeroTemaField, versionField);  
	     
		// Client-only with empty test data: the datasource starts with no rows, and add, update,
		// remove and fetch work on that in-memory list without any server call.
		this.setClientOnly(true);
		this.setTestData(new DataClass[] {});
		
	}
}
