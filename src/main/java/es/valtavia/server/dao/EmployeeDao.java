package es.valtavia.server.dao;

import es.valtavia.server.dao.hibernate.GenericDaoHibernate;
import es.valtavia.shared.dto.Employee;

import org.springframework.stereotype.Repository;

/**
 * Extiende el interface base para listar empleados.
 */
@Repository("employeeDao")
public class EmployeeDao extends GenericDaoHibernate<Employee, Long> {

    /**
     * Constructor del objeto.
     */
    public EmployeeDao(){
        super(Employee.class);
    }
}
