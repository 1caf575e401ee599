package es.valtavia.server.service;

import es.valtavia.shared.model.Asignatura;

import java.util.List;

import javax.jws.WebService;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

@WebService
@Path("/asignaturas")
public interface AsignaturaManager {

    /**
     * Recupera una asignatura por su código.
     */
    public Asignatura get(Long asignaturaId);

    @GET
    @Path("/list")
    @Produces("application/json")
    public List<Asignatura> list();

    @POST
    @Path("/save")
    @Consumes({"application/json", "application/xml"})
    @Produces("application/json")
    public Asignatura saveAsignatura(Asignatura a);

    /**
     * Recupera las asignaturas en que está matriculado un alumno.
     */
    public List<Asignatura> obtenerAsignaturasAlumno(Long alumnId);

    /**
     * Borra una asignatura; si no se puede borrar responde 304.
     */
    @POST
    @Path("/borrar/{asignaturaId}")
    @Produces("application/json")
    public void borrarAsignatura(@PathParam("asignaturaId") Long asignaturaId);
}
