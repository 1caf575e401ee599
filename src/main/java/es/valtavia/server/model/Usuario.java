/*
 * Carries one signed-in user's name, database id, password and roles in the form Spring Security's
 * UserDetails expects. The name is fixed at construction, id and clave are set afterwards, and
 * roles grow through usuarioEsAlumno and usuarioEsProfesor, which getAuthorities then reports.
 */
package es.valtavia.server.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Usuario autenticado por Spring Security: un alumno o un autor (profesor).
 */
public class Usuario implements UserDetails {

    private static final long serialVersionUID = -4718446201870458815L;

    public static final String ROL_ALUMNO = "ROLE_ALUMNO";
    public static final String ROL_PROFESOR = "ROLE_PROFESOR";

    private final String usuario;
    private Long id;
    private String clave;
    /**
     * Kept in the order of the usuarioEsAlumno and usuarioEsProfesor calls; nothing stops a
     * repeated call from adding the same role twice.
     */
    private final List<GrantedAuthority> roles = new ArrayList<GrantedAuthority>();

    public Usuario(String usuario) {
        this.usuario = usuario;
    }

    public void usuarioEsAlumno() {
        roles.add(new SimpleGrantedAuthority(ROL_ALUMNO));
    }

    public void usuarioEsProfesor() {
        roles.add(new SimpleGrantedAuthority(ROL_PROFESOR));
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public Collection<? extends GrantedAuthority> getAuthorities() {
        // Hands back the live list itself, so a caller that changes it changes this user's roles.
        return roles;
    }

    public String getPassword() {
        // Same value as getClave; null until setClave runs.
        return clave;
    }

    public String getUsername() {
        return usuario;
    }

    public boolean isAccountNonExpired() {
        // Expiry, locking, credential expiry and enablement are all fixed at true, so none of
        // these checks ever turns this user away.
        return true;
    }

    public boolean isAccountNonLocked() {
        return true;
    }

    public boolean isCredentialsNonExpired() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }
}
