/*
 * Synchronous GWT RPC contract for employee records keyed by a long id: find one, save, update,
 * save-or-update, delete, and list all. The client reaches it through EmployeeServiceAsync, whose
 * Util binds the same springGwtServices/employeeService path.
 */
package es.valtavia.shared.services;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import es.valtavia.shared.dto.Employee;

import java.util.List;

/**
 * The client side bridge to the employee RPC services.
 *  
 */
@RemoteServiceRelativePath(value = "springGwtServices/employeeService")
public interface EmployeeService extends RemoteService {

  Employee findEmployee(long id);

  void saveEmployee(long id, String firstName, String lastName, String email) throws Exception;

  void updateEmployee(long id, String firstName, String lastName, String email) throws Exception;

  void saveOrUpdateEmployee(long id, String firstName, String lastName, String email) throws Exception;

  void deleteEmployee(long id) throws Exception;

  List<Employee> getAll() throws Exception;

}
