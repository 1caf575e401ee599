/*
 * Registers one generic Hibernate DAO bean per entity. Each DAO is built with the entity class it
 * loads and saves, and each is typed by entity and key, so a service can receive the right DAO by
 * its generic type alone. The Spring container builds each bean and then calls its autowired
 * setSessionFactory, which every DAO needs before its first query.
 */
package es.valtavia.server.dao.hibernate;

import es.valtavia.server.dao.GenericDao;
import es.valtavia.shared.dto.Evaluacion;
import es.valtavia.shared.dto.EvaluacionAlumno;
import es.valtavia.shared.dto.EvaluacionPregunta;
import es.valtavia.shared.dto.Pregunta;
import es.valtavia.shared.dto.PreguntaTema;
import es.valtavia.shared.dto.PreguntaTemaPK;
import es.valtavia.shared.dto.RespuestaAlumno;
import es.valtavia.shared.dto.RespuestaPregunta;
import es.valtavia.shared.dto.TemaAsignatura;
import es.valtavia.shared.dto.TipoPregunta;
import es.valtavia.shared.model.Curso;
import es.valtavia.shared.model.Matricula;
import es.valtavia.shared.model.MatriculaPK;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * DAOs genericos de las entidades que no tienen uno propio; los servicios los reciben por su tipo.
 */
@Configuration
public class GenericDaoConfig {

    /**
     * The bean's name is the method name; a second bean with the same generic type would make
     * injection by type ambiguous.
     */
    @Bean
    public GenericDao<Curso, Long> cursoDao() {
        // The key type given here has to match the entity's mapped id type, because get, exists
        // and remove pass it straight to Hibernate.
        return new GenericDaoHibernate<Curso, Long>(Curso.class);
    }

    @Bean
    public GenericDao<Matricula, MatriculaPK> matriculaDao() {
        // This DAO uses MatriculaPK as its key type, so get, exists and remove take that object
        // rather than a number.
        return new GenericDaoHibernate<Matricula, MatriculaPK>(Matricula.class);
    }

    @Bean
    public GenericDao<Evaluacion, Long> evaluacionDao() {
        return new GenericDaoHibernate<Evaluacion, Long>(Evaluacion.class);
    }

    @Bean
    public GenericDao<EvaluacionAlumno, Long> evaluacionAlumnoDao() {
        return new GenericDaoHibernate<EvaluacionAlumno, Long>(EvaluacionAlumno.class);
    }

    @Bean
    public GenericDao<EvaluacionPregunta, Long> evaluacionPreguntaDao() {
        // Each bean gets its own DAO instance bound to one entity class, even when several beans
        // share the Long key type.
        return new GenericDaoHibernate<EvaluacionPregunta, Long>(EvaluacionPregunta.class);
    }

    @Bean
    public GenericDao<RespuestaAlumno, Long> respuestaAlumnoDao() {
        return new GenericDaoHibernate<RespuestaAlumno, Long>(RespuestaAlumno.class);
    }

    @Bean
    public GenericDao<TipoPregunta, Long> tipoPreguntaDao() {
        return new GenericDaoHibernate<TipoPregunta, Long>(TipoPregunta.class);
    }

    @Bean
    public GenericDao<RespuestaPregunta, Long> respuestaPreguntaDao() {
        return new GenericDaoHibernate<RespuestaPregunta, Long>(RespuestaPregunta.class);
    }

    @Bean
    public GenericDao<TemaAsignatura, Long> temaAsignaturaDao() {
        return new GenericDaoHibernate<TemaAsignatura, Long>(TemaAsignatura.class);
    }

    @Bean
    public GenericDao<Pregunta, Long> preguntaDao() {
        return new GenericDaoHibernate<Pregunta, Long>(Pregunta.class);
    }

    @Bean
    public GenericDao<PreguntaTema, PreguntaTemaPK> preguntaTemaDao() {
        // This DAO uses PreguntaTemaPK as its key type, so lookups and removals take that object
        // rather than a number.
        return new GenericDaoHibernate<PreguntaTema, PreguntaTemaPK>(PreguntaTema.class);
    }
}
