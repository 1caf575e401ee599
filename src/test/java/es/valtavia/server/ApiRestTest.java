/*
 * Exercises the JSON REST API over HTTP against the shared running server. Helpers create centros,
 * asignaturas and persons by posting JSON and reading back the generated id. The database lasts
 * for the whole test run, so each test uses its own names and users and searches lists for its own
 * records instead of counting rows. The expected statuses mark the API's outcomes: 200 with JSON,
 * 204 after a change with no body, 304 when a change is refused, and 404 for an unknown user.
 */
package es.valtavia.server;

import static es.valtavia.ServidorPruebas.get;
import static es.valtavia.ServidorPruebas.postJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import es.valtavia.ServidorPruebas.Respuesta;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

/**
 * The JSON REST API under services/api, called as the client calls it.
 */
public class ApiRestTest {

    private static final String API = "/services/api/";
    private final ObjectMapper json = new ObjectMapper();

    /**
     * Fails with the response body as the message unless the status is 200, then parses the body
     * as a JSON tree.
     */
    private JsonNode lee(Respuesta r) throws Exception {
        assertEquals(r.cuerpo, 200, r.estado);
        return json.readTree(r.cuerpo);
    }

    /**
     * path yields a missing node for an absent field, and its text value is null. Elements without
     * the field, or with a non-text value, therefore just don't match.
     */
    private boolean contiene(JsonNode lista, String campo, String valor) {
        for (JsonNode n : lista) {
            if (valor.equals(n.path(campo).getTextValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The JSON is built by concatenation, so nombre must not contain quotes or backslashes.
     */
    private long nuevoCentro(String nombre) throws Exception {
        return lee(postJson(API + "centros/save.json",
                "{\"nombre\":\"" + nombre + "\",\"siglas\":\"S\",\"descripcion\":\"d\"}")).get("id").getLongValue();
    }

    private long nuevaAsignatura(String nombre, long centro) throws Exception {
        // Takes the first curso in the list, which relies on the predefined cursos being present;
        // another test expects that first one to be named Primero.
        long curso = lee(get(API + "cursos/list.json")).get(0).get("id").getLongValue();
        JsonNode a = lee(postJson(API + "asignaturas/save.json", "{\"nombre\":\"" + nombre
                + "\",\"siglas\":\"S\",\"codigo\":\"C\",\"descripcion\":\"d\",\"centroId\":" + centro
                + ",\"cursoId\":" + curso + "}"));
        return a.get("id").getLongValue();
    }

    private long nuevaPersona(String tipo, String usuario) throws Exception {
        // Every person gets the same clave, secreta, which the validation and encoding tests rely
        // on.
        return lee(postJson(API + tipo + "/save.json", "{\"dni\":\"1\",\"primerNombre\":\"Ana\",\"apellidoPaterno\":\"Ruiz\","
                + "\"usuario\":\"" + usuario + "\",\"clave\":\"secreta\",\"email\":\"a@b.es\",\"_selection_4\":true}"))
                .get("id").getLongValue();
    }

    @Test
    public void centrosSeCreanModificanListanYBorran() throws Exception {
        long id = nuevoCentro("Centro uno");
        // Sends version 0, the value of a freshly created centro, and expects 1 back, so the
        // update must carry the current version.
        JsonNode mod = lee(postJson(API + "centros/save.json",
                "{\"id\":" + id + ",\"version\":0,\"nombre\":\"Centro 1\",\"siglas\":\"C1\",\"descripcion\":\"d\"}"));
        assertEquals(1, mod.get("version").getIntValue());
        assertTrue(contiene(lee(get(API + "centros/list.json")), "nombre", "Centro 1"));

        // Delete is a POST with an empty body and is expected to answer 204 No Content.
        assertEquals(204, postJson(API + "centros/delete/" + id + ".json", "").estado);
        assertFalse(contiene(lee(get(API + "centros/list.json")), "nombre", "Centro 1"));
    }

    @Test
    public void cursosTraenLosPredefinidosYSeGuardan() throws Exception {
        assertTrue(contiene(lee(get(API + "cursos/list.json")), "nombre", "Primero"));
        lee(postJson(API + "cursos/save.json", "{\"nombre\":\"Quinto\"}"));
        assertTrue(contiene(lee(get(API + "cursos/list.json")), "nombre", "Quinto"));
    }

    @Test
    public void asignaturasLlevanNombreDeCursoYCentro() throws Exception {
        long id = nuevaAsignatura("Algebra", nuevoCentro("Facultad A"));
        JsonNode guardada = null;
        // Scans the whole list for the saved id; each entry carries the curso and centro names
        // resolved from their ids.
        for (JsonNode a : lee(get(API + "asignaturas/list.json"))) {
            if (a.get("id").getLongValue() == id) {
                guardada = a;
            }
        }
        assertEquals("Facultad A", guardada.get("centroNombre").getTextValue());
        assertEquals("Primero", guardada.get("cursoNombre").getTextValue());

        assertEquals(204, postJson(API + "asignaturas/borrar/" + id + ".json", "").estado);
        assertFalse(contiene(lee(get(API + "asignaturas/list.json")), "nombre", "Algebra"));
    }

    @Test
    public void asignaturaConMatriculasNoSeBorra() throws Exception {
        long asig = nuevaAsignatura("Fisica", nuevoCentro("Facultad B"));
        long alumno = nuevaPersona("alumnos", "fisico");
        // The enrolment result is not checked here; the call only gives the asignatura a
        // matricula.
        postJson(API + "alumnos/" + alumno + "/nuevaMatricula.json?asig=" + asig, "");

        // 304 signals that the delete was refused while matriculas exist, and the next check
        // confirms the row remains.
        assertEquals(304, postJson(API + "asignaturas/borrar/" + asig + ".json", "").estado);
        assertTrue(contiene(lee(get(API + "asignaturas/list.json")), "nombre", "Fisica"));
    }

    @Test
    public void alumnosSeMatriculanUnaVezYSeDesmatriculan() throws Exception {
        long asig = nuevaAsignatura("Quimica", nuevoCentro("Facultad C"));
        long alumno = nuevaPersona("alumnos", "quimico");
        String matricula = API + "alumnos/" + alumno + "/nuevaMatricula.json?asig=" + asig;

        assertEquals(204, postJson(matricula, "").estado);
        // A second enrolment of the same alumno and asignatura is refused with 304, in line with a
        // key made of that pair.
        assertEquals(304, postJson(matricula, "").estado);
        assertTrue(contiene(lee(get(API + "alumnos/" + alumno + "/asignaturas.json")), "nombre", "Quimica"));

        assertEquals(204, postJson(API + "alumnos/" + alumno + "/desmatricula.json?asig=" + asig, "").estado);
        // Once the only enrolment is removed, the alumno's asignatura list is empty.
        assertEquals(0, lee(get(API + "alumnos/" + alumno + "/asignaturas.json")).size());
    }

    @Test
    public void alumnoGuardaSuClaveCifradaYSinCambiosNoLaVuelveACifrar() throws Exception {
        long id = nuevaPersona("alumnos", "clave");
        JsonNode alumno = null;
        for (JsonNode a : lee(get(API + "alumnos/list.json"))) {
            if (a.get("id").getLongValue() == id) {
                alumno = a;
            }
        }
        String cifrada = alumno.get("clave").getTextValue();
        // The stored clave comes back in encoded form, not as the plain text that was sent.
        assertNotEquals("secreta", cifrada);

        ((org.codehaus.jackson.node.ObjectNode) alumno).put("primerNombre", "Eva");
        JsonNode mod = lee(postJson(API + "alumnos/save.json", alumno.toString()));
        assertEquals(cifrada, mod.get("clave").getTextValue());
        assertEquals("Eva", mod.get("primerNombre").getTextValue());
    }

    @Test
    public void validarUsuarioDistingueClaveMalaYUsuarioDesconocido() throws Exception {
        nuevaPersona("alumnos", "valido");
        nuevaPersona("autores", "profe");

        assertEquals("valido", lee(postJson(API + "alumnos/validarUsuario.json",
                "{\"usuario\":\"valido\",\"clave\":\"secreta\"}")).get("usuario").getTextValue());
        // A wrong clave still answers 200, with usuario set to null in the body.
        assertTrue(lee(postJson(API + "alumnos/validarUsuario.json",
                "{\"usuario\":\"valido\",\"clave\":\"otra\"}")).get("usuario").isNull());
        // A user that exists only as an autor is unknown at the alumnos endpoint and gets 404.
        assertEquals(404, postJson(API + "alumnos/validarUsuario.json",
                "{\"usuario\":\"profe\",\"clave\":\"secreta\"}").estado);
        assertEquals("profe", lee(postJson(API + "autores/validarUsuario.json",
                "{\"usuario\":\"profe\",\"clave\":\"secreta\"}")).get("usuario").getTextValue());
    }

    @Test
    public void alumnosYAutoresSeBorran() throws Exception {
        long alumno = nuevaPersona("alumnos", "borrable");
        long autor = nuevaPersona("autores", "autorborrable");
        assertTrue(contiene(lee(get(API + "autores/list.json")), "usuario", "autorborrable"));

        // The delete responses are not checked; the lists read afterwards show the result.
        postJson(API + "alumnos/borrar/" + alumno + ".json", "");
        postJson(API + "autores/borrar/" + autor + ".json", "");
        assertFalse(contiene(lee(get(API + "alumnos/list.json")), "usuario", "borrable"));
        assertFalse(contiene(lee(get(API + "autores/list.json")), "usuario", "autorborrable"));
    }
}
