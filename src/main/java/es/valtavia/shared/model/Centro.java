/*
 * Maps the centro table through JPA and is also bound for XML under its own root element and
 * namespace, and for JSON, where unknown incoming properties are skipped instead of failing. The
 * database generates id on insert, and version is the optimistic-lock counter that each update
 * raises by one.
 */
package es.valtavia.shared.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Centro de estudios al que pertenecen las asignaturas.
 */
@Entity
@Table(name = "centro")
@XmlRootElement(name = "Centro", namespace = "http://evaltics.valtavia.es")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Centro implements Serializable {

  private static final long serialVersionUID = -2365412000157385215L;

  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  @Column(name = "id")
  private Long id;

  /**
   * An update carrying the current value succeeds and raises it, as the REST test checks going
   * from 0 to 1; a stale value makes the update fail.
   */
  @Version
  private Integer version;

  /**
   * Both nombre and descripcion are NOT NULL columns, so a centro saved without either fails on
   * insert, while siglas may stay null.
   */
  @Column(name = "nombre", nullable = false)
  private String nombre;

  @Column(name = "siglas")
  private String siglas;

  @Column(name = "descripcion", nullable = false)
  private String descripcion;

  public Centro() {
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

  public String getDescripcion() {
    return descripcion;
  }

  public void setDescripcion(String descripcion) {
    this.descripcion = descripcion;
  }
}
