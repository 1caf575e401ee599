/*
 * Asynchronous twin of EmployeeService used on the client. Each method takes the same arguments
 * plus an AsyncCallback typed with the synchronous return type, or Void where that is void, and it
 * returns at once. Util keeps one shared proxy.
 */
package es.valtavia.shared.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import es.valtavia.shared.dto.Employee;

import java.util.List;

/**
 * Client side services gwt RPC asyn service bridge for {@link EmployeeService}
 *
 */
public interface EmployeeServiceAsync {

  void findEmployee(long id, AsyncCallback<Employee> callback);

  void saveEmployee(long id, String firstName, String lastName, String email, AsyncCallback<Void> callback);

  void updateEmployee(long id, String firstName, String lastName, String email, AsyncCallback<Void> callback);

  void saveOrUpdateEmployee(long id, String firstName, String lastName, String email, AsyncCallback<Void> callback);

  void deleteEmployee(long id, AsyncCallback<Void> callback);

  void getAll(AsyncCallback<List<Employee>> callback);

  final static class Util {

    private static EmployeeServiceAsync instance;

    /**
     * Creates the proxy lazily on the first call and points it at the module base URL plus
     * springGwtServices/employeeService. Later calls return that same instance.
     */
    public static final EmployeeServiceAsync getInstance() {
      if (instance == null) {
        instance = GWT.create(EmployeeService.class);
        final ServiceDefTarget target = (ServiceDefTarget) instance;
        target.setServiceEntryPoint(GWT.getModuleBaseURL() + "springGwtServices/employeeService");
      }

      return instance;
    }

    private Util() {
      // Utility class should not be instantiated
    }

  }

}
