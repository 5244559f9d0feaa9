/*
 * Holds a user's id, name, password and role as entries of one TypedValueMap under the ID, NAME,
 * PWD and ROLE keys, alongside any extra properties. Getters read through the map's string lookup,
 * so they return trimmed text or a default. The create factories fill the four fields through the
 * setters before returning the user.
 */
package basics.application.user;

import basics.collections.TypedValueMap;
import basics.utl.Empty;
import basics.utl.SUtl;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class AppUser implements User {
    public static final String ID = "Id";
    public static final String NAME = "Name";
    public static final String PWD = "Pwd";
    public static final String ROLE = "Role";

    private TypedValueMap map = new TypedValueMap();

    public AppUser() {
    }

    public void addProperties(Map properties) {
        map.putAll(properties);
    }

    public Map getProperties() {
        // Returns the copy built by getAsMap, so changes made to it do not reach this user.
        return map.getAsMap();
    }

    public TypedValueMap getTypedMap() {
        return map;
    }

    public boolean hasPwd(String test) {
        if (Empty.is(test))
            return false;
        // An empty test or stored password gives false, so a user without a password matches no
        // input; otherwise the UTF-8 bytes of both are compared with MessageDigest.isEqual.
        String pwd = map.get(PWD, "");
        if (Empty.is(pwd))
            return false;
        return MessageDigest.isEqual(pwd.getBytes(StandardCharsets.UTF_8), test.getBytes(StandardCharsets.UTF_8));
    }

    public String getId() {
        return map.get(ID, "");
    }

    public void setId(String id) {
        map.put(ID, id);
    }

    public String getName() {
        return map.get(NAME, "Unknown");
    }

    public void setName(String name) {
        map.put(NAME, name);
    }


    public String getPwd() {
        return map.get(PWD, "");
    }

    public void setPwd(String pwd) {
        map.put(PWD, pwd);
    }

    public String getRole() {
        return map.get(ROLE, "");
    }

    public void setRole(String role) {
        map.put(ROLE, role);
    }

    @Override
    public String toString() {
        return SUtl.toString(map.getAsMap(), PWD, true);
    }

    public static User create(String id, String name, String pwd, String role) {
        User u = new AppUser();
        u.setId(id);
        u.setName(name);
        u.setPwd(pwd);
        u.setRole(role);
        return u;
    }

    public static User create(String id, String name, String pwd, String role, Map map) {
        User u = new AppUser();
        u.setId(id);
        u.setName(name);
        u.setPwd(pwd);
        u.setRole(role);
        // Added after the setters, so a key such as "Role" in map replaces the role argument.
        u.addProperties(map);
        return u;
    }
}
