/*
 * Declares the centre operations exposed as a SOAP web service and as REST resources under
 * /centros: a JSON list, a save that reads JSON or XML and returns the stored Centro, and a delete
 * whose id is taken from the URL path.
 */
package es.valtavia.server.service;

import es.valtavia.shared.model.Centro;

import java.util.List;

import javax.jws.WebService;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

@WebService
@Path("/centros")
public interface CentroManager {

    @GET
    @Path("/list")
    @Produces("application/json")
    public List<Centro> list();

    @POST
    @Path("/save")
    @Consumes({"application/json", "application/xml"})
    @Produces("application/json")
    public Centro saveCentro(Centro c);

    @POST
    @Path("/delete/{centroId}")
    @Produces("application/json")
    public void deleteCentro(@PathParam("centroId") Long centroId);
}
