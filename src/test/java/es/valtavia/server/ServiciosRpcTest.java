/*
 * Calls the GWT-RPC service beans in-process through ServidorPruebas.bean, and uses the REST API
 * only to create centros, asignaturas, alumnos and enrolments. The tests cover temas and their
 * preguntas, answer options, question types, role checks, session validation and employees. One
 * test follows a full evaluation from publication, through an alumno's answers, to the autor's
 * grade. Roles are set on the test thread with conectaCon and cleared after every test, and all
 * tests share the single database of the run.
 */
package es.valtavia.server;

import static es.valtavia.ServidorPruebas.bean;
import static es.valtavia.ServidorPruebas.conectaCon;
import static es.valtavia.ServidorPruebas.postJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.valtavia.client.security.web.EvalticsForbiddenException;
import es.valtavia.shared.dto.Employee;
import es.valtavia.shared.dto.Evaluacion;
import es.valtavia.shared.dto.EvaluacionAlumno;
import es.valtavia.shared.dto.EvaluacionPregunta;
import es.valtavia.shared.dto.Pregunta;
import es.valtavia.shared.dto.RespuestaAlumno;
import es.valtavia.shared.dto.RespuestaPregunta;
import es.valtavia.shared.dto.RespuestaPreguntaOM;
import es.valtavia.shared.dto.RespuestaPreguntaVF;
import es.valtavia.shared.dto.TemaAsignatura;
import es.valtavia.shared.dto.TipoPregunta;
import es.valtavia.shared.model.Persona;
import es.valtavia.shared.services.EmployeeService;
import es.valtavia.shared.services.EvaluacionService;
import es.valtavia.shared.services.PreguntasService;
import es.valtavia.shared.services.SesionService;
import es.valtavia.shared.services.TemaAsignaturaService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Test;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * The GWT-RPC services, taken from the running application under the names the client calls.
 */
public class ServiciosRpcTest {

    /**
     * Milliseconds in a day, 86,400,000. It is declared long so that days * DIA is computed in
     * long arithmetic.
     */
    private static final long DIA = 24L * 3600 * 1000;

    /**
     * Clears the thread's authentication so a role set in one test never carries into the next
     * test on the same thread.
     */
    @After
    public void desconecta() {
        SecurityContextHolder.clearContext();
    }

    /**
     * Reads the generated id from the JSON response without checking the status, so a failed save
     * shows up as an error while reading the id.
     */
    private long crea(String ruta, String json) throws Exception {
        return new ObjectMapper().readTree(postJson("/services/api/" + ruta, json).cuerpo).get("id").getLongValue();
    }

    private long nuevaAsignatura(String nombre) throws Exception {
        long centro = crea("centros/save.json", "{\"nombre\":\"Centro " + nombre + "\",\"descripcion\":\"d\"}");
        // Relies on an existing curso with id 1, since none is created here; the centro gets only
        // the required nombre and descripcion.
        return crea("asignaturas/save.json", "{\"nombre\":\"" + nombre + "\",\"centroId\":" + centro + ",\"cursoId\":1}");
    }

    private TemaAsignaturaService temas() throws Exception {
        return bean("temaAsignaturaService", TemaAsignaturaService.class);
    }

    /**
     * Looks up a question type by its code among all types; an unknown code fails the test with
     * that code as the message.
     */
    private long tipo(String codigo) throws Exception {
        for (TipoPregunta t : bean("preguntasService", PreguntasService.class).obtenerTiposPregunta()) {
            if (codigo.equals(t.getCodigo())) {
                return t.getId();
            }
        }
        throw new AssertionError(codigo);
    }

    private Pregunta nuevaPregunta(long tema, String titulo, String tipo) throws Exception {
        Pregunta p = new Pregunta();
        p.setTitulo(titulo);
        p.setEnunciado("¿" + titulo + "?");
        p.setTipoPreguntaID(tipo(tipo));
        // Returns the saved pregunta with its id, which later calls use.
        return temas().guardaPreguntaDeTema(tema, p);
    }

