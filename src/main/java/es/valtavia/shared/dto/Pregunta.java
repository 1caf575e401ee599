/*
 * Maps one question row: title, code, statement up to 2000 characters, keywords, difficulty,
 * creation and modification timestamps, and its question type. The type is kept as tipoPreguntaID
 * and loaded eagerly as a TipoPregunta; version gives optimistic locking. Nothing here fills the
 * timestamps, so they hold whatever callers assign.
 */
package es.valtavia.shared.dto;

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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A question of some type, tied to topics through PreguntaTema.
 */
@Entity
@Table( name = "pregunta" )
@XmlRootElement(name = "Pregunta", namespace = "http://evaltics.example")
public class Pregunta implements Serializable {

	private static final long serialVersionUID = -1146519582651917372L;

	@Id
	@GeneratedValue( strategy = GenerationType.AUTO )
	@Column( name = "id" )
	private Long id;

	@Column( name = "titulo" )
	private String titulo;

	@Column( name = "codigo" )
	private String codigo;

	/**
	 * The length of 2000 shapes the generated column; JPA itself does not cut a longer value
	 * before it reaches the database.
	 */
	@Column( name = "enunciado", length = 2000 )
	private String enunciado;

	@Column( name = "palabras_clave" )
	private String palabrasClave;

	/**
	 * Boxed, so a question without a difficulty is stored as null rather than 0.
	 */
	@Column( name = "dificultad" )
	private Float dificultad;

	/**
	 * Both timestamps keep date and time of day; neither is set by this class, so a save leaves
	 * them as the caller put them.
	 */
	@Temporal( TemporalType.TIMESTAMP )
	@Column( name = "fecha_creacion" )
	private Date fechaCreacion;

	@Temporal( TemporalType.TIMESTAMP )
	@Column( name = "fecha_modificacion" )
	private Date fechaModificacion;

	// Read-only view of tipo_pregunta_id; the column is written only through tipoPreguntaID.
	@ManyToOne( fetch = FetchType.EAGER )
	@JoinColumn( name = "tipo_pregunta_id", updatable = false, insertable = false )
	private TipoPregunta tipoPregunta;

	@Column( name = "tipo_pregunta_id" )
	private Long tipoPreguntaID;

	@Version
	private Integer version;

	public Pregunta() {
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

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo( String codigo ) {
		this.codigo = codigo;
	}

	public String getEnunciado() {
		return enunciado;
	}

	public void setEnunciado( String enunciado ) {
		this.enunciado = enunciado;
	}

	public String getPalabrasClave() {
		return palabrasClave;
	}

	public void setPalabrasClave( String palabrasClave ) {
		this.palabrasClave = palabrasClave;
	}

	public Float getDificultad() {
		return dificultad;
	}

	public void setDificultad( Float dificultad ) {
		this.dificultad = dificultad;
	}

	public Date getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion( Date fechaCreacion ) {
		this.fechaCreacion = fechaCreacion;
	}

	public Date getFechaModificacion() {
		return fechaModificacion;
	}

	public void setFechaModificacion( Date fechaModificacion ) {
		this.fechaModificacion = fechaModificacion;
	}

	/**
	 * Returns the loaded type, or null on a new question whose tipoPregunta was never set, even if
	 * tipoPreguntaID was.
	 */
	public TipoPregunta getTipoPregunta() {
		return tipoPregunta;
	}

	public void setTipoPregunta( TipoPregunta tipoPregunta ) {
		this.tipoPregunta = tipoPregunta;
	}

	public Long getTipoPreguntaID() {
		return tipoPreguntaID;
	}

	public void setTipoPreguntaID( Long tipoPreguntaID ) {
		this.tipoPreguntaID = tipoPreguntaID;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion( Integer version ) {
		this.version = version;
	}
}
