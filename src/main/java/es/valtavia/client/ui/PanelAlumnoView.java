/*
 * View contract for a student panel: a widget with a presenter that handles navigation and login
 * dialogs and errors, plus calls to set a name, refresh evaluations and clear the panel.
 */
package es.valtavia.client.ui;

import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.ui.IsWidget;

public interface PanelAlumnoView extends IsWidget {
	void setPresenter(Presenter presenter);

	interface Presenter {
		void goTo(Place place);

		void mostrarDialogoLogin();

		void ocultarDialogoLogin();

		void muestraErrorCredenciales();
		
		void muestraErrorAccesoProhibido();
	}

	void setName(String name);
	
	/**
	 * Solicitar refrescar el listado evaluaciones
	 */
	void refrescarEvaluaciones();
	/**
	 * Limpiar el panel del alumno
	 */
	void limpiaAlumno();
}