    @Test
    public void temasDeUnaAsignaturaSinNumeroRepetido() throws Exception {
        long asig = nuevaAsignatura("Historia");
        TemaAsignatura t1 = temas().saveTema(new TemaAsignatura(null, "Roma", 1, "d", asig));
        temas().saveTema(new TemaAsignatura(null, "Grecia", 2, "d", asig));
        try {
            // Another tema with numero 1 in the same asignatura must be rejected with an
            // exception.
            temas().saveTema(new TemaAsignatura(null, "Otro", 1, "d", asig));
            fail("Dos temas con el numero 1");
        } catch (Exception esperada) {
        }

        t1.setNombre("Imperio romano");
        // Saving a tema that already has an id updates it rather than adding a third one.
        temas().saveTema(t1);
        List<TemaAsignatura> lista = temas().obtenerTemasAsignatura(asig);
        assertEquals(2, lista.size());
        // The list is expected with numero 1 first.
        assertEquals("Imperio romano", lista.get(0).getNombre());

        temas().deleteTema(t1.getId());
        assertEquals(1, temas().obtenerTemasAsignatura(asig).size());
    }

    @Test
    public void preguntasDeUnTemaSeGuardanYSeEliminan() throws Exception {
        long tema = temas().saveTema(new TemaAsignatura(null, "Tema", 1, "d", nuevaAsignatura("Arte"))).getId();
        Pregunta p = nuevaPregunta(tema, "Primera", "VF");
        nuevaPregunta(tema, "Segunda", "RL");

        p.setTitulo("Primera bis");
        // Saving p again, now with its id, updates it, so the count stays at two.
        temas().guardaPreguntaDeTema(tema, p);
        List<Pregunta> preguntas = temas().obtenerPreguntasTema(tema);
        assertEquals(2, preguntas.size());
        // The VF pregunta is expected first, with its type returned resolved, code included.
        assertEquals("VF", preguntas.get(0).getTipoPregunta().getCodigo());
        assertEquals("Primera bis", preguntas.get(0).getTitulo());

        temas().eliminaPreguntaTema(tema, p.getId());
        assertEquals(1, temas().obtenerPreguntasTema(tema).size());
    }

    @Test
    public void respuestasDeUnaPreguntaSeSustituyen() throws Exception {
        PreguntasService servicio = bean("preguntasService", PreguntasService.class);
        long tema = temas().saveTema(new TemaAsignatura(null, "Tema", 1, "d", nuevaAsignatura("Musica"))).getId();
        long pregunta = nuevaPregunta(tema, "Opciones", "OM").getId();

        // Three options are saved with only a marked correct. The saved list comes back with ids,
        // in the same order.
        List<RespuestaPregunta> guardadas = servicio.guardarRespuestasPregunta(pregunta,
                new ArrayList<RespuestaPregunta>(Arrays.asList(opcion("a", true), opcion("b", false), opcion("c", false))));
        RespuestaPreguntaOM b = (RespuestaPreguntaOM) guardadas.get(1);
        b.setRespuesta("b2");
        // Saving a list of two replaces the stored set: c, left out, is removed, b is updated, and
        // a keeps its correct flag.
        servicio.guardarRespuestasPregunta(pregunta, new ArrayList<RespuestaPregunta>(Arrays.asList(guardadas.get(0), b)));

        List<RespuestaPregunta> leidas = servicio.obtenerRespuestasPregunta(pregunta);
        assertEquals(2, leidas.size());
        assertEquals("b2", ((RespuestaPreguntaOM) leidas.get(1)).getRespuesta());
        assertTrue(((RespuestaPreguntaOM) leidas.get(0)).getCorrecta());

        servicio.eliminarRespuestasPregunta(pregunta);
        // Removing all answers leaves an empty list, not null.
        assertTrue(servicio.obtenerRespuestasPregunta(pregunta).isEmpty());
    }

    private RespuestaPreguntaOM opcion(String texto, boolean correcta) {
        RespuestaPreguntaOM o = new RespuestaPreguntaOM();
        o.setRespuesta(texto);
        o.setCorrecta(correcta);
        return o;
    }

    @Test
    public void tiposDePreguntaPredefinidosYNuevos() throws Exception {
        PreguntasService servicio = bean("preguntasService", PreguntasService.class);
        // Each predefined code must exist, or tipo fails the test.
        tipo("VF");
        tipo("OM");
        tipo("RL");
        TipoPregunta t = new TipoPregunta();
        t.setCodigo("EN");
        t.setNombre("Ensayo");
        // The new type comes back with its id and version, so the rename below updates it, and
        // that second save raises the version to 1.
        t = servicio.actualizaTipoPregunta(t);
        t.setNombre("Ensayo largo");
        assertEquals(Integer.valueOf(1), servicio.actualizaTipoPregunta(t).getVersion());

        servicio.eliminaTipoPregunta(t.getId());
        for (TipoPregunta otro : servicio.obtenerTiposPregunta()) {
            assertFalse("EN".equals(otro.getCodigo()));
        }
    }

