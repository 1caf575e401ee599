/*
 * Synchronous GWT RPC contract for a question's answer options and for question types. It reads
 * options, saves them as a whole list (returning the saved list) and deletes all of a question's
 * options. It also lists types, deletes one type and updates one.
 */
package es.valtavia.shared.services;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import es.valtavia.shared.dto.RespuestaPregunta;
import es.valtavia.shared.dto.TipoPregunta;

import java.util.List;

@RemoteServiceRelativePath(value = "springGwtServices/preguntasService")
public interface PreguntasService extends RemoteService {

  List<RespuestaPregunta> obtenerRespuestasPregunta(Long preguntaId);

  List<RespuestaPregunta> guardarRespuestasPregunta(Long preguntaId,
      List<RespuestaPregunta> respuestaPreguntas);

  void eliminarRespuestasPregunta(Long preguntaId);

  List<TipoPregunta> obtenerTiposPregunta();

  void eliminaTipoPregunta(Long tipoPreguntaId);

  TipoPregunta actualizaTipoPregunta(TipoPregunta tipoPregunta);

}
