/*
 * Matricula is the enrolment entity that links one Alumno to one Asignatura through an embedded
 * composite key. The key's two associations are stored in the alumno_id and asignatura_id columns.
 * Every convenience getter and setter reads or writes through that key, so identity, hashing and
 * equality depend only on the pair. The named query returns the asignaturas of one alumno.
 */
package es.valtavia.shared.model;

import java.io.Serializable;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Matriculas de <Alumno> a <Asignatura> posee un nivel de acceso para obtener los datos de los
 * alumnos matriculados en una denerminada asignatura
 *
 */
@Entity
@Table(name = "matricula")
@AssociationOverrides(value = {
    @AssociationOverride(name = "pk.alumno", joinColumns = @JoinColumn(name = "alumno_id")),
    @AssociationOverride(name = "pk.asignatura",
        joinColumns = @JoinColumn(name = "asignatura_id"))
})
@NamedQueries(
    value = {
        @NamedQuery(name = "obtenerMatriculasDeAlumno",
            query = "select pk.asignatura from Matricula where alumno_id = :alumno")
    })
@XmlRootElement(name = "Matricula", namespace = "http://evaltics.valtavia.es")
public class Matricula implements Serializable {

  private static final long serialVersionUID = 8925033640356318368L;
  // Created eagerly so setAlumno and setAsignatura can be called on a fresh instance without
  // setting a key first.
  private MatriculaPK pk = new MatriculaPK();

  public Matricula() {
  }

  // The key is hidden from JSON and XML, so clients see its contents through getAlumno and
  // getAsignatura instead.
  @EmbeddedId
  @JsonIgnore
  @XmlTransient
  public MatriculaPK getPk() {
    return pk;
  }

  public void setPk(MatriculaPK pk) {
    this.pk = pk;
  }

  @Transient
  @JsonIgnore
  @XmlTransient
  public Long getAlumnoId() {
    // Throws NullPointerException if the key or its alumno is null, for example when only
    // setAsignatura has been called.
    return getPk().getAlumno().getId();
  }

  @Transient
  public Alumno getAlumno() {
    return getPk().getAlumno();
  }

  public void setAlumno(Alumno a) {
    getPk().setAlumno(a);
  }

  @Transient
  @JsonIgnore
  @XmlTransient
  public Long getAsignaturaId() {
    return getPk().getAsignatura().getId();
  }

  @Transient
  public Asignatura getAsignatura() {
    return getPk().getAsignatura();
  }

  public void setAsignatura(Asignatura a) {
    getPk().setAsignatura(a);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("Matricula [pk=");
    builder.append(pk);
    builder.append("]");
    return builder.toString();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // The hash uses only pk: 31 * 1 + pk.hashCode(), or 31 when pk is null, which matches equals.
    result = prime * result + ((pk == null) ? 0 : pk.hashCode());
    return result;
  }

  // Two Matriculas are equal when both keys are null or both keys are equal. The classes must
  // match exactly, so a subclass instance never equals a plain Matricula.
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Matricula other = (Matricula) obj;
    if (pk == null) {
      if (other.pk != null)
        return false;
    } else if (!pk.equals(other.pk))
      return false;
    return true;
  }
}
