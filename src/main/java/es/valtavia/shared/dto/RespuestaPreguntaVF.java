/*
 * RespuestaPregunta subtype stored in pregunta_respuesta_vf, joined to the parent table through
 * the shared key column respuesta_id. It adds a persisted Boolean correcta and a respuestaId that
 * is never persisted.
 */
package es.valtavia.shared.dto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@PrimaryKeyJoinColumn( name = "respuesta_id" )
@Table( name = "pregunta_respuesta_vf" )
public class RespuestaPreguntaVF extends RespuestaPregunta {

	private static final long serialVersionUID = 5638240664964662484L;

	/**
	 * Not mapped to any column, so it is null after loading until code assigns it.
	 */
	@Transient
	private Long respuestaId;

	@Column( name = "correcta" )
	private Boolean correcta;

	public RespuestaPreguntaVF() {
	}

	public Long getRespuestaId() {
		return respuestaId;
	}

	public void setRespuestaId( Long respuestaId ) {
		this.respuestaId = respuestaId;
	}

	public Boolean getCorrecta() {
		return correcta;
	}

	public void setCorrecta( Boolean correcta ) {
		this.correcta = correcta;
	}

	/**
	 * Only respuestaId and correcta appear; inherited state is not printed.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append( "RespuestaPreguntaVF [respuestaId=" ).append( respuestaId )
			.append( ", correcta=" ).append( correcta )
			.append( "]" );

		return builder.toString();
	}

}
