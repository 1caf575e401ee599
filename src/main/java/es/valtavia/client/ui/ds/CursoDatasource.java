/*
 * Describes courses loaded as JSON from the host page's services path. The records have a hidden
 * integer key and one required nombre field.
 */
package es.valtavia.client.ui.ds;

import com.google.gwt.core.client.GWT;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.FieldType;

public class CursoDatasource extends DatasourceEvaltics{
	public CursoDatasource() {
		setDataURL(GWT.getHostPageBaseURL() + "services/api/cursos/list.json");
		setDataFormat(DSDataFormat.JSON);
		   
		// The key is hidden, so grids show only the course name.
		DataSourceField fId= new DataSourceField("id", FieldType.INTEGER);
		fId.setPrimaryKey(true);
		fId.setHidden(true);
		addField(fId);
		   
		nuevoCampoRequerido("nombre", FieldType.TEXT );

	}
}
