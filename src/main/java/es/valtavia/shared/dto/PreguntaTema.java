/*
 * Join entity recording that a Pregunta belongs to a TemaAsignatura, with the pair itself as the
 * primary key through the embedded PreguntaTemaPK. Every Pregunta and TemaAsignatura accessor here
 * delegates to that key object. The association overrides map the key's two properties onto the
 * pregunta_id and tema_id columns. The named query returns the Pregunta objects linked to one
 * topic.
 */
package es.valtavia.shared.dto;

import java.io.Serializable;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

@Entity
@Table( name = "pregunta_tema" )
@AssociationOverrides( {
		// Override names are property paths inside PreguntaTemaPK. "pk.temaAsignatura" matches its
		// getTemaAsignatura getter, not its field called tema.
		@AssociationOverride( name = "pk.pregunta", joinColumns = @JoinColumn( name = "pregunta_id" ) ),
		@AssociationOverride( name = "pk.temaAsignatura", joinColumns = @JoinColumn( name = "tema_id" ) ) } )
@NamedQueries( {
	@NamedQuery( name = "obtenerPreguntasDeTema", query = "select pk.pregunta from PreguntaTema where tema_id = :tema" ),
} )
public class PreguntaTema implements Serializable {

	private static final long serialVersionUID = -5330779302741597207L;

	// Created eagerly so the delegating setters work on a fresh instance; passing null to setPk
	// makes them throw NullPointerException.
	private PreguntaTemaPK pk = new PreguntaTemaPK();

	public PreguntaTema() {
	}

	// Placing @EmbeddedId on the getter gives this entity property access. The key is hidden from
	// JSON and XML, which see getPregunta and getTemaAsignatura instead.
	@EmbeddedId
	@JsonIgnore
	@XmlTransient
	public PreguntaTemaPK getPk() {
		return pk;
	}

	public void setPk(PreguntaTemaPK pk) {
		this.pk = pk;
	}

	@Transient
	@JsonIgnore
	@XmlTransient
	public Long getPreguntaId() {
		return getPk().getPregunta().getId();
	}

	@Transient
	public Pregunta getPregunta() {
		return getPk().getPregunta();
	}

	// Changes the key and therefore hashCode, so don't call it while the instance sits in a
	// hash-based collection.
	public void setPregunta( Pregunta pregunta ) {
		getPk().setPregunta( pregunta );
	}

	@Transient
	@JsonIgnore
	@XmlTransient
	public Long getTemaAsignaturaId() {
		return getPk().getTemaAsignatura().getId();
	}

	@Transient
	public TemaAsignatura getTemaAsignatura() {
		return getPk().getTemaAsignatura();
	}

	public void setTemaAsignatura( TemaAsignatura temaAsignatura ) {
		getPk().setTemaAsignatura( temaAsignatura );
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append( "Matricula [pk=" ).append( pk ).append( "]" );

		return builder.toString();
	}

	// Delegates to PreguntaTemaPK, so identity depends on how Pregunta and TemaAsignatura
	// implement equals and hashCode.
	@Override
	public int hashCode() {
		final int prime = 31;

		int result = 1;
		result = prime * result + ( ( pk == null ) ? 0 : pk.hashCode() );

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

		PreguntaTema other = (PreguntaTema) obj;

		if ( pk == null ) {
			if ( other.pk != null ) {
				return false;
			}
		} else if ( !pk.equals( other.pk ) ) {
			return false;
		}

		return true;
	}
}
