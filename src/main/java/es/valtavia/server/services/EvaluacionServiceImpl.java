/*
 * Server-side service for assessments. It stores an assessment and its questions, lists published
 * or pending assessments, and follows one student's attempt at an assessment. An attempt starts in
 * comenzarEvaluacion, which creates the student record and one empty answer per question.
 * guardaRespuesta then saves answers one at a time, and finalizarEvaluacion marks the attempt
 * finished. Four generic DAOs, injected through the setters, do all persistence, and every lookup
 * is a named query whose parameter-map keys must match the query's parameter names.
 */
package es.valtavia.server.services;

import es.valtavia.client.security.web.EvalticsForbiddenException;
import es.valtavia.server.dao.GenericDao;
import es.valtavia.shared.dto.Evaluacion;
import es.valtavia.shared.dto.EvaluacionAlumno;
import es.valtavia.shared.dto.EvaluacionPregunta;
import es.valtavia.shared.dto.RespuestaAlumno;
import es.valtavia.shared.services.EvaluacionService;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("evaluacionService")
public class EvaluacionServiceImpl implements EvaluacionService {

	private final Log log = LogFactory.getLog(EvaluacionServiceImpl.class);
	GenericDao<Evaluacion, Long> evaluacionDao;

	GenericDao<EvaluacionAlumno, Long> evaluacionAlumnoDao;

	GenericDao<EvaluacionPregunta, Long> evaluacionPreguntaDao;

	GenericDao<RespuestaAlumno, Long> respuestasAlumnoDao;

	public GenericDao<Evaluacion, Long> getEvaluacionDao() {
		return evaluacionDao;
	}

	@Autowired
	public void setEvaluacionDao(GenericDao<Evaluacion, Long> evaluacionDao) {
		this.evaluacionDao = evaluacionDao;
	}

	public GenericDao<EvaluacionAlumno, Long> getEvaluacionAlumnoDao() {
		return evaluacionAlumnoDao;
	}

	@Autowired
	public void setEvaluacionAlumnoDao(
			GenericDao<EvaluacionAlumno, Long> evaluacionAlumnoDao) {
		this.evaluacionAlumnoDao = evaluacionAlumnoDao;
	}

	public GenericDao<EvaluacionPregunta, Long> getEvaluacionPreguntaDao() {
		return evaluacionPreguntaDao;
	}

	@Autowired
	public void setEvaluacionPreguntaDao(
			GenericDao<EvaluacionPregunta, Long> evaluacionPreguntaDao) {
		this.evaluacionPreguntaDao = evaluacionPreguntaDao;
	}

	public GenericDao<RespuestaAlumno, Long> getRespuestasAlumnoDao() {
		return respuestasAlumnoDao;
	}

	@Autowired
	public void setRespuestasAlumnoDao(
			GenericDao<RespuestaAlumno, Long> respuestasAlumnoDao) {
		this.respuestasAlumnoDao = respuestasAlumnoDao;
	}

	@Override
	public Evaluacion guardarEvaluacion(Evaluacion evaluacion) throws Exception {
		// Hands back the DAO's result rather than the argument, so callers should keep the
		// returned instance.
		return evaluacionDao.save(evaluacion);
	}

	@Override
	public void guardarPreguntasEvaluacion(Long evaluacionID, List<EvaluacionPregunta> preguntas) {
		// The assessment is loaded first and its id is taken from the loaded entity, so every
		// question is linked to a stored assessment; if get yields null for an unknown id,
		// ev.getId() throws NullPointerException before any question is saved.
		Evaluacion ev = evaluacionDao.get(evaluacionID);
		// Questions are saved one by one with no transaction declared here; an empty list saves
		// nothing and a null list throws.
		for (EvaluacionPregunta ep : preguntas) {
			ep.setEvaluacionID(ev.getId());
			this.evaluacionPreguntaDao.save(ep);
		}
	}

	@Override
	public List<Evaluacion> obtenerEvaluacionesPublicadasAsignatura(Long asignaturaID) {
		Map<String, Object> queryParams = new HashMap<String, Object>();
		queryParams.put("asignatura", asignaturaID);
		return evaluacionDao.findByNamedQuery("obtenerEvaluacionesPublicadasAsignatura", queryParams);
	}

	/**
	 * With Spring Security method security enabled, only callers holding ROLE_ALUMNO get in;
	 * alumnoID itself is not compared with the caller here.
	 */
	@Override
	@Secured("ROLE_ALUMNO")
	public List<Evaluacion> obtenerEvaluacionesPendientesAlumno(Long alumnoID)
			throws EvalticsForbiddenException {

		Map<String, Object> queryParams = new HashMap<String, Object>();
		queryParams.put("alumno", alumnoID);
		// The current server time is bound as fechaActual, and any date filtering happens inside
		// the named query, not in this method.
		queryParams.put("fechaActual", new Date());
		return evaluacionDao.findByNamedQuery(
				"obtenerEvaluacionesPendientes", queryParams);
	}

