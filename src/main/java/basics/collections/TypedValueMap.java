/*
 * Wraps a HashMap from String keys to arbitrary values, with typed getters that convert a stored
 * value or fall back to a supplied default, matching put overloads, consume methods that read with
 * a default and then delete the key, and views and copies of the entries. The default argument's
 * type picks the overload, so get(k, 0) reads an int and get(k, "") a trimmed string.
 */
package basics.collections;

import basics.utl.Empty;
import basics.utl.SUtl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/*
 * a Map that can handle different categories of values for simplified access
 */
public class TypedValueMap {
    protected Map<String, Object> map = new HashMap<String, Object>();
    private static final long serialVersionUID = 1L;

    public TypedValueMap() {
    }

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public void remove(String key) {
        map.remove(key);
    }

    public String get(String key, String defaultValue) {
        Object v = map.get(key);
        // A value that Empty.is rejects yields the default; any other value is turned into text
        // with toString and trimmed, so a stored " x " reads as "x".
        return Empty.is(v) ? defaultValue : v.toString().trim();
    }

    public Object get(String key, Object defaultValue) {
        Object v = map.get(key);
        return v == null ? defaultValue : v;
    }

    public int get(String key, int dv) {
        return SUtl.toInt(map.get(key), dv);
    }

    public long get(String key, long dv) {
        return SUtl.toLong(map.get(key), dv);
    }

    public boolean get(String key, boolean dv) {
        return SUtl.toBoolean(map.get(key), dv);
    }

    public double get(String key, double dv) {
        return SUtl.toDouble(map.get(key), dv);
    }

    public float get(String key, float dv) {
        return (float) SUtl.toDouble(map.get(key), dv);
    }

    public TypedValueMap get(String key, TypedValueMap dv) {
        // Cast without a type check, so a key holding a value of another type throws
        // ClassCastException.
        TypedValueMap v = (TypedValueMap) map.get(key);
        return v == null ? dv : v;
    }


    public void rename(String oldKey, String newKey) {
        // Tests key presence, not the value, so an entry mapped to null still moves; an existing
        // newKey is overwritten.
        if (map.containsKey(oldKey)) {
            map.put(newKey, map.get(oldKey));
            map.remove(oldKey);
        }
    }

    /*----- puts ---------------------*/

    public void put(String key, String value) {
        map.put(key, value);
    }

    public void put(String key, int value) {
        map.put(key, value);
    }

    public void put(String key, boolean value) {
        map.put(key, value);
    }

    public void put(String key, double value) {
        map.put(key, value);
    }

    public void put(String key, float value) {
        map.put(key, value);
    }

    public void put(String key, Object value) {
        map.put(key, value);
    }

    public void put(String key, TypedValueMap value) {
        map.put(key, value);
    }

    /*----- consumers -----------------*/

    public String consume(String key, String dv) {
        String v = get(key, dv);
        // The key is removed even when the default was returned.
        remove(key);
        return v;
    }

    public Object consume(String key, Object dv) {
        Object v = get(key, dv);
        remove(key);
        return v;
    }

    public int consume(String key, int dv) {
        int v = get(key, dv);
        remove(key);
        return v;
    }

    public boolean consume(String key, boolean dv) {
        boolean v = get(key, dv);
        remove(key);
        return v;
    }

    public double consume(String key, double dv) {
        double v = get(key, dv);
        remove(key);
        return v;
    }

    public float consume(String key, float dv) {
        float v = get(key, dv);
        remove(key);
        return v;
    }


    /**
     * entrySet, keySet and values return the HashMap's live views, so removing through them
     * changes this map.
     */
    public Set entrySet() {
        return map.entrySet();
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public Set<String> keySet() {
        return map.keySet();
    }

    public void putAll(Map map) {
        // Each key is cast to String, so a key of another type throws ClassCastException after the
        // entries before it have been copied.
        for (Object k : map.keySet())
            this.map.put((String) k, map.get(k));
    }

    public Collection values() {
        return map.values();
    }

    @Override
    public String toString() {
        return SUtl.toString(map, null, true);
    }

    @Override
    public TypedValueMap clone() {
        // Shallow copy: the new map holds the same value objects, so a nested TypedValueMap is
        // shared by both.
        TypedValueMap ctx = new TypedValueMap();
        for (String k : keySet())
            ctx.put(k, map.get(k));
        return ctx;
    }

    public int size() {
        return map.size();
    }

    public boolean isEmpty() {
        return (map == null || map.size() < 1);
    }

    /**
     * returns a copy of the entries as a plain map
     */
    public Map<String, Object> getAsMap() {
        Map<String, Object> out = new HashMap<>();
        for (String k : keySet())
            out.put(k, map.get(k));
        return out;
    }


}
