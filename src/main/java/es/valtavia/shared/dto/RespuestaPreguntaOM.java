/*
 * Adds to RespuestaPregunta the text of one option, up to 2000 characters, and whether it is
 * correct; JPA loads it by joining respuesta_id to the base row's id.
 */
package es.valtavia.shared.dto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

/**
 * Subclass row in pregunta_respuesta_om: one option of a multiple choice question.
 */
@Entity
@PrimaryKeyJoinColumn( name = "respuesta_id" )
@Table( name = "pregunta_respuesta_om" )
public class RespuestaPreguntaOM extends RespuestaPregunta {

	private static final long serialVersionUID = -5524384311690436231L;

	@Column( name = "respuesta", length = 2000 )
	private String respuesta;

	/**
	 * Boxed, so an option may also be left null, neither correct nor incorrect.
	 */
	@Column( name = "correcta" )
	private Boolean correcta;

	public RespuestaPreguntaOM() {
	}

	public String getRespuesta() {
		return respuesta;
	}

	public void setRespuesta( String respuesta ) {
		this.respuesta = respuesta;
	}

	public Boolean getCorrecta() {
		return correcta;
	}

	public void setCorrecta( Boolean correcta ) {
		this.correcta = correcta;
	}
}
