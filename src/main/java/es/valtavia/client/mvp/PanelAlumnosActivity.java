/*
 * Drives the students panel: start wires the reused view to this presenter, shows it, and asks it
 * to reload its evaluations. The view then calls back to show or hide a student-only login dialog
 * and to report bad credentials or a forbidden role. The dialog is created once per activity and
 * hidden in onStop, so it does not stay on screen after navigating away.
 */
package es.valtavia.client.mvp;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.ui.AcceptsOneWidget;

import es.valtavia.client.ClientFactory;
import es.valtavia.client.ui.LoginDialog;
import es.valtavia.client.ui.PanelAlumnoView;
import es.valtavia.client.ui.UsuarioInvalidoAlert;
import es.valtavia.client.utils.TipoAcceso;

/**
 * Muestra el panel de alumnos; sin alumno conectado pide usuario y clave con LoginDialog.
 */
public class PanelAlumnosActivity extends AbstractActivity implements PanelAlumnoView.Presenter {

	private final String name;
	private final ClientFactory clientFactory;
	private LoginDialog loginDialog;

	public PanelAlumnosActivity(String name, ClientFactory clientFactory) {
		this.name = name;
		this.clientFactory = clientFactory;
	}

	@Override
	public void start(AcceptsOneWidget containerWidget, EventBus eventBus) {
		PanelAlumnoView view = clientFactory.getPanelAlumnos();
		view.setName(name);
		view.setPresenter(this);
		containerWidget.setWidget(view.asWidget());
		// The refresh runs only after the presenter is set and the view is attached, so any
		// callback the view makes during it reaches this activity.
		view.refrescarEvaluaciones();
	}

	@Override
	public void onStop() {
		ocultarDialogoLogin();
	}

	@Override
	public void goTo(Place place) {
		clientFactory.getPlaceController().goTo(place);
	}

	@Override
	public void mostrarDialogoLogin() {
		if (loginDialog == null) {
			// Built on first need and reused; the dialog reports back to this activity as its
			// listener.
			loginDialog = new LoginDialog(TipoAcceso.ACCESO_ALUMNO);
			loginDialog.setListener(this);
		}
		loginDialog.center();
		// Focus goes to the user field each time the dialog is shown, including when it is shown
		// again.
		loginDialog.usuField.setFocus(true);
	}

	@Override
	public void ocultarDialogoLogin() {
		if (loginDialog != null) {
			loginDialog.hide();
		}
	}

	@Override
	public void muestraErrorCredenciales() {
		// Each call opens a new alert; nothing here keeps or reuses it.
		new UsuarioInvalidoAlert("Usuario o clave incorrectos").center();
	}

	@Override
	public void muestraErrorAccesoProhibido() {
		new UsuarioInvalidoAlert("Acceso permitido solo a alumnos").center();
	}
}
