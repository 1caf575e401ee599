package es.valtavia.server.service;

import es.valtavia.shared.model.Alumno;
import es.valtavia.shared.model.Asignatura;
import es.valtavia.shared.model.Persona;

import java.util.List;

import javax.jws.WebService;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

@WebService
@Path("/alumnos")
public interface AlumnoManager {

    @GET
    @Path("/list")
    @Produces("application/json")
    public List<Alumno> list();

    @POST
    @Path("/save")
    @Consumes({"application/json", "application/xml"})
    @Produces("application/json")
    public Alumno saveAlumno(Alumno user);

    @POST
    @Path("/validarUsuario")
    @Consumes({"application/json", "application/xml"})
    @Produces("application/json")
    public Alumno validarUsuario(Persona alumno);

    /**
     * Recupera la lista de asignaturas de un alumno.
     * @param id El código del alumno.
     * @return La lista de asignaturas.
    */
    @GET
    @Path("/{alumnId}/asignaturas")
    @Produces("application/json")
    public List<Asignatura> asignaturasAlumno(
            @PathParam("alumnId")Long id);
    
    /**
     * Genera una nueva matrícula para un alumno.
     * @param id El código del alumno.
     * @param asignaturaId La asignatura a matricularse. 
    */
    @POST
    @Path("/{alumnId}/nuevaMatricula")
    @Produces("application/json")
    public void nuevaMatricula(
            @PathParam("alumnId")Long id, 
            @QueryParam("asig") Long asignaturaId);
    
    /**
     * Borra una matrícula para una asignatura de un alumno.
     * @param id El código del alumno.
     * @param asignaturaId La asignatura de la que desmatricularse. 
    */
    @POST
    @Path("/{alumnId}/desmatricula")
    public void desmatricula(
            @PathParam("alumnId")Long id, 
            @QueryParam("asig") Long asignaturaId);
    
    /**
     * Borra un alumno de la BBDD.
     * @param alumnoId El código del alumno.
     */
    @POST
    @Path("/borrar/{alumnoId}")
    @Consumes({"application/json", "application/xml"})
    @Produces("application/json")
    public void borrarAlumno(@PathParam("alumnoId")Long alumnoId);
}
