/*
 * Maps one evaluation row, tying it to a subject and a topic by their raw ids rather than by
 * loaded objects. Two named queries read it: one joins the Matricula enrolments of a given student
 * to find published evaluations whose window contains a given date, the other lists a subject's
 * published evaluations. The version field gives optimistic locking, and the class can be
 * marshalled as XML.
 */
package es.valtavia.shared.dto;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An evaluation of one subject, open to its enrolled students between its opening and closing
 * dates once published.
 */
@Entity
@Table( name = "evaluacion" )
@NamedQueries( {
	// Enrolment is matched through m.pk.alumno.id and m.pk.asignatura.id against e.asignaturaID;
	// both date bounds are inclusive and results come soonest closing first. Example: with
	// fechaActual at noon, an evaluation that opens at noon and closes at noon still matches.
	@NamedQuery( name = "obtenerEvaluacionesPendientes", query = "select e from Evaluacion e, Matricula m "
			+ "where m.pk.alumno.id = :alumno and m.pk.asignatura.id = e.asignaturaID and e.publicado = true "
			+ "and e.fechaApertura <= :fechaActual and e.fechaCierre >= :fechaActual order by e.fechaCierre" ),
	@NamedQuery( name = "obtenerEvaluacionesPublicadasAsignatura", query = "from Evaluacion where asignaturaID = :asignatura and publicado = true" ),
} )
@XmlRootElement(name = "Evaluacion", namespace = "http://evaltics.example")
public class Evaluacion implements Serializable {

	private static final long serialVersionUID = -3904377452210585640L;

	@Id
	@GeneratedValue( strategy = GenerationType.AUTO )
	@Column( name = "id" )
	private Long id;

	@Column( name = "titulo" )
	private String titulo;

	// Boxed, so it may be null; both queries compare it with true, so a null row is left out just
	// like an unpublished one.
	@Column( name = "publicado" )
	private Boolean publicado;

	@Temporal( TemporalType.TIMESTAMP )
	@Column( name = "fecha_apertura" )
	private Date fechaApertura;

	@Temporal( TemporalType.TIMESTAMP )
	@Column( name = "fecha_cierre" )
	private Date fechaCierre;

	@Column( name = "numero_preguntas" )
	private Integer numeroPreguntas;

	@Column( name = "tema_id" )
	private Long temaID;

	@Column( name = "asignatura_id" )
	private Long asignaturaID;

	// Managed by JPA for optimistic locking; callers pass back the value they read instead of
	// setting their own.
	@Version
	private Integer version;

	public Evaluacion() {
	}

	public Long getId() {
		return id;
	}

	public void setId( Long id ) {
		this.id = id;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo( String titulo ) {
		this.titulo = titulo;
	}

	public Boolean getPublicado() {
		return publicado;
	}

	public void setPublicado( Boolean publicado ) {
		this.publicado = publicado;
	}

	public Date getFechaApertura() {
		return fechaApertura;
	}

	public void setFechaApertura( Date fechaApertura ) {
		this.fechaApertura = fechaApertura;
	}

	public Date getFechaCierre() {
		return fechaCierre;
	}

	public void setFechaCierre( Date fechaCierre ) {
		this.fechaCierre = fechaCierre;
	}

	public Integer getNumeroPreguntas() {
		return numeroPreguntas;
	}

	public void setNumeroPreguntas( Integer numeroPreguntas ) {
		this.numeroPreguntas = numeroPreguntas;
	}

	public Long getTemaID() {
		return temaID;
	}

	public void setTemaID( Long temaID ) {
		this.temaID = temaID;
	}

	public Long getAsignaturaID() {
		return asignaturaID;
	}

	public void setAsignaturaID( Long asignaturaID ) {
		this.asignaturaID = asignaturaID;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion( Integer version ) {
		this.version = version;
	}
}
