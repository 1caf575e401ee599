package es.valtavia.server.dao;

import es.valtavia.shared.model.Autor;

import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * Interface para acceder a Autor.
 */
public interface AutorDao extends GenericDao<Autor, Long>, UserDetailsService {
    
}
