/*
 * Creates one alumno and one autor through the REST API, then posts the servlet form login for
 * each, and once more with a mismatched password, reading only the redirect target. A successful
 * login redirects away from the login page and a failed one back to login.html. That page must
 * itself be served with a form posting to j_security_check.
 */
package es.valtavia.server;

import static es.valtavia.ServidorPruebas.postForm;
import static es.valtavia.ServidorPruebas.postJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.valtavia.ServidorPruebas;
import es.valtavia.ServidorPruebas.Respuesta;

import org.junit.Test;

/**
 * Login at j_security_check as LoginDialog posts it, for alumnos and autores.
 */
public class LoginTest {

    @Test
    public void alumnosYAutoresEntranYUnaClaveMalaVuelveAlFormulario() throws Exception {
        postJson("/services/api/alumnos/save.json", "{\"usuario\":\"login1\",\"clave\":\"pw1\",\"primerNombre\":\"A\"}");
        postJson("/services/api/autores/save.json", "{\"usuario\":\"login2\",\"clave\":\"pw2\",\"primerNombre\":\"B\"}");

        Respuesta alumno = postForm("/j_security_check", "j_username=login1&j_password=pw1");
        Respuesta autor = postForm("/j_security_check", "j_username=login2&j_password=pw2");
        // Uses the autor's password for the alumno's user, so the failure comes from the mismatch,
        // not from an unknown name.
        Respuesta mala = postForm("/j_security_check", "j_username=login1&j_password=pw2");

        assertFalse(alumno.location.contains("login"));
        assertFalse(autor.location.contains("login"));
        assertTrue(mala.location.endsWith("/login.html"));
        Respuesta pagina = ServidorPruebas.get("/login.html");
        assertEquals(200, pagina.estado);
        assertTrue(pagina.cuerpo.contains("j_security_check"));
    }
}
