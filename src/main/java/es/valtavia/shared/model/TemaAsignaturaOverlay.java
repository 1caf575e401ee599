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
   * Read as an int from the numero_tema key, the name of the form field and grid column.
   */
  public final native int getNumeroTema() /*-{ return this.numero_tema; }-*/;
  
  public final native int getVersion() /*-{ return this.version; }-*/;

  /**
   * A tema not yet saved has no id (missing, null or 0).
   */
  public final native boolean esNuevo() /*-{ return !this.id; }-*/;


  // Parse JSON into a JsArray of TemaAsignaturaOverlay objects
  public static native JsArray<TemaAsignaturaOverlay> arrayFromJson(String json) /*-{
		return JSON.parse(json);
  }-*/;

  // Parse JSON into a JavaScriptObject
  public static native TemaAsignaturaOverlay fromJson(String json) /*-{   	
    return JSON.parse(json);
  }-*/;
}
