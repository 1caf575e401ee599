package es.valtavia.server.dao;

import es.valtavia.shared.model.Alumno;

import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * Interface para acceder a Alumno.
 */
public interface AlumnoDao extends GenericDao<Alumno, Long>, UserDetailsService {
    
}
