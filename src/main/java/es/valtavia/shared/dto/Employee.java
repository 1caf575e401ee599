/*
 * Maps one row of the employee table, keyed by an id the caller supplies rather than one the
 * database generates. Fields are set only through the four-argument constructor and read through
 * getters.
 */
package es.valtavia.shared.dto;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An employee, kept under the id its caller gives.
 */
@Entity
@Table( name = "employee" )
public class Employee implements Serializable {

	private static final long serialVersionUID = 4830573417621359012L;

	@Id
	@Column( name = "id" )
	private Long id;

	@Column( name = "first_name" )
	private String firstName;

	@Column( name = "last_name" )
	private String lastName;

	@Column( name = "email" )
	private String email;

	/**
	 * Leaves every field null; JPA needs a no-argument constructor to build instances from rows.
	 */
	public Employee() {
	}

	public Employee( Long id, String firstName, String lastName, String email ) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
	}

	public Long getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}
}
