/*
 * Autor maps a Persona subclass onto the autor table and adds only the despacho column and two
 * named queries. One query finds the Autor whose usuario equals a parameter, and the other selects
 * just the clave of the Autor with a given id. The entity can be written as XML under the Autor
 * root element, and JSON reading skips unknown properties.
 */
package es.valtavia.shared.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Autor es una entidad de tipo Persona pero con un mayor nivel de accesibilidad Permite
 * gestionar los temas_asignatura y preguntas dentro de cada tema_asignatura
 *
 */
@Entity
@Table(name = "autor")
@NamedQueries(
    value = {
        @NamedQuery(name = "obtenerAutorPorUsuario",
            query = "from Autor where usuario = :usuario"),
        @NamedQuery(name = "obtenerPasswordAutor",
            query = "select clave from Autor where id = :idautor")
    })
@XmlRootElement(name = "Autor", namespace = "http://evaltics.valtavia.es")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Autor extends Persona {

  private static final long serialVersionUID = -5163064247180440632L;

  @Column(name = "despacho")
  private String despacho;

  public Autor() {
  }

  // Builds an Autor that carries only its id, set through the inherited setter, so despacho and
  // every other field stay unset.
  public Autor(Long id) {
    setId(id);
  }

  public String getDespacho() {
    return despacho;
  }

  public void setDespacho(String despacho) {
    this.despacho = despacho;
  }

  // Prints the id, the primer nombre and the usuario only, so despacho never shows up in logs.
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("Autor [id=");
    builder.append(getId());
    builder.append(", nombre=");
    builder.append(getPrimerNombre());
    builder.append(", usuario=");
    builder.append(getUsuario());
    builder.append("]");
    return builder.toString();
  }
}
