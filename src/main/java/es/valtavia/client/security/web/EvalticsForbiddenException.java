package es.valtavia.client.security.web;

/**
 * El usuario conectado no tiene el rol que pide el servicio.
 */
public class EvalticsForbiddenException extends Exception {

    private static final long serialVersionUID = 2418079126633839312L;

    public EvalticsForbiddenException() {
    }

    public EvalticsForbiddenException(String mensaje) {
        super(mensaje);
    }
}
