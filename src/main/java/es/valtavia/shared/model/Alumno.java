/*
 * Maps a student as a Persona stored in the alumno table, adding no fields of its own. Its two
 * named queries find a student by user name and fetch only the stored password for a given id;
 * unknown JSON properties are ignored on input.
 */
package es.valtavia.shared.model;

import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Alumno: una Persona que se matricula en asignaturas y realiza evaluaciones.
 */
@Entity
@Table(name = "alumno")
@NamedQueries(
    value = {
        @NamedQuery(name = "obtenerAlumnoPorUsuario",
            query = "from Alumno where usuario = :usuario"),
        @NamedQuery(name = "obtenerPasswordUsuario",
            query = "select clave from Alumno where id = :idalumno")
    })
@XmlRootElement(name = "Alumno", namespace = "http://evaltics.valtavia.es")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Alumno extends Persona {

  private static final long serialVersionUID = 6271537042717386930L;

  public Alumno() {
  }
}
