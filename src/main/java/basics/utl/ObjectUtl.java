package basics.utl;

import java.lang.reflect.Field;

/**
 * Class to organize setter and getter for fields of Object.
 */
public class ObjectUtl {

  /**
   * Das reflektierte Objekt.
   */
  Object object;

  /**
   * Class of the Object.
   */
  Class c;

  /**
   * Liefert eine beispielhaft identifizierende Zeichenkette für das Objekt - entweder ein noname
   * (wenn es null ist) oder in Form von CLASS@HASHWERT.
   *
   * @param object object
   * @return object string
   */
  public static String getId(Object object) {
    // Identity text like "Foo@1a2b"; it uses hashCode(), so overridden hashCodes can make distinct
    // objects look equal.
    return object == null
        ? "NULL"
        : object.getClass().getSimpleName() + "@" + Integer.toHexString(object.hashCode());
  }

  /**
   * Creates a object of given classname.
   *
   * @param className wanted class
   * @return created object, null for fault
   */
  public static Object createInstanceOf(String className) {

    try {
      Class<?> c = Class.forName(className);
      // Any failure, including a missing class or a missing public no-arg constructor, returns
      // null and the cause is lost.
      return c.newInstance();
    } catch (Exception e) {
      return null;
    }

  }

  /**
   * Creates the Object with the given Object.
   *
   * @param object Objekt with data to reflect
   */
  public ObjectUtl(Object object) {
    this.object = object;
    // A null object throws NullPointerException here, so an instance always has a class.
    c = object.getClass();
  }

  /**
   * Liefert den Wert des public Feldes fieldName oder value, falls dieser nicht gelesen werden
   * kann.
   *
   * @param fieldName Name des zu liefernden Feldes
   * @param value Standardwert, falls nichts gefunden
   * @return Gefundener oder übergebener Standardwert
   */
  public boolean getValue(String fieldName, boolean value) {
    try {
      // Only public fields are reachable; a missing field, a type that cannot be widened or a
      // failed access returns the default.
      Field field = c.getField(fieldName);
      return field.getBoolean(object);
    } catch (Exception e) {
      return value;
    }
  }

  public int getValue(String fieldName, int value) {
    try {
      Field field = c.getField(fieldName);
      return field.getInt(object);
    } catch (Exception e) {
      return value;
    }
  }

  public long getValue(String fieldName, long value) {
    try {
      Field field = c.getField(fieldName);
      return field.getLong(object);
    } catch (Exception e) {
      return value;
    }
  }

  public float getValue(String fieldName, float value) {
    try {
      Field field = c.getField(fieldName);
      return field.getFloat(object);
    } catch (Exception e) {
      return value;
    }
  }

  public double getValue(String fieldName, double value) {
    try {
      Field field = c.getField(fieldName);
      return field.getDouble(object);
    } catch (Exception e) {
      return value;
    }
  }

  public byte getValue(String fieldName, byte value) {
    try {
      Field field = c.getField(fieldName);
      return field.getByte(object);
    } catch (Exception e) {
      return value;
    }
  }

  public short getValue(String fieldName, short value) {
    try {
      Field field = c.getField(fieldName);
      return field.getShort(object);
    } catch (Exception e) {
      return value;
    }
  }

  public Object getValue(String fieldName, Object value) {
    try {
      Field field = c.getField(fieldName);
      return field.get(object);
    } catch (Exception e) {
      return value;
    }
  }

  public String getValue(String fieldName, String value) {
    try {
      Field field = c.getField(fieldName);
      // A field that is not a String throws ClassCastException, caught, so the default is
      // returned.
      return (String) field.get(object);
    } catch (Exception e) {
      return value;
    }
  }

  public boolean setValue(String fieldName, int value) {
    try {
      Field field = c.getField(fieldName);
      // Returns false instead of throwing when the field is missing, final, or cannot take an int
      // without narrowing.
      field.setInt(object, value);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public boolean setValue(String fieldName, long value) {
    try {
      Field field = c.getField(fieldName);
      field.setLong(object, value);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public boolean setValue(String fieldName, double value) {
    try {
      Field field = c.getField(fieldName);
      field.setDouble(object, value);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public boolean setValue(String fieldName, boolean value) {
    try {
      Field field = c.getField(fieldName);
      field.setBoolean(object, value);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public boolean setValue(String fieldName, float value) {
    try {
      Field field = c.getField(fieldName);
      field.setFloat(object, value);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public boolean setValue(String fieldName, char value) {
    try {
      Field field = c.getField(fieldName);
      field.setChar(object, value);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public boolean setValue(String fieldName, short value) {
    try {
      Field field = c.getField(fieldName);
      field.setShort(object, value);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public boolean setValue(String fieldName, byte value) {
    try {
      Field field = c.getField(fieldName);
      field.setByte(object, value);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public boolean setValue(String fieldName, Object value) {
    try {
      Field field = c.getField(fieldName);
      // Primitive fields accept boxed values here; a null value for a primitive field fails and
      // returns false.
      field.set(object, value);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

}
