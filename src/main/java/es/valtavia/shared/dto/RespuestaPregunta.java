/*
 * Maps the shared part of a question's answer: its id, the question it belongs to by id, and a
 * version for optimistic locking. With joined inheritance each subclass adds its own table whose
 * rows share this id, and the named query returns every answer of one question, of any subclass,
 * in id order.
 */
package es.valtavia.shared.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * A defined answer of a question. Each question type keeps its own data in a subclass row joined
 * on respuesta_id.
 */
@Entity
@Inheritance( strategy = InheritanceType.JOINED )
@Table( name = "pregunta_respuesta" )
@NamedQueries( {
	// Because the query names the base entity, each result is an instance of whichever subclass
	// its row belongs to.
	@NamedQuery( name = "obtenerRespuestasPregunta", query = "from RespuestaPregunta where preguntaId = :pregunta order by id" ),
} )
public class RespuestaPregunta implements Serializable {

	private static final long serialVersionUID = -8146215640541727340L;

	@Id
	@GeneratedValue( strategy = GenerationType.AUTO )
	@Column( name = "id" )
	private Long id;

	@Column( name = "pregunta_id" )
	private Long preguntaId;

	@Version
	private Integer version;

	public RespuestaPregunta() {
	}

	public Long getId() {
		return id;
	}

	public void setId( Long id ) {
		this.id = id;
	}

	public Long getPreguntaId() {
		return preguntaId;
	}

	public void setPreguntaId( Long preguntaId ) {
		this.preguntaId = preguntaId;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion( Integer version ) {
		this.version = version;
	}
}
