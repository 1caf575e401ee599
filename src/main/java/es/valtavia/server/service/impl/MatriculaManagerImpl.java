/*
 * Spring service matriculaManager whose list and saveMatricula both return null without reading or
 * storing anything.
 */
package es.valtavia.server.service.impl;

import es.valtavia.server.service.MatriculaManager;
import es.valtavia.shared.model.Matricula;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("matriculaManager")
public class MatriculaManagerImpl implements MatriculaManager {    

    @Override
    public List<Matricula> list() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Matricula saveMatricula(Matricula c) {
        // The given Matricula is ignored.
        return null;
    }
    
}
