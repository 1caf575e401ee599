/*
 * Describes study centres loaded as JSON from the host page's services path. The records have a
 * hidden integer key and required nombre and siglas text fields.
 */
package es.valtavia.client.ui.ds;

import com.google.gwt.core.client.GWT;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.FieldType;

public class CentroDatasource extends DatasourceEvaltics{
	public CentroDatasource() {
		// The URL is relative to the host page base, like the other list endpoints in this
		// package.
		setDataURL(GWT.getHostPageBaseURL() + "services/api/centros/list.json");
		setDataFormat(DSDataFormat.JSON);
		   
		DataSourceField fId= new DataSourceField("id", FieldType.INTEGER);
		fId.setPrimaryKey(true);
		fId.setHidden(true);
		addField(fId);
		   
		nuevoCampoRequerido("nombre", FieldType.TEXT );
		nuevoCampoRequerido("siglas", FieldType.TEXT );

	}
}
