package es.valtavia.server.dao;

import es.valtavia.shared.model.Centro;

/**
 * Interface para acceder a Centro.
 */
public interface CentroDao extends GenericDao<Centro, Long> {

}
