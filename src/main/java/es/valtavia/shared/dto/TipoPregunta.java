/*
 * Maps one question type row: a code up to 5 characters, a name up to 128, a description up to
 * 2000 and a version for optimistic locking. Questions refer to it by id and load it eagerly, and
 * it can be marshalled as XML.
 */
package es.valtavia.shared.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A question type. Its codigo (VF, OM or RL) picks the answer panels used for its questions.
 */
@Entity
@Table( name = "tipo_pregunta" )
@XmlRootElement(name = "TipoPregunta", namespace = "http://evaltics.example")
public class TipoPregunta implements Serializable {

	private static final long serialVersionUID = 4463129427372307424L;

	/**
	 * Generated on first persist; a new type keeps a null id until then.
	 */
	@Id
	@GeneratedValue( strategy = GenerationType.AUTO )
	@Column( name = "id" )
	private Long id;

	/**
	 * Only the column length is declared; this mapping sets no uniqueness or not-null rule on the
	 * code.
	 */
	@Column( name = "codigo", length = 5 )
	private String codigo;

	@Column( name = "nombre", length = 128 )
	private String nombre;

	@Column( name = "descripcion", length = 2000 )
	private String descripcion;

	@Version
	private Integer version;

	public TipoPregunta() {
	}

	public Long getId() {
		return id;
	}

	public void setId( Long id ) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo( String codigo ) {
		this.codigo = codigo;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre( String nombre ) {
		this.nombre = nombre;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion( String descripcion ) {
		this.descripcion = descripcion;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion( Integer version ) {
		this.version = version;
	}
}
