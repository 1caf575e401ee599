package es.valtavia.server.dao.hibernate;

import es.valtavia.server.dao.AlumnoDao;
import es.valtavia.server.model.Usuario;
import es.valtavia.shared.model.Alumno;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Repository;

/**
 * Implentación de los métodos de acceso a las tablas de alumnos que se 
 * hospedan en el servidor.
 */
@Repository("alumnoDao")
public class AlumnoDaoHibernate extends GenericDaoHibernate<Alumno, Long> 
                    implements AlumnoDao{

    /**
     * Constructor por defecto que llama a la clase padre.
     */
    public AlumnoDaoHibernate() {
        super(Alumno.class);
    }

    /**
     * Gets pre-qualified user data for a user by login name.
     *
     * @param username The username of the user to retrieve.
     * @return An UserDetails object for the target user.
     */
    public UserDetails loadUserByUsername(String username) 
            throws UsernameNotFoundException, DataAccessException {

        Map<String, Object> queryParams = new HashMap<String, Object>();
        queryParams.put("usuario", username);
        List<Alumno> result = findByNamedQuery("obtenerAlumnoPorUsuario", queryParams);

        if (result != null && !result.isEmpty()) {
            Usuario us = new Usuario(username);
            us.usuarioEsAlumno();
            us.setId(result.get(0).getId());
            us.setClave(result.get(0).getClave());
            return us;
        } else {
            throw new UsernameNotFoundException(username);
        }
    }
}
