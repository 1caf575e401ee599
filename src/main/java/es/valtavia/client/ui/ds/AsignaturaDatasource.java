/*
 * Describes subjects loaded as JSON from a path relative to the host page. Hidden id and version
 * fields come first, then six required fields, including the course and centre ids. Display names
 * and credit amounts are added last and are optional.
 */
package es.valtavia.client.ui.ds;

import com.google.gwt.core.client.GWT;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.FieldType;

public class AsignaturaDatasource extends DatasourceEvaltics{
	
	public AsignaturaDatasource() {
		// Prefixing with getHostPageBaseURL resolves the services path against the page's own
		// location rather than the server root.
		setDataURL(GWT.getHostPageBaseURL() + "services/api/asignaturas/list.json");
		setDataFormat(DSDataFormat.JSON);
		   
		DataSourceField fId= new DataSourceField("id", FieldType.INTEGER);
		fId.setPrimaryKey(true);
		fId.setHidden(true);
		addField(fId);
		   
		DataSourceField fVersion= new DataSourceField("version", FieldType.INTEGER);
		fVersion.setHidden(true);
		addField(fVersion);
		
		nuevoCampoRequerido("nombre", FieldType.TEXT );
		nuevoCampoRequerido("siglas", FieldType.TEXT );
		
		nuevoCampoRequerido("codigo", FieldType.TEXT );
		nuevoCampoRequerido("descripcion", FieldType.TEXT );
		
		nuevoCampoRequerido("cursoId", FieldType.INTEGER );
		nuevoCampoRequerido("centroId", FieldType.INTEGER );

		//not required
		addField(new DataSourceField("cursoNombre", FieldType.TEXT));
		addField(new DataSourceField("centroNombre", FieldType.TEXT));

		// Credits are FLOAT fields, so fractional values such as 4.5 are kept.
		addField(new DataSourceField("credTeoria", FieldType.FLOAT));
		addField(new DataSourceField("credLaboratorio", FieldType.FLOAT));
		// Client-only is applied again after the URL is set. In this mode SmartGWT loads the
		// dataURL on the first fetch and serves later operations from its local cache.
		setClientOnly(true);
	}
	

}
