/*
 * Maps one row of the evaluacion_pregunta table, which ties an Evaluacion, a Pregunta and a
 * TemaAsignatura together and stores a valor, dificultad and penalizacion for that pairing. Each
 * link is mapped twice on the same column: once as an eagerly loaded, read-only association and
 * once as a writable Long ID field. JPA writes the foreign keys only from the ID fields. The named
 * query loads all rows for one evaluation by its ID. equals and hashCode use only evaluacionID and
 * preguntaID.
 */
package es.valtavia.shared.dto;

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
import javax.persistence.Version;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table( name = "evaluacion_pregunta" )
@NamedQueries( {
	// The :evaluacion parameter is compared with the evaluacionID column field, so callers bind a
	// Long ID rather than an Evaluacion object.
	@NamedQuery( name = "obtenerPreguntasEvaluacion", query = "from EvaluacionPregunta where evaluacionID = :evaluacion" ),
} )
@XmlRootElement(name="EvaluacionPregunta", namespace="http://evaltics.example")
public class EvaluacionPregunta implements Serializable {

	private static final long serialVersionUID = 8307635165461944200L;

	@Id
	@GeneratedValue( strategy = GenerationType.AUTO )
	@Column( name = "id" )
	private Long id;

	// insertable and updatable are false because evaluacion_id is also mapped by evaluacionID
	// below. Only that ID field is written, so calling setEvaluacion alone leaves the stored
	// column unchanged.
	@ManyToOne( fetch = FetchType.EAGER )
	@JoinColumn( name = "evaluacion_id", updatable = false, insertable = false )
	private Evaluacion evaluacion;

	@Column( name = "evaluacion_id" )
	private Long evaluacionID;

	@ManyToOne( fetch = FetchType.EAGER )
	@JoinColumn( name = "pregunta_id", updatable = false, insertable = false )
	private Pregunta pregunta;

	@Column( name = "pregunta_id" )
	private Long preguntaID;

	@ManyToOne( fetch = FetchType.EAGER )
	@JoinColumn( name = "tema_id", updatable = false, insertable = false )
	private TemaAsignatura tema;

	@Column( name = "tema_id" )
	private Long temaID;

	@Column( name = "pregunta_valor" )
	private Float valor;

	@Column( name = "dificultad" )
	private Float dificultad;

	@Column( name = "penalizacion" )
	private Float penalizacion;
	
	// Optimistic lock counter that JPA increments on each update; an update carrying an older
	// value than the row's is rejected.
	@Version
	private Integer version;

	public EvaluacionPregunta() {
	}

	// Sets only the primary key; every link, ID and score field stays null.
	public EvaluacionPregunta( Long id ) {
		this.id = id;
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

	public Pregunta getPregunta() {
		return pregunta;
	}

	public void setPregunta( Pregunta pregunta ) {
		this.pregunta = pregunta;
	}

	public Long getPreguntaID() {
		return preguntaID;
	}

	public void setPreguntaID( Long preguntaID ) {
		this.preguntaID = preguntaID;
	}

	public TemaAsignatura getTema() {
		return tema;
	}

	public Long getTemaID() {
		return temaID;
	}

	public void setTema( TemaAsignatura tema ) {
		this.tema = tema;
	}

	public void setTemaID( Long id ) {
		this.temaID = id;
	}

	public Float getValor() {
		return valor;
	}

	public void setValor( Float valor ) {
		this.valor = valor;
	}

	public Float getDificultad() {
		return dificultad;
	}

	public void setDificultad( Float dificultad ) {
		this.dificultad = dificultad;
	}

	public Float getPenalizacion() {
		return penalizacion;
	}

	public void setPenalizacion(Float penalizacion) {
		this.penalizacion = penalizacion;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	// Prints IDs only, so it never touches the eagerly loaded associations or their own toString
	// output.
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append( "EvaluacionPregunta [id=" ).append( id )
			.append( ", evaluacionID=" ).append( evaluacionID )
			.append( ", preguntaID=" ).append( preguntaID )
			.append( "]" );

		return builder.toString();
	}

	// Built from the same two IDs that equals compares, and a null counts as 0. Example:
	// evaluacionID 5 and preguntaID 7 give 31*1+5 = 36, then 36*31+7 = 1123.
	@Override
	public int hashCode() {
		final int prime = 31;

		int result = 1;
		result = prime * result + ( ( evaluacionID == null ) ? 0 : evaluacionID.hashCode() );
		result = prime * result + ( ( preguntaID == null ) ? 0 : preguntaID.hashCode() );

		return result;
	}

	// id, tema and the score fields are ignored. Two rows for the same evaluation and question are
	// therefore equal, and two new instances with both IDs null are also equal.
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

		EvaluacionPregunta other = (EvaluacionPregunta) obj;

		if ( evaluacionID == null ) {
			if ( other.evaluacionID != null ) {
				return false;
			}
		} else if ( !evaluacionID.equals( other.evaluacionID ) ) {
			return false;
		}

		if ( preguntaID == null ) {
			if ( other.preguntaID != null ) {
				return false;
			}
		} else if ( !preguntaID.equals( other.preguntaID ) ) {
			return false;
		}

		return true;
	}
}
