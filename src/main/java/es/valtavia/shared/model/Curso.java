/*
 * Maps the curso table through JPA and is bound for XML and JSON like the other model classes,
 * with unknown JSON properties skipped. Besides its generated id and its optimistic-lock version,
 * a curso holds only a name.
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
 * Curso en el que se imparte una asignatura.
 */
@Entity
@Table(name = "curso")
@XmlRootElement(name = "Curso", namespace = "http://evaltics.valtavia.es")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Curso implements Serializable {

  private static final long serialVersionUID = 5127306254916720135L;

  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  @Column(name = "id")
  private Long id;

  @Version
  private Integer version;

  /**
   * Nullable, unlike the centro name; the REST tests create a curso from a JSON body that carries
   * nothing but this field.
   */
  @Column(name = "nombre")
  private String nombre;

  public Curso() {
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
}
