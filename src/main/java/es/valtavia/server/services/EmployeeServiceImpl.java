/*
 * Implements the employee service on top of an injected EmployeeDao, using its exists check to
 * tell creation from update. Every operation passes straight to the DAO; only saveEmployee and
 * updateEmployee add a precondition, and each save rebuilds the whole Employee from the four given
 * fields.
 */
package es.valtavia.server.services;

import es.valtavia.server.dao.EmployeeDao;
import es.valtavia.shared.dto.Employee;
import es.valtavia.shared.services.EmployeeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementacion del servicio de empleados sobre EmployeeDao.
 */
@Service("employeeService")
public class EmployeeServiceImpl implements EmployeeService {

	@Autowired
	EmployeeDao employeeDao;

	@Override
	public Employee findEmployee(long id) {
		// Returns null, without calling get, when the id is not stored.
		return employeeDao.exists(id) ? employeeDao.get(id) : null;
	}

	@Override
	public void saveEmployee(long id, String firstName, String lastName, String email) throws Exception {
		// Refuses an id already stored, so this call only ever creates.
		if (employeeDao.exists(id)) {
			throw new Exception("Ya existe el empleado " + id);
		}
		employeeDao.save(new Employee(id, firstName, lastName, email));
	}

	@Override
	public void updateEmployee(long id, String firstName, String lastName, String email) throws Exception {
		// Refuses an unknown id, so this call only replaces an existing employee with all four
		// fields.
		if (!employeeDao.exists(id)) {
			throw new Exception("No existe el empleado " + id);
		}
		employeeDao.save(new Employee(id, firstName, lastName, email));
	}

	@Override
	public void saveOrUpdateEmployee(long id, String firstName, String lastName, String email) throws Exception {
		// No existence check here, unlike saveEmployee and updateEmployee.
		employeeDao.save(new Employee(id, firstName, lastName, email));
	}

	@Override
	public void deleteEmployee(long id) throws Exception {
		employeeDao.remove(id);
	}

	@Override
	public List<Employee> getAll() throws Exception {
		return employeeDao.getAll();
	}
}