    @Test
    public void unAlumnoHaceUnaEvaluacionYElAutorLaCorrige() throws Exception {
        EvaluacionService servicio = bean("evaluacionService", EvaluacionService.class);
        long asig = nuevaAsignatura("Geografia");
        long otra = nuevaAsignatura("Latin");
        long tema = temas().saveTema(new TemaAsignatura(null, "Rios", 1, "d", asig)).getId();
        Pregunta p1 = nuevaPregunta(tema, "Tajo", "VF");
        Pregunta p2 = nuevaPregunta(tema, "Ebro", "RL");
        long alumno = crea("alumnos/save.json", "{\"usuario\":\"geo\",\"clave\":\"c\"}");
        postJson("/services/api/alumnos/" + alumno + "/nuevaMatricula.json?asig=" + asig, "");

        // Opened a day ago and closes in a day, so it is available now; all four evaluations use
        // the same tema and ask for two preguntas.
        Evaluacion abierta = servicio.guardarEvaluacion(evaluacion("Parcial", asig, tema, true, -1, 1));
        List<EvaluacionPregunta> preguntas = new ArrayList<EvaluacionPregunta>();
        for (Pregunta p : Arrays.asList(p1, p2)) {
            EvaluacionPregunta ep = new EvaluacionPregunta();
            ep.setPreguntaID(p.getId());
            ep.setTemaID(tema);
            preguntas.add(ep);
        }
        // Links both preguntas to the open evaluation; each entry names the pregunta and its tema.
        servicio.guardarPreguntasEvaluacion(abierta.getId(), preguntas);
        servicio.guardarEvaluacion(evaluacion("Borrador", asig, tema, false, -1, 1));
        servicio.guardarEvaluacion(evaluacion("Cerrada", asig, tema, true, -3, -1));
        servicio.guardarEvaluacion(evaluacion("Otra asignatura", otra, tema, true, -1, 1));
        // Parcial and Cerrada count as published for this asignatura. Borrador is unpublished, and
        // the last one belongs to Latin.
        assertEquals(2, servicio.obtenerEvaluacionesPublicadasAsignatura(asig).size());

        conectaCon("ROLE_ALUMNO");
        // Called as an alumno, since other roles are refused, as the role test checks. Cerrada
        // closed a day ago and is excluded, which leaves only Parcial.
        List<Evaluacion> pendientes = servicio.obtenerEvaluacionesPendientesAlumno(alumno);
        assertEquals(1, pendientes.size());
        assertEquals("Parcial", pendientes.get(0).getTitulo());
        // No attempt exists before comenzarEvaluacion, so the lookup returns null.
        assertNull(servicio.obtenerEvaluacionAlumno(alumno, abierta.getId()));
        try {
            // Starting with an alumno id that doesn't exist must fail with a runtime exception.
            servicio.comenzarEvaluacion(-1L, abierta.getId());
            fail("Sin alumno");
        } catch (RuntimeException esperada) {
        }

        EvaluacionAlumno ea = servicio.comenzarEvaluacion(alumno, abierta.getId());
        assertEquals(ea.getId(), servicio.obtenerEvaluacionAlumno(alumno, abierta.getId()).getId());
        // Starting is expected to create one answer per evaluation pregunta, here two, with the VF
        // pregunta first.
        List<RespuestaAlumno> respuestas = servicio.obtenerPreguntasEvaluacionAlumno(ea.getId());
        assertEquals(2, respuestas.size());
        assertEquals("VF", respuestas.get(0).getEvaluacionPregunta().getPregunta().getTipoPregunta().getCodigo());
        RespuestaAlumno r = respuestas.get(0);
        r.setVf(true);
        servicio.guardaRespuesta(ea.getId(), r);
        // A saved answer does not make the attempt count as done; only finalizarEvaluacion does
        // that.
        assertTrue(servicio.obtenerEvaluacionesRealizadasAsignatura(asig).isEmpty());

        servicio.finalizarEvaluacion(ea.getId());
        assertTrue(servicio.obtenerEvaluacionAlumno(alumno, abierta.getId()).getFinalizado());
        List<EvaluacionAlumno> realizadas = servicio.obtenerEvaluacionesRealizadasAsignatura(asig);
        assertEquals(1, realizadas.size());
        assertEquals("geo", realizadas.get(0).getAlumno().getUsuario());

        // The answer saved before finalizing is read back. The autor then sets a nota of 1 through
        // the same guardaRespuesta call.
        r = servicio.obtenerPreguntasEvaluacionAlumno(ea.getId()).get(0);
        assertTrue(r.getVf());
        r.setNota(1f);
        servicio.guardaRespuesta(ea.getId(), r);
        assertEquals(Float.valueOf(1f), servicio.obtenerPreguntasEvaluacionAlumno(ea.getId()).get(0).getNota());
    }

