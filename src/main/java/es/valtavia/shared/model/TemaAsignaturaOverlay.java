package es.valtavia.shared.model;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;

/**
 * Clase para la serialización y deserialización de Objetos Java.
 */
public class TemaAsignaturaOverlay extends JavaScriptObject {

  // Overlay types always have protected, zero argument constructors.
  protected TemaAsignaturaOverlay() {
  }

  // JSNI methods to get the tema data.
  public final native int getId() /*-{ return this.id; }-*/;

  public final native String getNombre() /*-{ return this.nombre; }-*/;

  public final native String getDescripcion() /*-{ return this.descripcion; }-*/;
  
  /**
   * numeroTema is read as an int from the JSON key of that name.
   */
  public final native int getNumeroTema() /*-{ return this.numeroTema; }-*/;
  
  public final native int getVersion() /*-{ return this.version; }-*/;

  /**
   * Uses loose JavaScript equality: a string "0" id counts as new, while a missing or null id does
   * not.
   */
  public final native boolean esNuevo() /*-{ return this.id == 0; }-*/;


  // Parse JSON into a JsArray of TemaAsignaturaOverlay objects
  public static native JsArray<TemaAsignaturaOverlay> arrayFromJson(String json) /*-{
		return JSON.parse(json);
  }-*/;

  // Parse JSON into a JavaScriptObject
  public static native TemaAsignaturaOverlay fromJson(String json) /*-{   	
    return JSON.parse(json);
  }-*/;
}
