/*
 * Builds a modal login dialog that collects a user name and password, checks that both are
 * non-blank, and then authenticates in two stages. The credentials are first posted to the
 * j_security_check form login. If the reply text does not look like a failure, they are checked
 * again through PersonaServiceUtils, first with the access type given at construction and then as
 * an author. Each result is published as a UsuarioValidadoEvent on Root.EVENT_BUS instead of being
 * returned to a caller. The presenter set through setListener is used only by the cancel button,
 * to navigate away.
 */
package es.valtavia.client.ui;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyPressEvent;
import com.google.gwt.event.dom.client.KeyPressHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.smartgwt.client.data.Record;

import es.valtavia.client.place.DummyPanelPlace;
import es.valtavia.client.ui.events.UsuarioValidadoEvent;
import es.valtavia.client.utils.JsonRequestAction;
import es.valtavia.client.utils.PersonaServiceUtils;
import es.valtavia.client.utils.TipoAcceso;

public class LoginDialog extends DialogBox {

	/**
	 * Stays null until setListener runs, and the cancel handler calls goTo on it, so it must be
	 * set before the dialog is shown.
	 */
	private PanelAlumnoView.Presenter listener;
	/**
	 * Access type tried first in the second validation stage; the fallback after a failed check is
	 * always ACCESO_AUTOR, whatever this value is.
	 */
	private TipoAcceso tipoAcceso;
	
	/**
	 * Read at submit time; the blank check trims the values, but both validation stages receive
	 * them untrimmed.
	 */
	public TextBox usuField;
	public PasswordTextBox passField;
	/**
	 * Warning icons start hidden. Only the Entrar click handler shows them, and the key-up
	 * handlers hide them again once their field holds non-blank text.
	 */
	private Image usuarioAlert;
	private Image claveAlert;

