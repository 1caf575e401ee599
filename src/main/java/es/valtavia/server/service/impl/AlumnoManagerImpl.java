/*
 * Implements the AlumnoManager endpoints over AlumnoDao, a Matricula DAO keyed by MatriculaPK, and
 * AsignaturaManager, all injected by Spring. saveAlumno encodes clave only when the Alumno is new
 * or the clave differs from the stored value. validarUsuario encodes the submitted clave the same
 * way and compares it with the one returned by loadUserByUsername. The enrolment methods load the
 * Alumno and Asignatura, build a MatriculaPK from them, and then save or remove through the
 * Matricula DAO.
 */
package es.valtavia.server.service.impl;

import es.valtavia.server.dao.AlumnoDao;
import es.valtavia.server.dao.GenericDao;
import es.valtavia.server.model.Usuario;
import es.valtavia.server.service.AlumnoManager;
import es.valtavia.server.service.AsignaturaManager;
import es.valtavia.shared.model.Alumno;
import es.valtavia.shared.model.Asignatura;
import es.valtavia.shared.model.Matricula;
import es.valtavia.shared.model.MatriculaPK;
import es.valtavia.shared.model.Persona;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.ObjectRetrievalFailureException;
import org.springframework.security.authentication.encoding.PasswordEncoder;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

@Service("alumnoManager")
public class AlumnoManagerImpl implements AlumnoManager {    

    private static final Log log = LogFactory.getLog(AlumnoManagerImpl.class);
    
    AlumnoDao alumnoDao;
    
    GenericDao<Matricula, MatriculaPK> matriculaDao;

    /**
     * When null, saveAlumno stores clave unencoded and validarUsuario compares it as sent.
     */
    @Autowired
    PasswordEncoder passwordEncoder;
    
    @Autowired
    AsignaturaManager asignaturaManager;
    /**
     * @return the alumnoDao
     */
    public AlumnoDao getAlumnoDao() {
        return alumnoDao;
    }

    /**
     * @param alumnoDao the alumnoDao to set
     */
    @Autowired
    public void setAlumnoDao(AlumnoDao alumnoDao) {
        this.alumnoDao = alumnoDao;
    }
    
    @Autowired
    public void setMatriculaDao(GenericDao<Matricula, MatriculaPK> matriculaDao) {
        this.matriculaDao = matriculaDao;
    }
    
    /**
     * {@inheritDoc}
     */
    public List<Alumno> list() {
        return alumnoDao.getAll();
    }

    /**
     * {@inheritDoc}
     */
    public Alumno saveAlumno(Alumno alumno) {

        boolean cambiarClave = false;
        if (passwordEncoder != null) {
            // A null version is treated as a new Alumno, whose clave is always encoded.
            if (alumno.getVersion() == null) {
                cambiarClave = true;
            } else {
                // Recuperar la password del alumno de la bbdd
                Map<String, Object> queryParams = new HashMap<String, Object>();
                queryParams.put("idalumno", alumno.getId());
                // Fetches the stored clave for idalumno; the first element is cast to String.
                List list = alumnoDao.findByNamedQuery("obtenerPasswordUsuario", queryParams);
                if (list != null && !list.isEmpty()) {
                    String pass = (String) list.get(0);
                    // Example: a stored "x1" sent back as "x1" stays unencoded, so an encoded
                    // clave is not encoded twice; a sent "secret" differs and is encoded.
                    if (pass == null || !pass.equals(alumno.getClave())) {
                        cambiarClave = true;
                    }
                } else {
                    cambiarClave = true;
                }
            }
        } else {
            // no encoder set for password, do nothing
            log.debug("No hay definidio un password encoder");
        }

        // only encrypt password if it's a new alumno or
        // if changing their password
        if (cambiarClave) {
            log.debug("Cambiando clave de usuario");
            // Reached only with a non-null encoder, since cambiarClave is set only in that branch;
            // no salt is used.
            alumno.setClave(passwordEncoder.encodePassword(alumno.getClave(), null));        
        } else {
            log.debug("Password no ha cambiado");
        }
        
        return alumnoDao.save(alumno);
    }
    /**
     * {@inheritDoc}
     */
    public List<Asignatura> asignaturasAlumno(Long id) {
        return asignaturaManager.obtenerAsignaturasAlumno(id);
    }    

    /**
     * {@inheritDoc}
     */
    public void nuevaMatricula(Long alumnId, Long asignaturaId) {
        // Only the key is filled in, and it refers to the loaded Alumno and Asignatura entities.
        Matricula m = new Matricula();
        Alumno al = alumnoDao.get(alumnId);
        Asignatura as = asignaturaManager.get(asignaturaId);
        MatriculaPK pk = new MatriculaPK();
        pk.setAlumno(al);
        pk.setAsignatura(as);
        m.setPk(pk);
        if (matriculaDao.exists(pk)) {  // existe ya?
            // An existing enrolment for the pair is answered with HTTP 304 Not Modified instead of
            // saving a duplicate.
            throw new WebApplicationException(Response.Status.NOT_MODIFIED);
        } else {    // No existe, la guardo
            matriculaDao.save(m);
        }
    }    

    /**
     * {@inheritDoc}
     */
    public void desmatricula(Long alumnId, Long asignaturaId) {
        Alumno al = alumnoDao.get(alumnId);
        Asignatura as = asignaturaManager.get(asignaturaId);
        MatriculaPK pk = new MatriculaPK();
        pk.setAlumno(al);
        pk.setAsignatura(as);
        // get serves as an existence check before remove; an ObjectRetrievalFailureException is
        // printed and swallowed, so the call returns normally.
        try {
            matriculaDao.get(pk);
            matriculaDao.remove(pk);
        } catch (ObjectRetrievalFailureException orfe) {
            orfe.printStackTrace();
        }
    }    

    
    public Alumno validarUsuario(Persona alumno) {
        if (alumno != null && alumno.getUsuario() != null) {
            try {
                Usuario result = (Usuario) alumnoDao.loadUserByUsername(alumno.getUsuario());
                String clave = alumno.getClave();
                // Uses the same encoder and null salt as saveAlumno, so a correct clave matches
                // the stored one.
                if (clave != null && passwordEncoder != null) {
                    clave = passwordEncoder.encodePassword(clave, null);
                } 
                // A null clave never matches; on success the full Alumno is loaded by the id
                // copied into the Usuario.
                if (clave != null &&  clave.equals(result.getClave())) {
                    return alumnoDao.get(result.getId());
                } else {
                    // A wrong clave gives an empty Alumno, not an error status.
                    return new Alumno();
                }
            } catch (UsernameNotFoundException e) {
                // An unknown usuario becomes HTTP 404.
                throw new WebApplicationException(Response.Status.NOT_FOUND);
            }
            
        } else {
            // A null Persona or usuario returns null without a lookup.
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void borrarAlumno(Long alumnoId) {
        alumnoDao.remove(alumnoId);
    }

}
