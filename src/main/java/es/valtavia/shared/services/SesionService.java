/*
 * Synchronous RPC contract for login and logout: a Persona is checked as either an Alumno or an
 * Autor, each with its own typed result, and desconectarUsuario returns a Boolean.
 */
package es.valtavia.shared.services;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import es.valtavia.shared.model.Alumno;
import es.valtavia.shared.model.Autor;
import es.valtavia.shared.model.Persona;

/**
 * The client side bridge to the sesion RPC services.
 *
 */
@RemoteServiceRelativePath(value = "springGwtServices/sesionService")
public interface SesionService extends RemoteService {

  Alumno validarAlumno(Persona persona);

  Autor validarAutor(Persona persona);

  Boolean desconectarUsuario();

}
