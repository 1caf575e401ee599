package es.valtavia.shared.services;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import es.valtavia.shared.dto.Pregunta;
import es.valtavia.shared.dto.TemaAsignatura;

import java.util.List;

/**
 * The client side bridge to the tema asignatura RPC services.
 * <p>
 * GWT intercambia objetos Dto a través de este servicio
 * 
 */
@RemoteServiceRelativePath(value = "springGwtServices/temaAsignaturaService")
public interface TemaAsignaturaService extends RemoteService {

  /**
   * Get TemaAsignatura
   * 
   * @param id
   * @return
   */
  TemaAsignatura get(long id);

  /**
   * Save TemaAsignatura
   * 
   * @param temaAsignatura
   * @return
   */
  TemaAsignatura saveTema(TemaAsignatura temaAsignatura) throws Exception;

  /**
   * Delete TemaAsignatura
   * 
   * @param id
   */
  void deleteTema(long id) throws Exception;

  /**
   * Agrega una pregunta a un tema existente en asignatura
   * 
   * @param temaId
   * @param pregunta
   * @return
   */
  Pregunta guardaPreguntaDeTema(long temaId, Pregunta pregunta) throws Exception;

  /**
   * Elimina la relacion existente entre un tema y una pregunta
   * 
   * @param temaId
   * @param preguntaId
   */
  void eliminaPreguntaTema(long temaId, long preguntaId);

  /**
   * Obtiene una coleccion de temas de una asignatura
   * 
   * @param asignaturaId
   * @return
   */
  List<TemaAsignatura> obtenerTemasAsignatura(long asignaturaId) throws Exception;

  /**
   * Obtiene una lista de preguntas asociadas a un tema
   * 
   * @return List<Pregunta>
   * @throws Exception
   */
  List<Pregunta> obtenerPreguntasTema(long temaId) throws Exception;

}
