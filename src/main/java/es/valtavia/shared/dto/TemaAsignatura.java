/*
 * Maps one topic of a subject with its name, number, description up to 512 characters and the
 * subject it belongs to. The subject is kept by id and loaded eagerly as an Asignatura; the named
 * query lists one subject's topics ordered by number, and version gives optimistic locking.
 */
package es.valtavia.shared.dto;

import es.valtavia.shared.model.Asignatura;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A numbered topic of a subject. A subject cannot have two topics with the same number.
 */
@Entity
@Table( name = "tema_asignatura", uniqueConstraints = @UniqueConstraint( columnNames = { "asignatura_id", "numero_tema" } ) )
@NamedQueries( {
	@NamedQuery( name = "obtenerTemasDeAsignatura", query = "from TemaAsignatura where asignaturaId = :asignatura order by numeroTema" ),
} )
@XmlRootElement(name = "TemaAsignatura", namespace = "http://evaltics.example")
public class TemaAsignatura implements Serializable {

	private static final long serialVersionUID = 7581187044180938617L;

	@Id
	@GeneratedValue( strategy = GenerationType.AUTO )
	@Column( name = "id" )
	private Long id;

	@Column( name = "nombre" )
	private String nombre;

	// Example: topic 3 of subject 7 and topic 3 of subject 8 can both be saved, but a second topic
	// 3 of subject 7 is rejected by the database.
	@Column( name = "numero_tema" )
	private Integer numeroTema;

	@Column( name = "descripcion", length = 512 )
	private String descripcion;

	// Read-only view of asignatura_id; the column is written only through asignaturaId.
	@ManyToOne( fetch = FetchType.EAGER )
	@JoinColumn( name = "asignatura_id", updatable = false, insertable = false )
	private Asignatura asignatura;

	@Column( name = "asignatura_id" )
	private Long asignaturaId;

	@Version
	private Integer version;

	public TemaAsignatura() {
	}

	// Sets everything except the linked Asignatura and version; getAsignatura returns null on an
	// instance built here until it is loaded from the database.
	public TemaAsignatura( Long id, String nombre, Integer numeroTema, String descripcion, Long asignaturaId ) {
		this.id = id;
		this.nombre = nombre;
		this.numeroTema = numeroTema;
		this.descripcion = descripcion;
		this.asignaturaId = asignaturaId;
	}

	public Long getId() {
		return id;
	}

	public void setId( Long id ) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre( String nombre ) {
		this.nombre = nombre;
	}

	// The accessors are named getNumero_tema and setNumero_tema, so JSON and XML see the property
	// as numero_tema; the named query orders by numeroTema, the field, which JPA reads directly
	// because the mapping annotations sit on fields.
	public Integer getNumero_tema() {
		return numeroTema;
	}

	public void setNumero_tema( Integer numeroTema ) {
		this.numeroTema = numeroTema;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion( String descripcion ) {
		this.descripcion = descripcion;
	}

	public Asignatura getAsignatura() {
		return asignatura;
	}

	public void setAsignatura( Asignatura asignatura ) {
		this.asignatura = asignatura;
	}

	public Long getAsignaturaId() {
		return asignaturaId;
	}

	public void setAsignaturaId( Long asignaturaId ) {
		this.asignaturaId = asignaturaId;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion( Integer version ) {
		this.version = version;
	}
}
