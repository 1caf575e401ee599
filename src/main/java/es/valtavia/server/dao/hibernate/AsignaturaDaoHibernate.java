/*
 * Hibernate-backed DAO for Asignatura, registered as the asignaturaDao bean, whose save stores the
 * entity and then reloads its state from the database before returning it.
 */
package es.valtavia.server.dao.hibernate;

import es.valtavia.shared.model.Asignatura;

import org.springframework.stereotype.Repository;

@Repository("asignaturaDao")
public class AsignaturaDaoHibernate extends GenericDaoHibernate<Asignatura, Long> 
                    implements AsignaturaDao {

    public AsignaturaDaoHibernate() {
        super(Asignatura.class);
    }

    /**
     * {@inheritDoc}
     */
    public Asignatura save(Asignatura object) {
        Asignatura a = super.save(object);
        getHibernateTemplate().refresh(a);
        return a;
    }

}
