/*
 * Contract for a user record with id, name, password check and free-form properties; roles are set
 * as plain strings, while the ROLE enum lists GUEST through ADMIN.
 */
package basics.application.user;

import java.util.Map;

public interface User {
    public enum ROLE {GUEST, CANDIDATE, USER, PARTNER, SUPERUSER, ADMIN}

    public abstract String getId();

    public abstract void setId(String id);

    public abstract String getName();

    public abstract void setName(String name);

    public abstract boolean hasPwd(String pwd);

    public abstract String getPwd();

    public abstract void setPwd(String pwd);

    public abstract String getRole();

    public abstract void setRole(String role);

    public abstract void addProperties(Map properties);

    public abstract Map getProperties();
}
