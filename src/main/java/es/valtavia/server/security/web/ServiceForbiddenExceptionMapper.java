/*
 * JAX-RS mapper for Spring DataAccessException that builds no Response and instead rethrows the
 * exception, letting it propagate.
 */
package es.valtavia.server.security.web;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.springframework.dao.DataAccessException;

public class ServiceForbiddenExceptionMapper implements ExceptionMapper<DataAccessException> {

    public Response toResponse(DataAccessException exception) {
        throw exception;
    }

}
