/*
 * Manages question types and the answer options of a question through two injected DAOs. Reads use
 * getAll or the named query obtenerRespuestasPregunta. guardarRespuestasPregunta brings the stored
 * options of one question in line with a submitted list inside one transaction, inserting,
 * updating and deleting as needed. eliminarRespuestasPregunta removes every stored option.
 */
package es.valtavia.server.services;

import es.valtavia.server.dao.GenericDao;
import es.valtavia.shared.dto.RespuestaPregunta;
import es.valtavia.shared.dto.TipoPregunta;
import es.valtavia.shared.services.PreguntasService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mortbay.log.Log;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("preguntasService")
public class PreguntasServiceImpl implements PreguntasService {

	GenericDao<TipoPregunta, Long> tipoPreguntaDao;
	GenericDao<RespuestaPregunta, Long> respuestaDao;

	public GenericDao<TipoPregunta, Long> getTipoPreguntaDao() {
		return tipoPreguntaDao;
	}

	@Autowired
	public void setTipoPreguntaDao(GenericDao<TipoPregunta, Long> tipoPreguntaDao) {
		this.tipoPreguntaDao = tipoPreguntaDao;
	}

	public GenericDao<RespuestaPregunta, Long> getRespuestaDao() {
		return respuestaDao;
	}

	@Autowired
	public void setRespuestaDao(GenericDao<RespuestaPregunta, Long> respuestaDao) {
		this.respuestaDao = respuestaDao;
	}

	@Override
	public List<TipoPregunta> obtenerTiposPregunta() {
		return this.tipoPreguntaDao.getAll();
	}

	@Override
	public List<RespuestaPregunta> obtenerRespuestasPregunta(Long preguntaId) {
		Map<String, Object> queryParams = new HashMap<String, Object>();
		queryParams.put("pregunta", preguntaId);
		return this.respuestaDao.findByNamedQuery("obtenerRespuestasPregunta", queryParams);
	}

	@Override
	public void eliminaTipoPregunta(Long tipoPreguntaId) {
		this.tipoPreguntaDao.remove(tipoPreguntaId);
	}

	@Override
	public TipoPregunta actualizaTipoPregunta(TipoPregunta tipoPregunta) {
		return this.tipoPreguntaDao.save(tipoPregunta);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public List<RespuestaPregunta> guardarRespuestasPregunta(Long preguntaId,
			List<RespuestaPregunta> respuestas) {
		List<RespuestaPregunta> respuestasGuardadas = new ArrayList<RespuestaPregunta>();

		// Stored options are indexed by id so each submitted option can be matched; whatever is
		// still in the map after the loop was not resubmitted.
		List<RespuestaPregunta> respuestasDB = this.obtenerRespuestasPregunta(preguntaId);
		Map<Long, RespuestaPregunta> respuestasMap = new HashMap<Long, RespuestaPregunta>();

		for (RespuestaPregunta r : respuestasDB) {
			respuestasMap.put(r.getId(), r);
		}

		for (RespuestaPregunta r : respuestas) {

			// A submitted id not among this question's stored options is cleared together with its
			// version, so the save treats the option as a new row.
			if (r.getId() != null) {
				RespuestaPregunta rDB = respuestasMap.get(r.getId());
				if (rDB == null) {
					Log.warn("Respuesta con identificador no encontrada en db");
					r.setId(null);
					r.setVersion(null);
				} else {
					// Removing the matched entry keeps it out of the delete loop; if the same id
					// is submitted twice, the second copy no longer finds a match and is inserted
					// as a new option.
					respuestasMap.remove(r.getId());
				}
			}
			// Every saved option is tied to preguntaId, whatever question id it carried.
			r.setPreguntaId(preguntaId);
			respuestasGuardadas.add(this.respuestaDao.save(r));
		}

		// Las respuestas de la base de datos que ya no vienen se eliminan
		for (RespuestaPregunta r : respuestasMap.values()) {
			this.respuestaDao.remove(r.getId());
		}

		// Example: stored ids 1 and 2, submitted id 2 plus one option without id; 2 is updated,
		// the new one inserted, 1 deleted, and the two saved options are returned.
		return respuestasGuardadas;
	}

	@Override
	public void eliminarRespuestasPregunta(Long preguntaId) {
		// Options are removed one by one by id; a question with no options removes nothing.
		List<RespuestaPregunta> respuestasDB = this.obtenerRespuestasPregunta(preguntaId);
		for (RespuestaPregunta r : respuestasDB) {
			this.respuestaDao.remove(r.getId());
		}
	}

}
