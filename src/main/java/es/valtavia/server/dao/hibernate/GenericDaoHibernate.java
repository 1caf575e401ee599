/*
 * Implements the generic DAO for one entity class fixed at construction, on top of a
 * HibernateTemplate built from the injected session factory. setSessionFactory has to run before
 * any other method, because every operation goes through the template. save and remove flush at
 * once, so database errors come out of those calls rather than later at commit.
 */
package es.valtavia.server.dao.hibernate;

import es.valtavia.server.dao.GenericDao;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.ObjectRetrievalFailureException;
import org.springframework.orm.hibernate5.HibernateTemplate;

/**
 * Implementacion con Hibernate del acceso a datos generico.
 */
public class GenericDaoHibernate<T, PK extends Serializable> implements GenericDao<T, PK> {

    private final Class<T> persistentClass;

    private HibernateTemplate hibernateTemplate;

    public GenericDaoHibernate(Class<T> persistentClass) {
        this.persistentClass = persistentClass;
    }

    @Autowired
    public void setSessionFactory(SessionFactory sessionFactory) {
        // A new template is built on each call, so the last session factory set is the one used.
        this.hibernateTemplate = new HibernateTemplate(sessionFactory);
    }

    public HibernateTemplate getHibernateTemplate() {
        return hibernateTemplate;
    }

    /**
     * {@inheritDoc}
     */
    public List<T> getAll() {
        return hibernateTemplate.loadAll(persistentClass);
    }

    /**
     * {@inheritDoc}
     */
    public T get(PK id) {
        T entity = hibernateTemplate.get(persistentClass, id);
        // A null from the template means there is no row with that key; it is turned into an
        // exception, so this method never returns null.
        if (entity == null) {
            throw new ObjectRetrievalFailureException(persistentClass, id);
        }
        return entity;
    }

    /**
     * {@inheritDoc}
     */
    public boolean exists(PK id) {
        // Loads the entity just to test for it, so this costs the same as get but never throws for
        // a missing row.
        return hibernateTemplate.get(persistentClass, id) != null;
    }

    /**
     * {@inheritDoc}
     */
    public T save(T object) {
        // merge returns the managed copy while the argument stays detached, so callers must use
        // the returned object to see the assigned id and version.
        T saved = hibernateTemplate.merge(object);
        hibernateTemplate.flush();
        return saved;
    }

    /**
     * {@inheritDoc}
     */
    public void remove(PK id) {
        // The entity is loaded through get first, so removing a missing id throws
        // ObjectRetrievalFailureException instead of deleting nothing.
        hibernateTemplate.delete(get(id));
        hibernateTemplate.flush();
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public List<T> findByNamedQuery(String queryName, Map<String, Object> queryParams) {
        // Names and values are built in the same key order, so each name lines up with its value
        // by index; an empty map gives a query with no parameters.
        String[] names = queryParams.keySet().toArray(new String[queryParams.size()]);
        Object[] values = new Object[names.length];
        for (int i = 0; i < names.length; i++) {
            values[i] = queryParams.get(names[i]);
        }
        return (List<T>) hibernateTemplate.findByNamedQueryAndNamedParam(queryName, names, values);
    }
}
