/*
 * Asynchronous client view of SesionService. The login callbacks receive the typed Alumno or
 * Autor, and the logout callback gets a Boolean. Util keeps a single proxy for the whole client.
 */
package es.valtavia.shared.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import es.valtavia.shared.model.Alumno;
import es.valtavia.shared.model.Autor;
import es.valtavia.shared.model.Persona;

/**
 * Client side services gwt RPC asyn service bridge for {@link SesionService}
 *
 */
public interface SesionServiceAsync {

  void validarAutor(Persona persona, AsyncCallback<Autor> callback);

  void validarAlumno(Persona persona, AsyncCallback<Alumno> callback);

  void desconectarUsuario(AsyncCallback<Boolean> callback);


  final static class Util {

    private static SesionServiceAsync instance;

    /**
     * The proxy is built and bound to the module base URL plus springGwtServices/sesionService
     * only on the first call, then reused.
     */
    public static final SesionServiceAsync getInstance() {
      if (instance == null) {
        instance = GWT.create(SesionService.class);
        final ServiceDefTarget target = (ServiceDefTarget) instance;
        target.setServiceEntryPoint(GWT.getModuleBaseURL() + "springGwtServices/sesionService");
      }

      return instance;
    }

    private Util() {
      // Utility class should not be instantiated
    }

  }


}
