/*
 * Maps each kind of access to the URL path segment its service calls use.
 */
package es.valtavia.client.utils;

public enum TipoAcceso {
	
	 ACCESO_ALUMNO("alumnos"), ACCESO_AUTOR("autores");

	 private String tipo;
	 
	 TipoAcceso(String tipo){
		 this.tipo = tipo;
	 }
	 
	public String getTipo() {
		return tipo;
	}
}
