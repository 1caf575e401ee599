package es.valtavia.client.ui.ds;

import com.smartgwt.client.types.ValidatorType;
import com.smartgwt.client.widgets.form.validator.Validator;

/**
 * Validador para comprobar que un campo es requerido
 *
 */
public class ValidadorCampoRequerido extends Validator{
	public ValidadorCampoRequerido () {
        // A blank or missing value fails this validator.
        setType(ValidatorType.REQUIRED);
	}
}
