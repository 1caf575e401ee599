/*
 * States of an evaluacion, each with the upper-case text returned by getDisplay;
 * CorreccionesComponent uses it for the estado column.
 */
package es.valtavia.client.ui;

public enum EstadoEvaluacion {
	ESTADO_SIN_COMENZAR("SIN COMENZAR"),
	ESTADO_COMENZADO("COMENZADO"),
	ESTADO_FINALIZADO("FINALIZADO");
	
	private String display;
	
	EstadoEvaluacion(String display){
		this.display = display;
	}
	
	public String getDisplay(){
		return display;
	}
}