    /**
     * abreDias and cierraDias are offsets in days from now, and negative values lie in the past.
     * For example, (-3, -1) gives an evaluation that opened three days ago and closed yesterday.
     */
    private Evaluacion evaluacion(String titulo, long asig, long tema, boolean publicado, int abreDias, int cierraDias) {
        Evaluacion e = new Evaluacion();
        e.setTitulo(titulo);
        e.setAsignaturaID(asig);
        e.setTemaID(tema);
        e.setPublicado(publicado);
        e.setNumeroPreguntas(2);
        e.setFechaApertura(new Date(System.currentTimeMillis() + abreDias * DIA));
        e.setFechaCierre(new Date(System.currentTimeMillis() + cierraDias * DIA));
        return e;
    }

    @Test
    public void lasEvaluacionesPendientesSonSoloParaAlumnos() throws Exception {
        EvaluacionService servicio = bean("evaluacionService", EvaluacionService.class);
        // Both a profesor and an anonymous caller must get EvalticsForbiddenException, whatever
        // alumno id is passed.
        for (String rol : new String[] { "ROLE_PROFESOR", "ROLE_ANONYMOUS" }) {
            conectaCon(rol);
            try {
                servicio.obtenerEvaluacionesPendientesAlumno(1L);
                fail(rol);
            } catch (EvalticsForbiddenException esperada) {
            }
        }
    }

    @Test
    public void sesionValidaAlumnosYAutoresYDesconecta() throws Exception {
        SesionService sesion = bean("sesionService", SesionService.class);
        crea("alumnos/save.json", "{\"usuario\":\"ses1\",\"clave\":\"c1\"}");
        crea("autores/save.json", "{\"usuario\":\"ses2\",\"clave\":\"c2\"}");

        assertEquals("ses1", sesion.validarAlumno(persona("ses1", "c1")).getUsuario());
        // A wrong clave returns a Persona whose usuario is null, rather than null itself.
        assertNull(sesion.validarAlumno(persona("ses1", "c2")).getUsuario());
        assertEquals("ses2", sesion.validarAutor(persona("ses2", "c2")).getUsuario());

        conectaCon("ROLE_ALUMNO");
        // Disconnecting reports true and removes the authentication from this thread's security
        // context.
        assertTrue(sesion.desconectarUsuario());
        assertNull(SecurityContextHolder.getContext().getAuthentication());
    }

    /**
     * A plain Persona carries only usuario and clave for the validation calls.
     */
    private Persona persona(String usuario, String clave) {
        Persona p = new Persona();
        p.setUsuario(usuario);
        p.setClave(clave);
        return p;
    }

    @Test
    public void empleadosSeGuardanActualizanYBorran() throws Exception {
        EmployeeService servicio = bean("employeeService", EmployeeService.class);
        // Employees are found by the number passed first. Saving an existing number must throw,
        // and so must updating a number that doesn't exist.
        servicio.saveEmployee(7, "Luis", "Gil", "l@g.es");
        try {
            servicio.saveEmployee(7, "Otro", "X", "x");
            fail("Empleado repetido");
        } catch (Exception esperada) {
        }
        try {
            servicio.updateEmployee(8, "Nadie", "X", "x");
            fail("Empleado inexistente");
        } catch (Exception esperada) {
        }
        servicio.updateEmployee(7, "Luis", "Gil Ruiz", "l@g.es");
        // saveOrUpdate inserts number 9 because it doesn't exist yet.
        servicio.saveOrUpdateEmployee(9, "Eva", "Sol", "e@s.es");
        assertEquals("Gil Ruiz", servicio.findEmployee(7).getLastName());
        // Expects exactly two employees, 7 and 9, in the whole database, so no other test may
        // leave employees behind.
        assertEquals(2, servicio.getAll().size());

        servicio.deleteEmployee(7);
        // After deletion the lookup returns null rather than throwing.
        assertNull(servicio.findEmployee(7));
        List<Employee> quedan = servicio.getAll();
        assertEquals(1, quedan.size());
        assertNotNull(servicio.findEmployee(9));
    }
}