	/**
	 * Create the dialog.
	 */
	public LoginDialog(TipoAcceso tipoAcceso) {
		
		this.tipoAcceso = tipoAcceso;
		
		// Modal with a glass overlay, and history events do not auto-hide it, so navigating alone
		// does not dismiss the login.
		setModal(true);		
		setTitle("");
		setGlassEnabled(true);
		setAnimationEnabled(true);
		setAutoHideOnHistoryEventsEnabled(false);
		
		VerticalPanel vPanel = new VerticalPanel();
		vPanel.setSpacing(8);
		vPanel.getElement().getStyle().setPadding(10, Style.Unit.PX);
		
		Image image = new Image();
		image.setTitle("Debe introducir un usuario");
		image.setUrl("evaltics/sc/skins/Enterprise/images/Dialog/ask.png");
		image.setSize("32px", "32px");
		vPanel.add(image);
		vPanel.setCellHorizontalAlignment(image, HasHorizontalAlignment.ALIGN_CENTER);
		
		Label lblInstrucciones = new Label();
		lblInstrucciones.setText("Introduzca nombre de usuario y clave para continuar");
		lblInstrucciones.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		lblInstrucciones.setStyleName("defaultLabel");
		lblInstrucciones.setSize("100%", "57px");
		vPanel.add(lblInstrucciones);
				
		FormPanel loginForm = new FormPanel();	
		vPanel.add(loginForm);

		VerticalPanel verticalPanel = new VerticalPanel();
		loginForm.setWidget(verticalPanel);
		verticalPanel.setSize("334px", "100%");
		
		Label lblUsuario = new Label("Usuario");
		verticalPanel.add(lblUsuario);
		
		HorizontalPanel panelUsuario = new HorizontalPanel();
		verticalPanel.add(panelUsuario);
		panelUsuario.setWidth("100%");
		
		usuField = new TextBox();
		panelUsuario.add(usuField);
		usuField.setWidth("100%");
		// Only hides the alert; typing never shows it again, so it comes back only on the next
		// submit with a blank field.
		usuField.addKeyUpHandler(new KeyUpHandler() {
			
			@Override
			public void onKeyUp(KeyUpEvent event) {
				if(!usuField.getValue().trim().isEmpty()) {
					usuarioAlert.setVisible(false);					
				}				
			}
		});		
		
		usuarioAlert = new Image("evaltics/sc/skins/Enterprise/images/actions/exclamation.png");
		usuarioAlert.setTitle("Usuario es obligatorio");
		usuarioAlert.setAltText("Requerido");
		usuarioAlert.setVisible(false);
		panelUsuario.add(usuarioAlert);
		panelUsuario.setCellHorizontalAlignment(usuarioAlert, HasHorizontalAlignment.ALIGN_RIGHT);
		panelUsuario.setCellVerticalAlignment(usuarioAlert, HasVerticalAlignment.ALIGN_MIDDLE);
		
		Label lblClave = new Label("Clave");
		verticalPanel.add(lblClave);
		lblClave.getElement().getStyle().setMarginTop(10, Style.Unit.PX);
		
		HorizontalPanel panelClave = new HorizontalPanel();
		verticalPanel.add(panelClave);
		panelClave.setWidth("100%");
		
		passField = new PasswordTextBox();
		panelClave.add(passField);
		passField.setWidth("100%");
		passField.addKeyUpHandler(new KeyUpHandler() {
			
			@Override
			public void onKeyUp(KeyUpEvent event) {
				if(!passField.getValue().trim().isEmpty()) {
					claveAlert.setVisible(false);					
				}
				
			}
		});
		
		
		claveAlert = new Image("evaltics/sc/skins/Enterprise/images/actions/exclamation.png");
		claveAlert.setTitle("Clave es obligatorio");
		claveAlert.setAltText("Requerido");
		claveAlert.setVisible(false);
		panelClave.add(claveAlert);
		panelClave.setCellHorizontalAlignment(claveAlert, HasHorizontalAlignment.ALIGN_RIGHT);
		panelClave.setCellVerticalAlignment(claveAlert, HasVerticalAlignment.ALIGN_MIDDLE);
		
		final Button btnGo = new Button("Entrar!");		
		final Button btnCancel = new Button("Cancelar");
		vPanel.add(btnGo);
		vPanel.setCellHorizontalAlignment(btnGo, HasHorizontalAlignment.ALIGN_RIGHT);
		vPanel.add(btnCancel);
		vPanel.setCellHorizontalAlignment(btnCancel, HasHorizontalAlignment.ALIGN_RIGHT);
		
		// Both fields are checked before deciding, so both alerts can show at once.
		// Whitespace-only input, such as three spaces, counts as empty.
		btnGo.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				
				boolean validate = true;
				
				if(usuField.getValue() == null || usuField.getValue().trim().isEmpty()) {
					usuarioAlert.setVisible(true);
					validate = false;
				}
				
				if(passField.getValue() == null || passField.getValue().trim().isEmpty()) {
					claveAlert.setVisible(true);
					validate = false;
				}
				
				Log.debug("valida usuario");
				// Only a fully valid form reaches the server; otherwise nothing is sent and no
				// event fires.
				if(validate) {
					ejecutarAccionLogin();
				}
			}
		});
		
		// Enter in either field goes through btnGo.click(), so a keyboard submit runs the same
		// validation as a mouse click.
		usuField.addKeyPressHandler(new KeyPressHandler() {
			
			@Override
			public void onKeyPress(KeyPressEvent event) {
		        if (event.getCharCode() == KeyCodes.KEY_ENTER) {
		        	btnGo.click();
		        }				
			}
		});
		
		passField.addKeyPressHandler(new KeyPressHandler() {
			
			@Override
			public void onKeyPress(KeyPressEvent event) {
		        if (event.getCharCode() == KeyCodes.KEY_ENTER) {
		        	btnGo.click();
		        }				
			}
		});
		
		// Hides the dialog first, then asks the presenter to move to DummyPanelPlace; no
		// validation event is fired on cancel.
		btnCancel.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				LoginDialog.this.hide();
				listener.goTo(new DummyPanelPlace());			
			}
		});
		
		
		this.getElement().getStyle().setZIndex(300001);
		add(vPanel);
	}

	/**
	 * Validando el usuario en el servidor de datos.
	 */
	protected void ejecutarAccionLogin() {
		
		// Posts a form-encoded body to j_security_check under the host page base URL. For user ana
		// maria and password a&b, encodeQueryString yields j_username=ana+maria&j_password=a%26b,
		// so spaces and ampersands in the input cannot break the field split.
		RequestBuilder request = new RequestBuilder(RequestBuilder.POST,  GWT.getHostPageBaseURL() + "j_security_check");
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		
		try {
			request.sendRequest("j_username=" + URL.encodeQueryString(usuField.getValue()) 
			+ '&' + "j_password=" + URL.encodeQueryString(passField.getValue()), new RequestCallback() {

				@Override
				public void onResponseReceived(Request request, Response response) {
					Log.debug("Respuesta j_security_check: "+response.getStatusCode());
					Log.debug(response.getText());
					
						// The status code is only logged; the decision rests on the body text. A
						// reply containing j_security_check or naming EvalticsForbiddenException
						// counts as a failed login and skips the database check. A null body falls
						// through to the else branch.
						if(response.getText() != null && (response.getText().contains("j_security_check") || response.getText().contains("EvalticsForbiddenException"))) {
							Root.EVENT_BUS.fireEvent(new UsuarioValidadoEvent(false, null));
						} else {
							// Form login passed; the same credentials now go to validarUsuario
							// with the constructor's access type, and the record it returns on
							// success is carried in the event.
							Log.debug("usuario correcto");
							//Comprobamos usuario y clave en la BD
							PersonaServiceUtils.validarUsuario(tipoAcceso, usuField.getValue(), passField.getValue(),
									new JsonRequestAction() {																			
									
									@Override
									public void successAction(Record datosGuardados) {
										Root.EVENT_BUS.fireEvent(new UsuarioValidadoEvent(true, datosGuardados));
									}
									
									// A failed first check is retried once as ACCESO_AUTOR, and a
									// negative event fires only after both checks fail.
									@Override
									public void failureAction() {
										// Si el usuario no es valido probaremos a validarle como autor
										PersonaServiceUtils.validarUsuario(TipoAcceso.ACCESO_AUTOR, usuField.getValue(), passField.getValue(),
												new JsonRequestAction() {																			
												
												@Override
												public void successAction(Record datosGuardados) {
													Root.EVENT_BUS.fireEvent(new UsuarioValidadoEvent(true, datosGuardados));
												}
												
												@Override
												public void failureAction() {
													Root.EVENT_BUS.fireEvent(new UsuarioValidadoEvent(false, null));													
												}
										});			
									}
							});													
						}
					
				}
				
				@Override
				public void onError(Request request, Throwable exception) {
					// Transport errors show the exception message, then are reported as a failed
					// validation, so listeners see the same event as for bad credentials.
					Window.alert("Respuesta : " + exception.getLocalizedMessage());
					Root.EVENT_BUS.fireEvent(new UsuarioValidadoEvent(false, null));
				}		
			});
			
		} catch (RequestException e) {
			// When the request cannot even be sent, only an alert is shown and no
			// UsuarioValidadoEvent is fired on this path.
			Window.alert("Error en j_security_check");
		}
		
	}

	/**
	 * Enlazamos un listener al dialog.
	 * @param presenter
	 */
	public void setListener(PanelAlumnoView.Presenter presenter) {
		// Replaces any earlier presenter; only the cancel handler reads this field.
		this.listener = presenter;		
	}
}
