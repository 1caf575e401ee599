/*
 * Composite key of a matricula, embedded in the entity that owns it. Equality and hashing look
 * only at the two ids. Keys built from different loaded instances of the same rows therefore
 * compare equal, and a missing reference counts the same as an unsaved entity with a null id.
 */
package es.valtavia.shared.model;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

/**
 * Clave compuesta de una matricula: el alumno y la asignatura.
 */
@Embeddable
public class MatriculaPK implements Serializable {

  private static final long serialVersionUID = -1733915519003829317L;

  private Alumno alumno;
  private Asignatura asignatura;

  public MatriculaPK() {
  }

  /**
   * Annotated on the getter, so the provider reads this embeddable through its properties rather
   * than its fields.
   */
  @ManyToOne
  public Alumno getAlumno() {
    return alumno;
  }

  public void setAlumno(Alumno alumno) {
    this.alumno = alumno;
  }

  @ManyToOne
  public Asignatura getAsignatura() {
    return asignatura;
  }

  public void setAsignatura(Asignatura asignatura) {
    this.asignatura = asignatura;
  }

  // Two keys are equal when they name the same alumno and asignatura ids.
  @Override
  public int hashCode() {
    // For alumno id 2 and asignatura id 3 the result is 31 * (31 * 1 + 2) + 3 = 1026. A null
    // reference or null id contributes 0, which matches equals treating two null ids as equal.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((alumno == null || alumno.getId() == null) ? 0 : alumno.getId().hashCode());
    result = prime * result
        + ((asignatura == null || asignatura.getId() == null) ? 0 : asignatura.getId().hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null || getClass() != obj.getClass())
      return false;
    MatriculaPK other = (MatriculaPK) obj;
    return mismoId(alumno == null ? null : alumno.getId(),
        other.alumno == null ? null : other.alumno.getId())
        && mismoId(asignatura == null ? null : asignatura.getId(),
            other.asignatura == null ? null : other.asignatura.getId());
  }

  /**
   * Two null ids match; a null and a non-null id never do.
   */
  private static boolean mismoId(Long a, Long b) {
    return a == null ? b == null : a.equals(b);
  }
}
