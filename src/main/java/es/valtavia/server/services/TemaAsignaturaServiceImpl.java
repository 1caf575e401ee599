/*
 * Manages subject topics and the questions attached to them. Topics are read, listed, saved and
 * removed directly through temaAsignaturaDao. Questions are tied to a topic by PreguntaTema link
 * rows keyed by PreguntaTemaPK. guardaPreguntaDeTema and eliminaPreguntaTema each run in one
 * transaction, so a question and its link row are written or removed together.
 */
package es.valtavia.server.services;

import es.valtavia.server.dao.GenericDao;
import es.valtavia.shared.dto.Pregunta;
import es.valtavia.shared.dto.PreguntaTema;
import es.valtavia.shared.dto.PreguntaTemaPK;
import es.valtavia.shared.dto.TemaAsignatura;
import es.valtavia.shared.services.TemaAsignaturaService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("temaAsignaturaService")
public class TemaAsignaturaServiceImpl implements TemaAsignaturaService {
	private static Log log = LogFactory.getLog(TemaAsignaturaServiceImpl.class);

	GenericDao<TemaAsignatura, Long> temaAsignaturaDao;
	GenericDao<Pregunta, Long> preguntaDao;
	/**
	 * Link rows between questions and topics, keyed by the composite PreguntaTemaPK instead of a
	 * Long.
	 */
	GenericDao<PreguntaTema, PreguntaTemaPK> preguntaTemaDao;

	public GenericDao<TemaAsignatura, Long> getTemaAsignaturaDao() {
		return temaAsignaturaDao;
	}

	@Autowired
	public void setTemaAsignaturaDao(GenericDao<TemaAsignatura, Long> temaAsignaturaDao) {
		this.temaAsignaturaDao = temaAsignaturaDao;
	}

	public GenericDao<PreguntaTema, PreguntaTemaPK> getPreguntaTemaDao() {
		return preguntaTemaDao;
	}

	@Autowired
	public void setPreguntaTemaDao(
			GenericDao<PreguntaTema, PreguntaTemaPK> preguntaTemaDao) {
		this.preguntaTemaDao = preguntaTemaDao;
	}

	public GenericDao<Pregunta, Long> getPreguntaDao() {
		return preguntaDao;
	}

	@Autowired
	public void setPreguntaDao(GenericDao<Pregunta, Long> preguntaDao) {
		this.preguntaDao = preguntaDao;
	}

	@Override
	public TemaAsignatura get(long temaId) {
		return temaAsignaturaDao.get(temaId);
	}

	public List<TemaAsignatura> list() {
		return temaAsignaturaDao.getAll();
	}

	@Override
	public TemaAsignatura saveTema(TemaAsignatura a) {
		return temaAsignaturaDao.save(a);
	}

	@Override
	public List<TemaAsignatura> obtenerTemasAsignatura(long asignaturaId) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("asignatura", asignaturaId);
		return temaAsignaturaDao.findByNamedQuery(
				"obtenerTemasDeAsignatura", params);
	}

	@Override
	public void deleteTema(long temaId) throws Exception {
		temaAsignaturaDao.remove(temaId);
	}

	@Override
	public List<Pregunta> obtenerPreguntasTema(long temaId) throws Exception {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tema", temaId);
		// The named query runs through the topic DAO, and its untyped result is returned
		// unchanged.
		List result = temaAsignaturaDao.findByNamedQuery(
				"obtenerPreguntasDeTema", params);
		return result;
	}

	@Transactional(rollbackFor = { Exception.class })
	@Override
	public Pregunta guardaPreguntaDeTema(long temaId, Pregunta pregunta)
			throws Exception {
		log.debug("guardaPReguntadeTEma : " + temaId);
		// The topic is loaded first because a new link row needs the entity, not only its id.
		TemaAsignatura tema = this.temaAsignaturaDao.get(temaId);

		// Una pregunta nueva se guarda y se asocia al tema
		if (pregunta.getId() == null || preguntaDao.exists(pregunta.getId()) == false) {

			// A question counts as new when it has no id or its id is not stored, and only then is
			// a link row created; the question returned is the one held by the saved link.
			Pregunta nueva = preguntaDao.save(pregunta);
			PreguntaTema pt = new PreguntaTema();
			pt.setTemaAsignatura(tema);
			pt.setPregunta(nueva);
			PreguntaTema guardada = preguntaTemaDao.save(pt);
			return guardada.getPregunta();
		}
		// An existing question is just updated; temaId is not compared with the topics it is
		// already linked to.
		return preguntaDao.save(pregunta);
	}

	@Transactional(rollbackFor = { Exception.class })
	@Override
	public void eliminaPreguntaTema(long temaId, long preguntaid) {

		TemaAsignatura tema = this.temaAsignaturaDao.get(temaId);
		Pregunta p = preguntaDao.get(preguntaid);

		// The composite key is built from the loaded topic and question; the link row is removed
		// before the question, so the question is not deleted while the link still refers to it.
		PreguntaTemaPK pk = new PreguntaTemaPK();
		pk.setPregunta(p);
		pk.setTemaAsignatura(tema);
		preguntaTemaDao.remove(pk);
		preguntaDao.remove(preguntaid);
	}
}
