/*
 * DAO contract for Asignatura entities, redeclaring save with an Asignatura result.
 */
package es.valtavia.server.dao.hibernate;

import es.valtavia.server.dao.GenericDao;
import es.valtavia.shared.model.Asignatura;

public interface AsignaturaDao extends GenericDao<Asignatura, Long> {

    Asignatura save(Asignatura user);

}
