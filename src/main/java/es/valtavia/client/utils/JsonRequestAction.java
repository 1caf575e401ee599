/*
 * Callback base class for the service helpers. Every hook does nothing except failureAction, which
 * shows a generic error, so callers override only the hooks they need.
 */
package es.valtavia.client.utils;

import com.google.gwt.core.client.JavaScriptObject;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;

import java.util.List;

public class JsonRequestAction {
	
	/**
	 * Wrapping the raw object in a Record lets subclasses override just the Record overload.
	 */
	public void actionRecord(final JavaScriptObject javaScriptObject){
		Record r = new Record(javaScriptObject);
		actionRecord(r);
	}
	
	public void actionRecord(final Record datosGuardados){
		//Sin acctions
	}
	
	public void resultsAction(final List<? extends JavaScriptObject> jscriptObjects){
		//Sin acctions
	}


	public void successAction(final Record datosGuardados) {
		//Hacer nada	
	}
	
	public void successAction() {
		//Hacer nada	
	}
	
	public void failureAction() {
		SC.warn("Error en la operaci\u00f3n");
	}
}
