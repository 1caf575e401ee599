/*
 * Client-side asynchronous counterpart of PreguntasService. Each method adds an AsyncCallback
 * typed with the synchronous return type, or Void for the two delete methods, and the result
 * arrives through that callback rather than as a return value. Util hands out a single cached
 * proxy.
 */
package es.valtavia.shared.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import es.valtavia.shared.dto.RespuestaPregunta;
import es.valtavia.shared.dto.TipoPregunta;

import java.util.List;

public interface PreguntasServiceAsync {

  void obtenerTiposPregunta(AsyncCallback<List<TipoPregunta>> callback);

  void obtenerRespuestasPregunta(Long preguntaId,
      AsyncCallback<List<RespuestaPregunta>> callback);

  void eliminaTipoPregunta(Long tipoPreguntaId, AsyncCallback<Void> callback);

  void actualizaTipoPregunta(TipoPregunta tipoPregunta,
      AsyncCallback<TipoPregunta> callback);

  void guardarRespuestasPregunta(Long preguntaId,
      List<RespuestaPregunta> respuestas, AsyncCallback<List<RespuestaPregunta>> callback);

  void eliminarRespuestasPregunta(Long preguntaId, AsyncCallback<Void> callback);


  final static class Util {

    private static PreguntasServiceAsync instance;

    /**
     * The first call creates the proxy with GWT.create and sets its entry point to the module base
     * URL plus springGwtServices/preguntasService. The static field then serves every later
     * caller.
     */
    public static final PreguntasServiceAsync getInstance() {
      if (instance == null) {
        instance = GWT.create(PreguntasService.class);
        final ServiceDefTarget target = (ServiceDefTarget) instance;
        target.setServiceEntryPoint(GWT.getModuleBaseURL() + "springGwtServices/preguntasService");
      }

      return instance;
    }

    private Util() {
      // Utility class should not be instantiated
    }

  }


}
