/*
 * RespuestaPregunta subtype whose extra column lives in pregunta_respuesta_rl. That table is
 * joined to the parent table by sharing its primary key through respuesta_id. It adds one stored
 * string, respuestaPosible, plus a respuestaId that is never persisted.
 */
package es.valtavia.shared.dto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@PrimaryKeyJoinColumn( name = "respuesta_id" )
@Table( name = "pregunta_respuesta_rl" )
public class RespuestaPreguntaRL extends RespuestaPregunta {

	private static final long serialVersionUID = 5638240664964662484L;

	@Transient
	private Long respuestaId;

	@Column( name = "respuesta_posible" )
	private String respuestaPosible;

	public RespuestaPreguntaRL() {
	}

	public Long getRespuestaId() {
		return respuestaId;
	}

	public void setRespuestaId( Long respuestaId ) {
		this.respuestaId = respuestaId;
	}

	public String getRespuestaPosible() {
		return respuestaPosible;
	}

	public void setRespuestaPosible( String respuestaPosible ) {
		this.respuestaPosible = respuestaPosible;
	}

	/**
	 * Shows only this subclass's fields, not the inherited ones.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append( "RespuestaPreguntaRL [respuestaId=" ).append( respuestaId )
			.append( ", respuestaPosible=" ).append( respuestaPosible )
			.append( "]" );

		return builder.toString();
	}
}
