package es.valtavia.server.security.web;

import es.valtavia.client.security.web.EvalticsForbiddenException;

import org.springframework.aop.ThrowsAdvice;
import org.springframework.security.access.AccessDeniedException;

/**
 * Entrega al cliente GWT como EvalticsForbiddenException el acceso denegado por @Secured.
 */
public class ForbiddenExceptionAdvice implements ThrowsAdvice {

    public void afterThrowing(AccessDeniedException e) throws EvalticsForbiddenException {
        throw new EvalticsForbiddenException(e.getMessage());
    }
}
