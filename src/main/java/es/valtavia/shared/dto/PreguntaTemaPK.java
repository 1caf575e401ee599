/*
 * Composite key holding a Pregunta and a TemaAsignatura as many-to-one associations, embedded by
 * PreguntaTema. Mapping uses the annotated getters, so the persistent property names are pregunta
 * and temaAsignatura. Equality and hashing combine the two referenced objects, and JSON output
 * skips whichever of them is null.
 */
package es.valtavia.shared.dto;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@Embeddable
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class PreguntaTemaPK implements Serializable {

	private static final long serialVersionUID = 6960611383296126807L;

	private Pregunta pregunta;
	/**
	 * The field is called tema, but the mapped property is temaAsignatura because the getter is
	 * annotated.
	 */
	private TemaAsignatura tema;

	public PreguntaTemaPK() {
	}

	/**
	 * PERSIST cascade means persisting the owning PreguntaTema also persists a Pregunta that is
	 * not yet saved.
	 */
	@ManyToOne( cascade = CascadeType.PERSIST )
	public Pregunta getPregunta() {
		return pregunta;
	}

	public void setPregunta( Pregunta pregunta ) {
		this.pregunta = pregunta;
	}

	@ManyToOne( cascade = CascadeType.PERSIST )
	public TemaAsignatura getTemaAsignatura() {
		return tema;
	}

	public void setTemaAsignatura( TemaAsignatura tema ) {
		this.tema = tema;
	}

	/**
	 * Appends the whole nested objects, so the output includes their own toString text.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append( "MatriculaPK [Pregunta=" ).append( pregunta )
			.append( ", TemaAsignatura=" ).append( tema )
			.append( "]" );

		return builder.toString();
	}

	/**
	 * Null parts count as 0. Otherwise the result depends on the hashCode of the referenced
	 * Pregunta and TemaAsignatura.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;

		int result = 1;
		result = prime * result + ( ( pregunta == null ) ? 0 : pregunta.hashCode() );
		result = prime * result + ( ( tema == null ) ? 0 : tema.hashCode() );

		return result;
	}

	@Override
	public boolean equals( Object obj ) {
		if ( this == obj ) {
			return true;
		}

		if ( obj == null ) {
			return false;
		}

		if ( getClass() != obj.getClass() ) {
			return false;
		}

		PreguntaTemaPK other = (PreguntaTemaPK) obj;

		if ( pregunta == null ) {
			if ( other.pregunta != null ) {
				return false;
			}
		} else if ( !pregunta.equals( other.pregunta ) ) {
			return false;
		}

		if ( tema == null ) {
			if ( other.tema != null ) {
				return false;
			}
		} else if ( !tema.equals( other.tema ) ) {
			return false;
		}

		return true;
	}
}
