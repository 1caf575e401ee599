/*
 * Spring service cursoManager that lists and saves Curso entities by delegating to a generic DAO
 * keyed by Long.
 */
package es.valtavia.server.service.impl;

import es.valtavia.server.dao.GenericDao;
import es.valtavia.server.service.CursoManager;
import es.valtavia.shared.model.Curso;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("cursoManager")
public class CursoManagerImpl implements CursoManager {    

    /**
     * Typed as GenericDao<Curso, Long> rather than a Curso-specific interface, so Spring
     * autowiring by type needs a single matching bean of that generic type.
     */
    GenericDao<Curso, Long> cursoDao;


    /**
     * @return the cursoDao
     */
    public GenericDao<Curso, Long> getCursoDao() {
        return cursoDao;
    }

    /**
     * @param cursoDao the CursoDao to set
     */
    @Autowired
    public void setCursoDao(
            GenericDao<Curso, Long> cursoDao) {
        this.cursoDao = cursoDao;
    }
    
    
    
    @Override
    public List<Curso> list() {
        return cursoDao.getAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Curso saveCurso(Curso c) {
        return cursoDao.save(c);
    }
    
}
