package es.valtavia.shared.model;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;

/**
 * Clase para la serialización y deserialización de Objetos Java.
 */
public class CentroOverlay extends JavaScriptObject {

  // Overlay types always have protected, zero argument constructors.
  protected CentroOverlay() {
  }

  // JSNI methods to get the centro data.
  public final native int getId() /*-{ return this.id; }-*/;

  public final native String getNombre() /*-{ return this.nombre; }-*/;

  public final native String getDescripcion() /*-{ return this.descripcion; }-*/;
  
  public final native String getSiglas() /*-{ return this.siglas; }-*/;

  /**
   * Read as an int straight from the JSON version key.
   */
  public final native int getVersion() /*-{ return this.version; }-*/;
  
  
  // Non-JSNI method to get the full centro name.
  public final String getFullName(){
  	// For example nombre "Centro A" and siglas "CA" give "Centro A ( CA )"; the spaces inside the
  	// parentheses are part of the format.
  	return getNombre() + " ( " + getSiglas() + " )";
  }


  // Parse JSON into a JsArray of CentroOverlay objects
  public static native JsArray<CentroOverlay> arrayFromJson(String json) /*-{
    return JSON.parse(json);
  }-*/;

  // Parse JSON into a JavaScriptObject
  public static native CentroOverlay fromJson(String json) /*-{
  	return JSON.parse(json);
  }-*/;
}
