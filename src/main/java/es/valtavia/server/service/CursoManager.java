/*
 * Declares the course operations offered as a SOAP web service and as REST resources under
 * /cursos: a JSON list, and a save that reads JSON or XML and returns the Curso.
 */
package es.valtavia.server.service;

import es.valtavia.shared.model.Curso;

import java.util.List;

import javax.jws.WebService;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

@WebService
@Path("/cursos")
public interface CursoManager {

    @GET
    @Path("/list")
    @Produces("application/json")
    public List<Curso> list();

    @POST
    @Path("/save")
    @Consumes({"application/json", "application/xml"})
    @Produces("application/json")
    public Curso saveCurso(Curso c);
}
