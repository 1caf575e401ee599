package es.valtavia.server.dao;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Interface base de acceso a datos para cualquier entidad.
 *
 * @param <T> el tipo de la entidad
 * @param <PK> el tipo de su clave primaria
 */
public interface GenericDao<T, PK extends Serializable> {

    /**
     * Todas las filas de la tabla.
     */
    List<T> getAll();

    /**
     * Obtiene una entidad por su clave; lanza ObjectRetrievalFailureException si no existe.
     */
    T get(PK id);

    boolean exists(PK id);

    /**
     * Guarda (inserta o actualiza) y devuelve el objeto guardado con su id y version.
     */
    T save(T object);

    void remove(PK id);

    /**
     * Ejecuta una consulta con nombre con los parametros dados.
     */
    List<T> findByNamedQuery(String queryName, Map<String, Object> queryParams);
}
