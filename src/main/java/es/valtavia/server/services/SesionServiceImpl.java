/*
 * Session service exposed to the GWT client as a RemoteServiceServlet and registered as a Spring
 * bean. Logging out clears the authentication held in the current Spring Security context.
 * Validating a student or an author is passed straight to the matching manager, whose result is
 * returned unchanged.
 */
package es.valtavia.server.services;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import es.valtavia.server.service.AlumnoManager;
import es.valtavia.server.service.AutorManager;
import es.valtavia.shared.model.Alumno;
import es.valtavia.shared.model.Autor;
import es.valtavia.shared.model.Persona;
import es.valtavia.shared.services.SesionService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;

/**
 * Implementacion del servicio de sesion. Delega la validacion de usuarios
 * en AlumnoManager y AutorManager.
 */
@Service ("sesionService")
public class SesionServiceImpl extends RemoteServiceServlet implements
		SesionService {

	private static final long serialVersionUID = 3638842918053382078L;
	
	@Autowired
	AlumnoManager alumnoManager;
	
	@Autowired
	AutorManager autorManager;
	

	/* (non-Javadoc)
	 * @see es.valtavia.shared.services.SesionService#desconectarUsuario()
	 */
	@Override
	public Boolean desconectarUsuario() {
		// Only the Authentication of the context bound to the current thread is cleared, and the
		// method returns true in every case.
		SecurityContext context = SecurityContextHolder.getContext();
		context.setAuthentication(null);
		return true;
	}
	
	@Override
	public Alumno validarAlumno(Persona alumno ) {
		
		return alumnoManager.validarUsuario(alumno);
	}
	
	@Override
	public Autor validarAutor(Persona autor ) {
		
		return autorManager.validarUsuario(autor);
	}

}