	@Override
	public EvaluacionAlumno obtenerEvaluacionAlumno(Long alumnoID, Long evaluacionID) {
		Map<String, Object> queryParams = new HashMap<String, Object>();
		queryParams.put("alumno", alumnoID);
		queryParams.put("evaluacion", evaluacionID);
		List<EvaluacionAlumno> evaluaciones = evaluacionAlumnoDao.findByNamedQuery("obtenerEvaluacionesAlumno",
				queryParams);
		// Several matches yield the first row, and a null or empty result yields null, so callers
		// must handle null, for instance before comenzarEvaluacion has created the record.
		if (evaluaciones != null && evaluaciones.isEmpty() == false) {
			return evaluaciones.get(0);
		} else {
			return null;
		}
	}

	@Override
	public List<RespuestaAlumno> obtenerPreguntasEvaluacionAlumno(Long evaluacionAlumnoID) {
		Map<String, Object> queryParams = new HashMap<String, Object>();
		// The key is named evaluacion but receives the id of the student's attempt, not of the
		// assessment.
		queryParams.put("evaluacion", evaluacionAlumnoID);
		return this.respuestasAlumnoDao.findByNamedQuery("obtenerRespuestasEvaluacionAlumno",
				queryParams);
	}

	@Transactional(rollbackFor = { Exception.class })
	@Override
	public EvaluacionAlumno comenzarEvaluacion(Long alumnoID,
			Long evaluacionID) {
		// The assessment is loaded only to copy its subject id onto the new attempt.
		Evaluacion ev = evaluacionDao.get(evaluacionID);
		EvaluacionAlumno evAlumno = new EvaluacionAlumno();
		evAlumno.setEvaluacionID(evaluacionID);
		evAlumno.setAlumnoID(alumnoID);
		evAlumno.setAsignaturaID(ev.getAsignaturaID());
		// A new attempt starts unfinished and uncorrected, with grade 0.0 and empty comments;
		// finalizarEvaluacion later sets finalizado.
		evAlumno.setFecha(Calendar.getInstance().getTime());
		evAlumno.setFinalizado(false);
		evAlumno.setNota(0.0f);
		evAlumno.setComentarios("");
		evAlumno.setCorregido(false);

		try {
			// The saved instance replaces the local one so that its generated id can link the
			// answers created below.
			evAlumno = this.evaluacionAlumnoDao.save(evAlumno);
			log.debug("Guardada evaluacion : " + evAlumno.getId());
			Map<String, Object> queryParams = new HashMap<String, Object>();
			// Questions are found by the assessment id held on the saved attempt; for example, an
			// assessment with three questions gets three RespuestaAlumno rows, each with a null
			// grade.
			queryParams.put("evaluacion", evAlumno.getEvaluacionID());
			List<EvaluacionPregunta> preguntas = evaluacionPreguntaDao.findByNamedQuery(
					"obtenerPreguntasEvaluacion", queryParams);
			// Una respuesta vacia por cada pregunta de la evaluacion
			for (EvaluacionPregunta p : preguntas) {
				RespuestaAlumno respuesta = new RespuestaAlumno();
				respuesta.setEvaluacionAlumnoID(evAlumno.getId());
				respuesta.setNota(null);
				respuesta.setEvaluacionPreguntaID(p.getId());
				this.respuestasAlumnoDao.save(respuesta);
			}
			return evAlumno;
		} catch (Exception e) {
			log.debug("Error guardando evaluacion de alumno " + evAlumno.toString());
			// Thrown on, so the transaction is rolled back and the client is told of the failure
			throw new RuntimeException(e);
		}
	}

	@Override
	public RespuestaAlumno guardaRespuesta(Long evaluacionAlumnoID, RespuestaAlumno respuesta) {
		// evaluacionAlumnoID is only logged; the answer is saved as received, so it must already
		// carry its own links.
		log.debug("Guardando respuesta para evaluacion " + evaluacionAlumnoID + ", con valor " + respuesta.getVf());
		return this.respuestasAlumnoDao.save(respuesta);
	}

	@Override
	public List<EvaluacionAlumno> obtenerEvaluacionesRealizadasAsignatura(Long asignaturaID) {
		Map<String, Object> queryParams = new HashMap<String, Object>();
		queryParams.put("asignatura", asignaturaID);

		return evaluacionAlumnoDao.findByNamedQuery("obtenerEvaluacionesFinalizadasAsignatura", queryParams);
	}

	@Override
	public void finalizarEvaluacion(Long evaluacionAlumnoID) {
		// The attempt is read, flagged finished and saved again; grade, comments and the corrected
		// flag are left as they were.
		EvaluacionAlumno ea = this.evaluacionAlumnoDao.get(evaluacionAlumnoID);
		ea.setFinalizado(true);
		this.evaluacionAlumnoDao.save(ea);
	}

}
