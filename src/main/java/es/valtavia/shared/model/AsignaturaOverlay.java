package es.valtavia.shared.model;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;

/**
 * Clase para la serialización y deserialización de Objetos Java.
 */
public class AsignaturaOverlay extends JavaScriptObject {

  // Overlay types always have protected, zero argument constructors.
  protected AsignaturaOverlay() {
  }

  // JSNI methods to get the asignatura data.
  public final native int getId() /*-{ return this.id; }-*/;
  

  /**
   * Each getter reads the JSON key of the same name as is; nothing converts or defaults the value
   * here.
   */
  public final native String getNombre() /*-{ return this.nombre; }-*/;

  
  public final native String getCurso() /*-{ return this.curso; }-*/;
  
  /**
   * cursoNombre is a separate key from curso; both must match the server's JSON keys.
   */
  public final native String getCursoNombre() /*-{ return this.cursoNombre; }-*/;


  // Parse JSON into a JsArray of AsignaturaOverlay objects
  public static native JsArray<AsignaturaOverlay> arrayFromJson(String json) /*-{

    return JSON.parse(json);
  }-*/;

  // Parse JSON into a JavaScriptObject
  public static native AsignaturaOverlay fromJson(String json) /*-{
    return JSON.parse(json);
  }-*/;
}
