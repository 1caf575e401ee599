/*
 * Spring service centroManager that passes list, save and delete of Centro straight to the
 * injected CentroDao, with no checks of its own.
 */
package es.valtavia.server.service.impl;

import es.valtavia.server.dao.CentroDao;
import es.valtavia.server.service.CentroManager;
import es.valtavia.shared.model.Centro;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("centroManager")
public class CentroManagerImpl implements CentroManager {    

    CentroDao centroDao;



    /**
     * @return the centroDao
     */
    public CentroDao getCentroDao() {
        return centroDao;
    }

    /**
     * @param centroDao the CentroDao to set
     */
    @Autowired
    public void setCentroDao(
            CentroDao centroDao) {
        this.centroDao = centroDao;
    }


    @Override
    public List<Centro> list() {
        return centroDao.getAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Centro saveCentro(Centro c) {
        return centroDao.save(c);
    }
    
    @Override
    public void deleteCentro(Long centroId) {
        // Deletes by id only; nothing here checks that the Centro exists, so what happens on a
        // missing id depends on CentroDao.remove.
        centroDao.remove(centroId);
    }
}
