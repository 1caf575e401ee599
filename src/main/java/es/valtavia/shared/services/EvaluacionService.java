package es.valtavia.shared.services;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import es.valtavia.client.security.web.EvalticsForbiddenException;
import es.valtavia.shared.dto.Evaluacion;
import es.valtavia.shared.dto.EvaluacionAlumno;
import es.valtavia.shared.dto.EvaluacionPregunta;
import es.valtavia.shared.dto.RespuestaAlumno;

import java.util.List;

import org.springframework.security.access.annotation.Secured;

/**
 * The client side bridge to the evaluacion RPC services.
 * <p>
 * GWT intercambia objetos Dto a través de este servicio
 *
 */
/*
 * @RemoteServiceRelativePath: Declara cual es la URL del servicio (relativa al servlet container)
 */
@RemoteServiceRelativePath(value = "springGwtServices/evaluacionService")
public interface EvaluacionService extends RemoteService {

  /**
   * Guardar evaluacion
   *
   * @param evaluacion
   * @return
   */
  Evaluacion guardarEvaluacion(Evaluacion evaluacion) throws Exception;

  /**
   * Guardar las preguntas de una evaluacion
   *
   * @param evaluacionId
   * @param epreguntas
   */
  void guardarPreguntasEvaluacion(
      Long evaluacionId,
      List<EvaluacionPregunta> epreguntas);

  /**
   * Obtener evaluaciones publicadas para una asignatura
   *
   * @param asignaturaId
   * @return las evaluaciones publicadas de la asignatura
   */
  List<Evaluacion> obtenerEvaluacionesPublicadasAsignatura(Long asignaturaId);

  /**
   * Esta solicitud comprobara que el usuario actualmente logueado tenga el papel de rol necesario
   * se comprueba una vez antes de llamar al metodo y otra en el interior del metodo que en nuestro
   * caso el servicio.
   *
   * @throws EvalticsForbiddenException
   */
  @Secured({"ROLE_ALUMNO"})
  List<Evaluacion> obtenerEvaluacionesPendientesAlumno(Long alumnoId) throws
      EvalticsForbiddenException;

  /**
   * da de alta una evaluacion para un alumno, si ya la tiene solicitada, devuelve la ya existente
   *
   * @param alumnoId identificador del alumno solicitado
   * @param evaluacionId
   * @return evaluacionAlumno
   */
  EvaluacionAlumno obtenerEvaluacionAlumno(Long alumnoId, Long evaluacionId);

  /**
   * Obtener las preguntas que ha respondido un alumno para una evaluacion
   *
   * @param evaluacionAlumnoId
   * @return
   */
  List<RespuestaAlumno> obtenerPreguntasEvaluacionAlumno(Long evaluacionAlumnoId);


  /**
   * Comienzo de una evaluacion para un alumno. Se sirve un: 1. Registro en la tabla
   * evaluacion_alumno(t_evaluacion_alumno) 2. El id del registro (para articular las respuestas
   * con la tabla r_evaluacion_alumno) 3. El listado de preguntas de la evaluacion(registros
   * r_evaluacion_alumno)
   *
   * @param alumnoId
   * @param evaluacionId
   * @return
   */
  EvaluacionAlumno comenzarEvaluacion(Long alumnoId, Long evaluacionId);


  /**
   * guarda o actualiza una respuesta
   *
   * @param evaluacionAlumnoId
   * @param respuesta
   * @return resulta albergada.
   */
  RespuestaAlumno guardaRespuesta(Long evaluacionAlumnoId, RespuestaAlumno respuesta);


  /**
   * Obtiene un listado de evaluaciones realizadas para una asignatura
   *
   * @param asignaturaId
   * @return
   */
  List<EvaluacionAlumno> obtenerEvaluacionesRealizadasAsignatura(Long asignaturaId);


  /**
   * Finalizar evaluacion y pasar a calificar
   *
   * @param evaluacionAlumnoId
   */
  void finalizarEvaluacion(Long evaluacionAlumnoId);

}
