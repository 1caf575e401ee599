package es.valtavia.server.dao.hibernate;

import es.valtavia.server.dao.CentroDao;
import es.valtavia.shared.model.Centro;

import org.springframework.stereotype.Repository;

/**
 * Implentación de los métodos de acceso a las tablas de centros.
 */
@Repository("centroDao")
public class CentroDaoHibernate extends GenericDaoHibernate<Centro, Long> 
        implements CentroDao {
    
    /**
     * Constructor por defecto que llama a la clase padre.
     */
    public CentroDaoHibernate() {
        super(Centro.class);
    }

}
