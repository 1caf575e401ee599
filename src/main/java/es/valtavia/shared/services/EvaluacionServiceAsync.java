/*
 * Client-side asynchronous interface for EvaluacionService. Every call returns immediately and
 * delivers the server's result, or its exception, to the AsyncCallback. Each callback type mirrors
 * the synchronous return type, with Void where the service returns nothing. Util creates one
 * shared proxy bound to springGwtServices/evaluacionService.
 */
package es.valtavia.shared.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import es.valtavia.shared.dto.Evaluacion;
import es.valtavia.shared.dto.EvaluacionAlumno;
import es.valtavia.shared.dto.EvaluacionPregunta;
import es.valtavia.shared.dto.RespuestaAlumno;

import java.util.List;

import org.springframework.security.access.annotation.Secured;

/**
 * Client side services gwt RPC asyn service bridge for {@link EvaluacionService}
 *
 */
public interface EvaluacionServiceAsync {

  void guardarEvaluacion(Evaluacion evaluacion, AsyncCallback<Evaluacion> callback);

  void guardarPreguntasEvaluacion(
      Long evaluacionId,
      List<EvaluacionPregunta> preguntas,
      AsyncCallback<Void> callback);

  @Secured({"ROLE_ALUMNO"})
  void obtenerEvaluacionesPendientesAlumno(Long alumnoId,
      AsyncCallback<List<Evaluacion>> callback);

  /**
   * The callback is typed List of Evaluacion, the synchronous method's return type.
   */
  void obtenerEvaluacionesPublicadasAsignatura(Long asignaturaId, AsyncCallback<List<Evaluacion>> callback);

  void obtenerEvaluacionAlumno(Long alumnoId, Long evaluacionId,
      AsyncCallback<EvaluacionAlumno> callback);

  /**
   * Starts an attempt. The result carries the evaluacion_alumno record, and calls such as
   * guardaRespuesta and finalizarEvaluacion later take its id.
   */
  void comenzarEvaluacion(Long alumnoId, Long evaluacionId,
      AsyncCallback<EvaluacionAlumno> callback);

  void obtenerPreguntasEvaluacionAlumno(Long evaluacionAlumnoId,
      AsyncCallback<List<RespuestaAlumno>> callback);

  /**
   * The callback receives the stored RespuestaAlumno, which the service either inserts or updates.
   */
  void guardaRespuesta(Long evaluacionAlumnoId, RespuestaAlumno respuesta,
      AsyncCallback<RespuestaAlumno> callback);

  void obtenerEvaluacionesRealizadasAsignatura(Long asignaturaId,
      AsyncCallback<List<EvaluacionAlumno>> callback);

  void finalizarEvaluacion(Long evaluacionAlumnoId, AsyncCallback<Void> callback);

  final static class Util {

    private static EvaluacionServiceAsync instance;

    /**
     * Built once, lazily, and reused by every caller. Its entry point is set explicitly to the
     * module base URL followed by springGwtServices/evaluacionService.
     */
    public static final EvaluacionServiceAsync getInstance() {
      if (instance == null) {
        instance = GWT.create(EvaluacionService.class);
        final ServiceDefTarget target = (ServiceDefTarget) instance;
        target.setServiceEntryPoint(GWT.getModuleBaseURL() + "springGwtServices/evaluacionService");
      }

      return instance;
    }

    private Util() {
      // Utility class should not be instantiated
    }

  }
}
