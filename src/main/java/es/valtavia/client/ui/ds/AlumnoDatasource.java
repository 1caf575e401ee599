/*
 * Describes student records for SmartGWT components. The parent class makes the data source
 * client-only and supplies the required validator. Eight text fields are registered as required,
 * then optional fields are added and several fields are hidden.
 */
package es.valtavia.client.ui.ds;

import com.smartgwt.client.core.DataClass;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;

public class AlumnoDatasource extends DatasourceEvaltics{
	public AlumnoDatasource() {
		agregaCamposRequeridos(new String[]{"dni", "primerNombre", "apellidoPaterno", "direccion", "telefono", "usuario", "clave", "email"}, FieldType.TEXT );

		addField(new DataSourceField("version", FieldType.INTEGER));
		addField(new DataSourceField("despacho", FieldType.TEXT));
		
		DataSourceField fApMaterno= new DataSourceField("apellidoMaterno", FieldType.TEXT);
		fApMaterno.setHidden(true);
		addField(fApMaterno);
	
		addField(new DataSourceField("id", FieldType.INTEGER));
		// getField only finds fields that were already added, so "id" has to be added before these
		// calls. The hidden flags below also act on fields registered earlier.
		getField("id").setPrimaryKey(true);
		getField("id").setHidden(true);
		getField("telefono").setHidden(true);
		getField("direccion").setHidden(true);
		getField("clave").setHidden(true);
		getField("version").setHidden(true);
		
		// An empty test data array means the client-only store starts with no students.
		setTestData(new DataClass[] { });
	}
}
