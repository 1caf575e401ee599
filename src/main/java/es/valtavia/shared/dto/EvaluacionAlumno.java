/*
 * Maps one student's attempt at one evaluation: its date, finished flag, mark, comments and marked
 * flag, plus the evaluation, student and subject it concerns. The evaluation and student can be
 * reached both as ids and as eagerly loaded objects. Named queries find a student's attempts at
 * one evaluation and a subject's finished attempts in date order; version gives optimistic
 * locking.
 */
package es.valtavia.shared.dto;

import es.valtavia.shared.model.Alumno;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One student's sitting of one evaluation: started, then finished, then marked.
 */
@Entity
@Table( name = "evaluacion_alumno" )
@NamedQueries( {
	// The first query returns a list, so several attempts by one student at one evaluation can
	// come back; this mapping declares no unique key against that. The second lists only finished
	// attempts, oldest fecha first.
	@NamedQuery( name = "obtenerEvaluacionesAlumno", query = "from EvaluacionAlumno where alumnoID = :alumno and evaluacionID = :evaluacion" ),
	@NamedQuery( name = "obtenerEvaluacionesFinalizadasAsignatura", query = "from EvaluacionAlumno where asignaturaID = :asignatura and finalizado = true order by fecha" ),
} )
@XmlRootElement(name = "EvaluacionAlumno", namespace = "http://evaltics.example")
public class EvaluacionAlumno implements Serializable {

	private static final long serialVersionUID = 2052170964781254416L;

	@Id
	@GeneratedValue( strategy = GenerationType.AUTO )
	@Column( name = "id" )
	private Long id;

	// Read-only view of evaluacion_id; the column is written only through evaluacionID. The same
	// split applies to alumno_id.
	@ManyToOne( fetch = FetchType.EAGER )
	@JoinColumn( name = "evaluacion_id", updatable = false, insertable = false )
	private Evaluacion evaluacion;

	// Set this, not evaluacion, when creating an attempt; the evaluacion field will not reflect a
	// change here until the entity is loaded again.
	@Column( name = "evaluacion_id" )
	private Long evaluacionID;

	@ManyToOne( fetch = FetchType.EAGER )
	@JoinColumn( name = "alumno_id", updatable = false, insertable = false )
	private Alumno alumno;

	@Column( name = "alumno_id" )
	private Long alumnoID;

	// Copied onto the attempt; the finished-attempts query filters on this column, not on the
	// evaluation's own asignaturaID, so an attempt saved with a different value is listed under
	// that other subject.
	@Column( name = "asignatura_id" )
	private Long asignaturaID;

	@Temporal( TemporalType.TIMESTAMP )
	@Column( name = "fecha" )
	private Date fecha;

	// Boxed: the query tests finalizado = true, so an attempt with null or false is not listed as
	// finished.
	@Column( name = "finalizado" )
	private Boolean finalizado;

	// Boxed, so an unmarked attempt (null) stays distinguishable from a mark of 0.
	@Column( name = "nota" )
	private Float nota;

	@Column( name = "comentarios" )
	private String comentarios;

	@Column( name = "corregido" )
	private Boolean corregido;

	@Version
	private Integer version;

	public EvaluacionAlumno() {
	}

	public Long getId() {
		return id;
	}

	public void setId( Long id ) {
		this.id = id;
	}

	public Evaluacion getEvaluacion() {
		return evaluacion;
	}

	public void setEvaluacion( Evaluacion evaluacion ) {
		this.evaluacion = evaluacion;
	}

	public Long getEvaluacionID() {
		return evaluacionID;
	}

	public void setEvaluacionID( Long evaluacionID ) {
		this.evaluacionID = evaluacionID;
	}

	public Alumno getAlumno() {
		return alumno;
	}

	public void setAlumno( Alumno alumno ) {
		this.alumno = alumno;
	}

	public Long getAlumnoID() {
		return alumnoID;
	}

	public void setAlumnoID( Long alumnoID ) {
		this.alumnoID = alumnoID;
	}

	public Long getAsignaturaID() {
		return asignaturaID;
	}

	public void setAsignaturaID( Long asignaturaID ) {
		this.asignaturaID = asignaturaID;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha( Date fecha ) {
		this.fecha = fecha;
	}

	public Boolean getFinalizado() {
		return finalizado;
	}

	public void setFinalizado( Boolean finalizado ) {
		this.finalizado = finalizado;
	}

	public Float getNota() {
		return nota;
	}

	public void setNota( Float nota ) {
		this.nota = nota;
	}

	public String getComentarios() {
		return comentarios;
	}

	public void setComentarios( String comentarios ) {
		this.comentarios = comentarios;
	}

	public Boolean getCorregido() {
		return corregido;
	}

	public void setCorregido( Boolean corregido ) {
		this.corregido = corregido;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion( Integer version ) {
		this.version = version;
	}
}
