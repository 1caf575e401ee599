/*
 * Declares the author operations published both as a SOAP web service and as JSON REST resources
 * under /autores: listing, saving, checking a user and deleting by id. The id in a delete comes
 * from the URL path, while save and validarUsuario read their argument from a JSON or XML body.
 */
package es.valtavia.server.service;

import es.valtavia.shared.model.Autor;
import es.valtavia.shared.model.Persona;

import java.util.List;

import javax.jws.WebService;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

@WebService
@Path("/autores")
public interface AutorManager {

    @GET
    @Path("/list")
    @Produces("application/json")
    public List<Autor> list();

    @POST
    @Path("/save")
    @Consumes({"application/json", "application/xml"})
    @Produces("application/json")
    public Autor saveAutor(Autor autor);

    /**
     * Takes the wider Persona type as its body but answers with an Autor.
     */
    @POST
    @Path("/validarUsuario")
    @Consumes({"application/json", "application/xml"})
    @Produces("application/json")
    public Autor validarUsuario(Persona autor);

    /**
     * Borra un autor de la BBDD.
     * @param autorId El código del autor.
     */
    @POST
    @Path("/borrar/{autorId}")
    @Consumes({"application/json", "application/xml"})
    @Produces("application/json")
    public void borrarAutor(@PathParam("autorId") Long autorId);
}
