/*
 * Shows a modal login window whose two required fields, name and password, feed a two-step login.
 * The Entrar button and the Enter key both run validation and then ejecutarAccionLogin, which
 * posts the credentials to the container's j_security_check form login. If that login succeeds, it
 * checks the same credentials as a student through PersonaServiceUtils. Every outcome that gets a
 * response, or a transport error, is reported by firing one UsuarioValidadoEvent on
 * Root.EVENT_BUS. The Volver button hides the window and steps back in browser history.
 */
package es.valtavia.client.ui;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.ValidatorType;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.events.SubmitValuesEvent;
import com.smartgwt.client.widgets.form.events.SubmitValuesHandler;
import com.smartgwt.client.widgets.form.fields.ButtonItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.PasswordItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.layout.VLayout;

import es.valtavia.client.ui.events.UsuarioValidadoEvent;
import es.valtavia.client.utils.JsonRequestAction;
import es.valtavia.client.utils.PersonaServiceUtils;
import es.valtavia.client.utils.TipoAcceso;

public class UsuarioLoginWindow extends Window {

	/**
	 * Source of the name sent both to j_security_check and to the later student check; read
	 * through getValueAsString at submit time.
	 */
	private TextItem usuField;
	private PasswordItem passField;
	public TextBox usuinput;
	public UsuarioLoginWindow() {
		setAutoCenter(true);
		setAutoSize(true);
		setShowHeader(false);
		setTitle("");
		setCanDrag(true);
		setPadding(40);
		setShowTitle(false);
		setShowCloseButton(false);
		setCanDrag(false);
		setShowModalMask(true);
		setShowMinimizeButton(false);
		setIsModal(true);
		VLayout layout = new VLayout();
		layout.setMargin(50);
		final DynamicForm loginForm = new DynamicForm();

		loginForm.setWidth(300);
		loginForm.setSaveOnEnter(true);

		final ButtonItem  submitItem = new ButtonItem();
		submitItem.setColSpan(2);
		submitItem.setTitle("Entrar!");
		submitItem.setAlign(Alignment.RIGHT);
		submitItem.setIcon("[SKIN]/actions/next.png");

		final ButtonItem btnCancel = new ButtonItem();
		btnCancel.setTitle("Volver!");
		btnCancel.setColSpan(2);
		btnCancel.setAlign(Alignment.RIGHT);
		btnCancel.setIcon("[SKIN]/actions/back.png");
		// One REQUIRED validator shared by both fields, so loginForm.validate() fails while either
		// one is empty and no request is sent.
		Validator validator = new Validator();
		validator.setType(ValidatorType.REQUIRED);

		usuField = new TextItem("loginNombre", "Nombre");
		usuField.setWidth("*");
		usuField.setValidateOnChange(true);
		usuField.setValidators(new Validator[]{validator});
		passField = new PasswordItem("loginPass", "Clave");
		passField.setValidateOnChange(true);
		passField.setValidators(new Validator[]{validator});
		passField.setWidth("*");

		// Field order here is the on-screen order: name, password, then the two buttons.
		loginForm.setFields(new FormItem[]{usuField, passField, submitItem, btnCancel});
		loginForm.focusInItem(usuField);
		// The click path and the Enter-key path below (setSaveOnEnter) both validate first, so an
		// incomplete form never reaches ejecutarAccionLogin.
		submitItem.addClickHandler(new ClickHandler(){
			public void onClick(ClickEvent event) {
				if (loginForm.validate()) {
					ejecutarAccionLogin();
				}
			}});
		btnCancel.addClickHandler(new ClickHandler(){
			public void onClick(ClickEvent event) {
				UsuarioLoginWindow.this.hide();
				// Hiding first removes the modal mask, then History.back() returns to the previous
				// history token, the page that led to the login.
				History.back();


			}});

		loginForm.addSubmitValuesHandler(new SubmitValuesHandler(){
			public void onSubmitValues(SubmitValuesEvent event){
				if (loginForm.validate()) {
					ejecutarAccionLogin();
				}
			}
		});


		com.smartgwt.client.widgets.Label lblIcon = new com.smartgwt.client.widgets.Label("");
		lblIcon.setIcon("[SKIN]/Dialog/ask.png");
		lblIcon.setIconSize(32);
		lblIcon.setLayoutAlign(Alignment.CENTER);
		layout.addMember(lblIcon);
		lblIcon.setAutoHeight();
		com.smartgwt.client.widgets.Label lblInstrucciones = new com.smartgwt.client.widgets.Label("<h3>Introduzca nombre de usuario y clave para continuar</h3>");
		layout.addMember(lblInstrucciones);
		lblInstrucciones.setStyleName("defaultLabel");
		lblInstrucciones.setSize("100%", "57px");
		lblInstrucciones.setWrap(false);
		lblInstrucciones.setAlign(Alignment.CENTER);
		final FormPanel formPanel = new FormPanel();
		// Its fields are never read, so it is not shown
		formPanel.setVisible(false);

		layout.addMember(formPanel);
		final VerticalPanel verticalPanel = new VerticalPanel();
		formPanel.setWidget(verticalPanel);
		verticalPanel.setSize("334px", "100%");
		final Label lblUsuario = new Label("New label");
		verticalPanel.add(lblUsuario);

		usuinput = new TextBox();
		verticalPanel.add(usuinput);
		usuinput.setWidth("100%");
		final Label lblClave = new Label("New label");
		verticalPanel.add(lblClave);

		final TextBox claveinput = new TextBox();
		verticalPanel.add(claveinput);
		claveinput.setWidth("100%");

		final Image image = new Image("sc/skins/Enterprise/images/actions/exclamation.png");
		verticalPanel.add(image);

		layout.addMember(loginForm);
		addItem(layout);
		// Logs how many child canvases the form has and their IDs; nothing else reads these
		// values.
		Log.debug(loginForm.getChildren().length+"<----");
		for (Canvas c : loginForm.getChildren()) {
			Log.debug(c.getID());
		}

	}

