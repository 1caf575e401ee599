package es.valtavia.shared.model;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;

/**
 * Clase para la serialización y deserialización de Objetos Java.
 */
public abstract class CursoOverlay extends JavaScriptObject {

  // Overlay types always have protected, zero argument constructors.
  protected CursoOverlay() {
  }

  // JSNI methods to get the curso data.
  public final native int getId() /*-{ return this.id; }-*/;

  public final native String getNombre() /*-{ return this.nombre; }-*/;

  // Non-JSNI method to get the full curso name.
  public final String getFullName(){
  	// Shows the id, not siglas: nombre "Primero" with id 1 gives "Primero ( 1 )".
  	return getNombre() + " ( " + getId() + " )";
  }


  // Parse JSON into a JsArray of CursoOverlay objects
  public static native JsArray<CursoOverlay> arrayFromJson(String json) /*-{

    return JSON.parse(json);
  }-*/;

  // Parse JSON into a JavaScriptObject
  public static native CursoOverlay fromJson(String json) /*-{
    return JSON.parse(json);
  }-*/;
}
