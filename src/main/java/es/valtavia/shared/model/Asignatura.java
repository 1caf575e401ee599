/*
 * Maps one subject row: name, acronym, code, description, theory and lab credits, and the centre
 * and course it belongs to. Centre and course are stored as required ids, with eagerly loaded
 * objects read alongside; JSON and XML output carry the ids and two derived names but not the
 * objects. Version gives optimistic locking, and unknown JSON properties are ignored on input.
 */
package es.valtavia.shared.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Asignatura de un curso en un centro.
 */
@Entity
@Table(name = "asignatura")
@XmlRootElement(name = "Asignatura", namespace = "http://evaltics.valtavia.es")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Asignatura implements Serializable {

  private static final long serialVersionUID = -6790516338357815102L;

  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  @Column(name = "id")
  private Long id;

  @Version
  private Integer version;

  @Column(name = "nombre")
  private String nombre;

  @Column(name = "siglas")
  private String siglas;

  @Column(name = "codigo")
  private String codigo;

  @Column(name = "descripcion")
  private String descripcion;

  /**
   * Boxed, so a subject may leave either credit count null.
   */
  @Column(name = "cred_teoria")
  private Float credTeoria;

  @Column(name = "cred_laboratorio")
  private Float credLaboratorio;

  // Read-only view of centro_id; the column is written only through centroId. The same split
  // applies to curso_id.
  @ManyToOne(fetch = FetchType.EAGER)
  @JoinColumn(name = "centro_id", updatable = false, insertable = false)
  private Centro centro;

  /**
   * nullable = false on the column: a subject saved without centroId, or with only setCentro
   * called, is rejected on insert; the same holds for cursoId.
   */
  @Column(name = "centro_id", nullable = false)
  private Long centroId;

  @ManyToOne(fetch = FetchType.EAGER)
  @JoinColumn(name = "curso_id", updatable = false, insertable = false)
  private Curso curso;

  @Column(name = "curso_id", nullable = false)
  private Long cursoId;

  public Asignatura() {
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Integer getVersion() {
    return version;
  }

  public void setVersion(Integer version) {
    this.version = version;
  }

  public String getNombre() {
    return nombre;
  }

  public void setNombre(String nombre) {
    this.nombre = nombre;
  }

  public String getSiglas() {
    return siglas;
  }

  public void setSiglas(String siglas) {
    this.siglas = siglas;
  }

  public String getCodigo() {
    return codigo;
  }

  public void setCodigo(String codigo) {
    this.codigo = codigo;
  }

  public String getDescripcion() {
    return descripcion;
  }

  public void setDescripcion(String descripcion) {
    this.descripcion = descripcion;
  }

  public Float getCredTeoria() {
    return credTeoria;
  }

  public void setCredTeoria(Float credTeoria) {
    this.credTeoria = credTeoria;
  }

  public Float getCredLaboratorio() {
    return credLaboratorio;
  }

  public void setCredLaboratorio(Float credLaboratorio) {
    this.credLaboratorio = credLaboratorio;
  }

  /**
   * Kept out of JSON and XML output; clients see the centre only through centroId and
   * getCentroNombre.
   */
  @JsonIgnore
  @XmlTransient
  public Centro getCentro() {
    return centro;
  }

  public void setCentro(Centro centro) {
    this.centro = centro;
  }

  public Long getCentroId() {
    return centroId;
  }

  public void setCentroId(Long centroId) {
    this.centroId = centroId;
  }

  @JsonIgnore
  @XmlTransient
  public Curso getCurso() {
    return curso;
  }

  public void setCurso(Curso curso) {
    this.curso = curso;
  }

  public Long getCursoId() {
    return cursoId;
  }

  public void setCursoId(Long cursoId) {
    this.cursoId = cursoId;
  }

  // Names shown in the grids; null until the linked rows are loaded.
  @Transient
  public String getCentroNombre() {
    // Reads the loaded centre, not centroId, so after setCentroId alone it still reports the old
    // name, or null on a new instance. With no setter, a centroNombre sent back in JSON is skipped
    // as an unknown property.
    return centro != null ? centro.getNombre() : null;
  }

  @Transient
  public String getCursoNombre() {
    // Same rule for the course: null whenever curso has not been loaded.
    return curso != null ? curso.getNombre() : null;
  }
}
