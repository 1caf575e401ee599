/*
 * Service contract to list Matricula records and save one Matricula.
 */
package es.valtavia.server.service;

import es.valtavia.shared.model.Matricula;

import java.util.List;

public interface MatriculaManager {

    public List<Matricula> list();

    public Matricula saveMatricula(Matricula c);

}
