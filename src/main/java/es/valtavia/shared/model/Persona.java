/*
 * As a mapped superclass it has no table of its own: any entity extending it gets these columns,
 * the generated id and the optimistic-lock version. Plain instances also work as a credentials
 * carrier, with only usuario and clave filled in when a login is checked. The class is bound for
 * XML, and for JSON with unknown properties skipped.
 */
package es.valtavia.shared.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Datos comunes de alumnos y autores. Tambien lleva usuario y clave al validar un usuario.
 */
@MappedSuperclass
@XmlRootElement(name = "Persona", namespace = "http://evaltics.valtavia.es")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Persona implements Serializable {

  private static final long serialVersionUID = 3204865390176145418L;

  /**
   * Generated on insert; the REST tests read it back from the saved JSON and use it to address
   * later calls.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.AUTO)
  @Column(name = "id")
  private Long id;

  /**
   * Raised by one on each update; an update based on a stale value fails.
   */
  @Version
  private Integer version;

  @Column(name = "dni")
  private String dni;

  @Column(name = "primer_nombre")
  private String primerNombre;

  @Column(name = "segundo_nombre")
  private String segundoNombre;

  @Column(name = "apellido_paterno")
  private String apellidoPaterno;

  @Column(name = "apellido_materno")
  private String apellidoMaterno;

  @Column(name = "direccion")
  private String direccion;

  @Column(name = "telefono")
  private String telefono;

  @Column(name = "movil")
  private String movil;

  @Column(name = "email")
  private String email;

  /**
   * Unique within each table that inherits it, so two persons of the same kind cannot share a
   * login name. The tests use a distinct name for each person because they all share one database
   * for the whole run.
   */
  @Column(name = "usuario", unique = true)
  private String usuario;

  /**
   * The REST tests expect the saved value to differ from the plain text sent. They also expect it
   * to stay the same when the record is saved again unchanged.
   */
  @Column(name = "clave")
  private String clave;

  public Persona() {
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

  public String getDni() {
    return dni;
  }

  public void setDni(String dni) {
    this.dni = dni;
  }

  public String getPrimerNombre() {
    return primerNombre;
  }

  public void setPrimerNombre(String primerNombre) {
    this.primerNombre = primerNombre;
  }

  public String getSegundoNombre() {
    return segundoNombre;
  }

  public void setSegundoNombre(String segundoNombre) {
    this.segundoNombre = segundoNombre;
  }

  public String getApellidoPaterno() {
    return apellidoPaterno;
  }

  public void setApellidoPaterno(String apellidoPaterno) {
    this.apellidoPaterno = apellidoPaterno;
  }

  public String getApellidoMaterno() {
    return apellidoMaterno;
  }

  public void setApellidoMaterno(String apellidoMaterno) {
    this.apellidoMaterno = apellidoMaterno;
  }

  public String getDireccion() {
    return direccion;
  }

  public void setDireccion(String direccion) {
    this.direccion = direccion;
  }

  public String getTelefono() {
    return telefono;
  }

  public void setTelefono(String telefono) {
    this.telefono = telefono;
  }

  public String getMovil() {
    return movil;
  }

  public void setMovil(String movil) {
    this.movil = movil;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getUsuario() {
    return usuario;
  }

  public void setUsuario(String usuario) {
    this.usuario = usuario;
  }

  public String getClave() {
    return clave;
  }

  public void setClave(String clave) {
    this.clave = clave;
  }
}
