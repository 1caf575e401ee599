/*
 * Asynchronous client interface for TemaAsignaturaService, covering the temas of an asignatura and
 * the preguntas attached to each tema. Each call returns immediately, and its callback gets the
 * synchronous result type, or Void for deletions. Util caches one proxy.
 */
package es.valtavia.shared.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import es.valtavia.shared.dto.Pregunta;
import es.valtavia.shared.dto.TemaAsignatura;

import java.util.List;

/**
 * Client side services gwt RPC asyn service bridge for {@link TemaAsignaturaService}
 *
 */
public interface TemaAsignaturaServiceAsync {

  void deleteTema(long id, AsyncCallback<Void> callback); 

  void get(long id, AsyncCallback<TemaAsignatura> callback);

  void obtenerTemasAsignatura(long asignaturaId, AsyncCallback<List<TemaAsignatura>> callback);

  void saveTema(TemaAsignatura tema, AsyncCallback<TemaAsignatura> callback);

  void obtenerPreguntasTema(long temaId, AsyncCallback<List<Pregunta>> callback);

  /**
   * The callback receives the Pregunta as saved and linked to the tema with id temaId.
   */
  void guardaPreguntaDeTema(long temaId, Pregunta pregunta, AsyncCallback<Pregunta> callback);

  void eliminaPreguntaTema(long temaId, long preguntaId, AsyncCallback<Void> callback);
  
  final static class Util {  
    
    private static  TemaAsignaturaServiceAsync instance;

    /**
     * Creates the proxy once, pointing it at the module base URL plus
     * springGwtServices/temaAsignaturaService, and returns that same object on every later call.
     */
    public static final TemaAsignaturaServiceAsync getInstance(){
      if (instance == null) {
        instance = GWT.create(TemaAsignaturaService.class);
        ServiceDefTarget target = (ServiceDefTarget) instance;
        target.setServiceEntryPoint(GWT.getModuleBaseURL() + "springGwtServices/temaAsignaturaService");
      }

      return instance;
    }

    private Util() {
     // Utility class should not be instantiated
    }

  }  

}
