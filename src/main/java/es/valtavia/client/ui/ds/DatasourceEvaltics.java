/*
 * Base class that makes each subclass client-only. It adds helpers that register fields carrying a
 * REQUIRED validator.
 */
package es.valtavia.client.ui.ds;

import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ValidatorType;
import com.smartgwt.client.widgets.form.validator.Validator;

public class DatasourceEvaltics  extends DataSource{
	
	/**
	 * The validator is static, and each constructor replaces it. Every field keeps the validator
	 * instance it was given when it was added.
	 */
	private static Validator requiredValidator;
	
	/**
	 * Client-only is set here so every subclass starts in that mode before adding its own fields.
	 */
	public DatasourceEvaltics() {
		setClientOnly(true);
		requiredValidator = new Validator();  
		requiredValidator.setType(ValidatorType.REQUIRED);  
	}
	
	/**
	 * Fields are added in array order, so grid column order follows the array. An empty array adds
	 * nothing.
	 */
	public void agregaCamposRequeridos(String[] fields, FieldType tipo ){
	    for(String f:fields) nuevoCampoRequerido(f, tipo);
	}
	
	public void nuevoCampoRequerido(String field, FieldType tipo ){
		DataSourceField dsf = new DataSourceField(field, tipo);
		dsf.setValidators(requiredValidator);
		addField(dsf);
	}
}
