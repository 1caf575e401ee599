/*
 * Describes questions attached to an evaluation. It extends DataSource directly, so it has no
 * required validator and sets client-only mode itself. Rows are keyed by a hidden preguntaId. They
 * show a read-only title and type and an editable boolean fijarPregunta, and carry hidden tema and
 * version values.
 */
package es.valtavia.client.ui.ds;

import com.smartgwt.client.core.DataClass;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.fields.DataSourceBooleanField;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;

public class EvaluacionPreguntasDatasource extends DataSource {

	public EvaluacionPreguntasDatasource() {
		// The registered ID "EvaluacionesDS" differs from the class name. Components that look it
		// up must use this string.
		setID("EvaluacionesDS");

		DataSourceField f = new DataSourceIntegerField("preguntaId");
		f.setPrimaryKey(true);
		f.setHidden(true);
		addField(f);

		DataSourceField fNombre = new DataSourceTextField("titulo", "Titulo");
		// Title and type are locked against editing, while fijarPregunta stays editable. In an
		// editable grid only the "Fijar" checkbox can change.
		fNombre.setCanEdit(false);
		addField(fNombre);

		DataSourceField fTipo = new DataSourceTextField("tipoPreguntaNombre", "tipo");
		fTipo.setCanEdit(false);
		addField(fTipo);

		DataSourceField fFijo = new DataSourceBooleanField("fijarPregunta", "Fijar");
		addField(fFijo);

		DataSourceField fTema = new DataSourceIntegerField("tema");
		fTema.setHidden(true);
		addField(fTema);

		DataSourceField fVersion = new DataSourceIntegerField("version");
		fVersion.setHidden(true);
		addField(fVersion);

		// Empty test data plus client-only mode means the store starts with no questions and holds
		// only what is added on the client.
		setTestData(new DataClass[] { });
		setClientOnly(true);
	}

}