	protected void ejecutarAccionLogin() {
		// POST to the container form-login endpoint under the host page base URL, sent as
		// URL-encoded form data like a plain HTML login form.
		RequestBuilder request = new RequestBuilder(RequestBuilder.POST, GWT.getHostPageBaseURL() + "j_security_check");
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		try {
			// encodeQueryString keeps a name or password containing & or = from splitting the
			// body, so "a&b" is sent as "a%26b".
			request.sendRequest("j_username=" + URL.encodeQueryString(usuField.getValueAsString()) +
					"&j_password=" + URL.encodeQueryString(passField.getValueAsString()),
					new RequestCallback() {

				@Override
				public void onResponseReceived(Request request, Response response) {
					Log.debug("Respuesta j_security_check: "+response.getStatusCode());
					// The status code is only logged; a body that still contains j_security_check
					// counts as a rejected login and fires a failure event without the second
					// check.
					if (response.getText().contains("j_security_check")) {
						Root.EVENT_BUS.fireEvent(new UsuarioValidadoEvent(false, null));
					} else {
						// Second step after the container accepts the login: the same field values
						// are checked as ACCESO_ALUMNO, and the returned Record is attached to the
						// success event.
						PersonaServiceUtils.validarUsuario(TipoAcceso.ACCESO_ALUMNO,usuField.getValueAsString(), passField.getValueAsString(), new JsonRequestAction() {
							public void successAction(Record datosGuardados) {
								Root.EVENT_BUS.fireEvent(new UsuarioValidadoEvent(true, datosGuardados));
							}

							public void failureAction() {
								Root.EVENT_BUS.fireEvent(new UsuarioValidadoEvent(false, null));
							}});
					}
				}

				@Override
				public void onError(Request request, Throwable exception) {
					// A transport error shows an alert and still fires a failure event, so
					// listeners hear an outcome.
					com.google.gwt.user.client.Window.alert("Respuesta : "+exception.getLocalizedMessage());
					Root.EVENT_BUS.fireEvent(new UsuarioValidadoEvent(false, null));
				}
			});
		} catch (RequestException e) {
			// Raised when the request cannot be sent; this path only alerts and fires no
			// UsuarioValidadoEvent.
			com.google.gwt.user.client.Window.alert("Error en j_security_check");
		}
	}




	/**
	 * Only logs and shows an alert; it changes no session state.
	 */
	public void desconectar() {
		Log.debug("desconectar");
		com.google.gwt.user.client.Window.alert("Desconectando!!!");

	}

		/**
		 * Focuses the given element, then follows a fixed child-index path under a fixed element
		 * id to focus and select a nested element, so it depends on the exact DOM the widgets
		 * render.
		 */
		public native void focusUsuario(Element elemento) /*-{
	     	elemento.focus();
	     	$doc.getElementById("isc_Z").children[2].children[0].children[0].children[0].children[0].children[1].children[0].children[0].focus();
	     	$doc.getElementById("isc_Z").children[2].children[0].children[0].children[0].children[0].children[1].children[0].children[0].select();
	}-*/;

	}
