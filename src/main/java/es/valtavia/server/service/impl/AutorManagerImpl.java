/*
 * Implements AutorManager over AutorDao, with an injected PasswordEncoder and AsignaturaManager.
 * saveAutor encodes clave only for a new Autor or when the submitted value differs from the one
 * stored, so resaving an unchanged encoded clave does not encode it twice. validarUsuario loads
 * the user through loadUserByUsername, encodes the submitted clave with the same encoder and null
 * salt, and compares the two.
 */
package es.valtavia.server.service.impl;

import es.valtavia.server.dao.AutorDao;
import es.valtavia.server.dao.GenericDao;
import es.valtavia.server.model.Usuario;
import es.valtavia.server.service.AsignaturaManager;
import es.valtavia.server.service.AutorManager;
import es.valtavia.shared.model.Autor;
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
import org.springframework.security.authentication.encoding.PasswordEncoder;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

@Service("autorManager")
public class AutorManagerImpl implements AutorManager {    

    private static final Log log = LogFactory.getLog(AutorManagerImpl.class);
    
    AutorDao autorDao;
    
    GenericDao<Matricula, MatriculaPK> matriculaDao;

    @Autowired
    PasswordEncoder passwordEncoder;
    
    @Autowired
    AsignaturaManager asignaturaManager;
    /**
     * @return the autorDao
     */
    public AutorDao getAutorDao() {
        return autorDao;
    }

    /**
     * @param autorDao the autorDao to set (as bean for Spring).
     */
    @Autowired
    public void setAutorDao(AutorDao autorDao) {
        this.autorDao = autorDao;
    }
    
    @Autowired
    public void setMatriculaDao(GenericDao<Matricula, MatriculaPK> matriculaDao) {
        this.matriculaDao = matriculaDao;
    }
    
    /**
     * {@inheritDoc}
     */
    public List<Autor> list() {
        return autorDao.getAll();
    }

    /**
     * {@inheritDoc}
     */
    public Autor saveAutor(Autor autor) {

        boolean cambiarClave = false;
        if (passwordEncoder != null) {
            // A null version is treated as a new Autor, so its clave is always encoded.
            if (autor.getVersion() == null) {
                cambiarClave = true;
            } else {
                // Recuperar la password del autor de la bbdd
                Map<String, Object> queryParams = new HashMap<String, Object>();
                queryParams.put("idautor", autor.getId());
                // The named query gets the stored clave for idautor, and its first element is cast
                // to String.
                List list = autorDao.findByNamedQuery("obtenerPasswordAutor", queryParams);
                if (list != null && !list.isEmpty()) {
                    String pass = (String) list.get(0);
                    // Example: a stored "h9" submitted as "h9" keeps cambiarClave false, while a
                    // submitted "nueva" differs and is encoded.
                    if (pass == null || !pass.equals(autor.getClave())) {
                        cambiarClave = true;
                    }
                } else {
                    // Finding no stored row for the id also forces encoding.
                    cambiarClave = true;
                }
            }
        } else {
            // no encoder set for password, do nothing
            log.debug("No hay definidio un password encoder");
        }

        // only encrypt password if it's a new autor or
        // if changing their password
        if (cambiarClave) {
            log.debug("Cambiando clave de usuario");
            // cambiarClave is only ever set while passwordEncoder is non-null, so this call never
            // sees a null encoder.
            autor.setClave(passwordEncoder.encodePassword(autor.getClave(), null));        
        } else {
            log.debug("Password no ha cambiado");
        }
        
        return autorDao.save(autor);
    }
    

    
    public Autor validarUsuario(Persona autor) {
        if (autor != null && autor.getUsuario() != null) {
            try {
                Usuario result = (Usuario) autorDao.loadUserByUsername(autor.getUsuario());
                String clave = autor.getClave();
                if (clave != null && passwordEncoder != null) {
                    clave = passwordEncoder.encodePassword(clave, null);
                } 
                // A null clave never matches; on a match the full Autor is loaded by the id copied
                // into the Usuario.
                if (clave != null &&  clave.equals(result.getClave())) {
                    return autorDao.get(result.getId());
                } else {
                    // A wrong clave returns an empty Autor, not an error status.
                    return new Autor();
                }
            } catch (UsernameNotFoundException e) {
                // An unknown usuario maps to HTTP 404.
                throw new WebApplicationException(Response.Status.NOT_FOUND);
            }
            
        } else {
            // A null Persona or usuario returns null with no lookup.
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void borrarAutor(Long autorId) {
        autorDao.remove(autorId);
    }

}
