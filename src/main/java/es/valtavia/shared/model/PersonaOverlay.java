package es.valtavia.shared.model;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;

/**
 * Clase para la serialización y deserialización de Objetos Java.
 */
public class PersonaOverlay extends JavaScriptObject {

  // Overlay types always have protected, zero argument constructors.
  protected PersonaOverlay() {
  }

  // JSNI methods to get the persona data.
  public final native int getId() /*-{ return this.id; }-*/;

  /**
   * Each getter reads the JSON key of the same name; a renamed server key makes these return an
   * empty value rather than fail.
   */
  public final native String getNombre() /*-{ return this.nombre; }-*/;

  public final native String getUsuario() /*-{ return this.usuario; }-*/;

  // Parse JSON into a JsArray of PersonaOverlay objects
  public static native JsArray<PersonaOverlay> arrayFromJson(String json) /*-{

    return JSON.parse(json);
  }-*/;

  // Parse JSON into a JavaScriptObject

  public static native PersonaOverlay fromJson(String json) /*-{
  return JSON.parse(json);
}-*/;
}
