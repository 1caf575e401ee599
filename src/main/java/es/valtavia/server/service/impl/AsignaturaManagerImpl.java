/*
 * Service over AsignaturaDao that lists, loads, saves and deletes Asignatura rows, and finds the
 * ones linked to an Alumno. AlumnoManagerImpl uses get and obtenerAsignaturasAlumno to build and
 * list enrolments.
 */
package es.valtavia.server.service.impl;

import es.valtavia.server.dao.hibernate.AsignaturaDao;
import es.valtavia.server.service.AsignaturaManager;
import es.valtavia.shared.model.Asignatura;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;

@Service("asignaturaManager")
public class AsignaturaManagerImpl implements AsignaturaManager {

    AsignaturaDao asignaturaDao;

    /**
     * @return the asignaturaDao
     */
    public AsignaturaDao getAsignaturaDao() {
        return asignaturaDao;
    }

    /**
     * @param asignaturaDao the AsignaturaDao to set
     */
    @Autowired
    public void setAsignaturaDao(
            AsignaturaDao asignaturaDao) {
        this.asignaturaDao = asignaturaDao;
    }
    
    /**
     * {@inheritDoc}
     */
    public Asignatura get(Long asignaturaId) {
        return asignaturaDao.get(asignaturaId);
    }

    /**
     * {@inheritDoc}
     */
    public List<Asignatura> list() {
        return asignaturaDao.getAll();
    }

    /**
     * {@inheritDoc}
     */
    public Asignatura saveAsignatura(Asignatura a) {
        // When AsignaturaDaoHibernate is the injected bean, its save also refreshes the returned
        // entity from the database.
        return asignaturaDao.save(a);
    }

    /**
     * {@inheritDoc}
     */
    public List<Asignatura> obtenerAsignaturasAlumno(Long alumnId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The named query binds the Alumno id under the parameter name alumno, so renaming either
        // side breaks the lookup.
        params.put("alumno", alumnId);
        return asignaturaDao.findByNamedQuery(
                "obtenerMatriculasDeAlumno", 
                params);
    }

    /**
     * {@inheritDoc}
     */
    public void borrarAsignatura(Long asignaturaId)  {
        try {
            asignaturaDao.remove(asignaturaId);
        } catch (DataAccessException de) {

            // Any DataAccessException on delete is reported to the client as HTTP 304 Not
            // Modified, and the original cause is not passed on.
            throw new WebApplicationException(
                    Response.Status.NOT_MODIFIED);
        }
    }
}
