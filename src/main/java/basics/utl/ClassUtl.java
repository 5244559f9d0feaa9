package basics.utl;

import basics.testing.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Sammlung von Hilfsmethoden rund um Class.
 */
public class ClassUtl {

  Class c;

  /**
   *
   *
   * @param c the calss to heck
   */
  public ClassUtl(Class c) {
    this.c = c;
  }

  // ---------------------------------------------------------------------
  /**
   * Liefert das package für die Klasse.
   *
   * @param clazz Class
   * @return String Package
   */
  public static String getPackage(Class clazz) {
    String path = clazz.getName();

    int x = path.lastIndexOf(".");
    // A class in the default package has no dot and gives an empty string.
    return x == -1 ? "" : path.substring(0, x);
  }

  // ---------------------------------------------------------------------
  /**
   * Liefert das package für diese Klasse.
   *
   * @return Package-Name
   */
  public String getPackage() {
    return getPackage(this.c);
  }

  // ---------------------------------------------------------------------
  /**
   * Alle Methoden könen für diese Klasse (mitsamt allen geerbten) angefordert werden.
   *
   * @param all true (alle) taking public methods from superclass, otherwise false (nur die
   *        eigenen)
   * @return methods names as list
   */
  public ArrayList<String> getMethodNames(boolean all) {
    Method[] theMethods;
    if (all) {
      // getMethods() gives public methods including inherited ones; getDeclaredMethods() gives all
      // visibilities but only those declared here.
      theMethods = c.getMethods();
    } else {
      theMethods = c.getDeclaredMethods();
    }

    ArrayList<String> names = new ArrayList<String>();

    for (int i = 0; i < theMethods.length; i++) {
      // Overloads appear once per overload, so the list may contain duplicate names.
      names.add(theMethods[i].getName());
    }

    return names;
  }

  // ---------------------------------------------------------------------
  /**
   * Liefert die Methode zu dem MethodenName.
   *
   * @param methodName
   * @return Method
   */
  public Method getMethod(String methodName) {
    Method[] theMethods;
    theMethods = c.getMethods();

    for (Method m : theMethods) {
      // The first public method with this name is returned; with overloads, which one is
      // unspecified.
      if (m.getName().equals(methodName)) {
        return m;
      }
    }

    return null;
  }

  // ---------------------------------------------------------------------
  /**
   * Diese Methode liefert alle Methodennamen, die mit "get" beginnen und einen Rückgabewert
   * besitzen (also Getter sind).
   *
   * @param all true liefert die auch die geerbten,
   * @return all getters methods
   */
  public ArrayList<String> getGetterMethodNames(boolean all) {
    Method[] theMethods;
    if (all) {
      theMethods = c.getMethods();
    } else {
      theMethods = c.getDeclaredMethods();
    }

    ArrayList<String> names = new ArrayList<String>();

    for (int i = 0; i < theMethods.length; i++) {
      // A bare "get" also matches, and parameters are not checked, so get(int) counts as a getter
      // too.
      if (theMethods[i].getName().startsWith("get")
          && !theMethods[i].getReturnType().getName().equals("void")) {
        names.add(theMethods[i].getName());
      }
    }

    return names;
  }

  // ---------------------------------------------------------------------
  /**
   * Diese Methode liefert alle Methodennamen, die mit "set" beginnen und keinen Rückgabewert
   * besitzen - also Setter sind.
   *
   * @param all true liefert die auch die geerbten,
   * @return all setter methods
   */
  public ArrayList<String> getSetterMethodNames(boolean all) {
    Method[] theMethods;
    if (all) {
      theMethods = c.getMethods();
    } else {
      theMethods = c.getDeclaredMethods();
    }

    ArrayList<String> names = new ArrayList<String>();

    for (int i = 0; i < theMethods.length; i++) {
      // Only the name prefix and void return are checked; the parameter count is not.
      if (theMethods[i].getName().startsWith("set")
          && theMethods[i].getReturnType().getName().equals("void")) {
        names.add(theMethods[i].getName());
      }
    }

    return names;
  }

  // ---------------------------------------------------------------------
  /**
   * Liefert in einem String den Namen der Rückgabe einer Methode mit einem bestimmten
   * Methoden-Namen.
   *
   * @param methodName
   * @return Name oder null
   */
  public String getReturnType(String methodName) {
    Method[] theMethods = c.getMethods();

    for (int i = 0; i < theMethods.length; i++) {
      // Throws NullPointerException when methodName is null.
      if (methodName.equals(theMethods[i].getName())) {
        return theMethods[i].getReturnType().getName();
      }
    }

    return null;
  }

  // ---------------------------------------------------------------------
  /**
   * Liefert in einem String den Namen der Rückgabe einer Methode mit einem bestimmten
   * Methoden-Namen ohne Berücksichtigung der Gross-/Kleinschreibung.
   *
   * @param methodName
   * @return Name oder null
   */
  public String getReturnTypeIgnoreCase(String methodName) {
    Method[] theMethods = c.getMethods();

    for (int i = 0; i < theMethods.length; i++) {
      if (methodName.equalsIgnoreCase(theMethods[i].getName())) {
        return theMethods[i].getReturnType().getName();
      }
    }

    return null;
  }

  // ---------------------------------------------------------------------
  /**
   * Liefert alle public Feldnamen in einem String-Array.
   *
   * @return alle Feldnamen
   */
  public String[] getPublicFieldNamesArray() {
    Field[] publicFields = c.getFields();
    String[] fields = new String[publicFields.length];

    for (int i = 0; i < publicFields.length; i++) {
      fields[i] = publicFields[i].getName();
    }

    return fields;
  }

  // ---------------------------------------------------------------------
  /**
   * Liefert alle public Feldnamen in einer Liste.
   *
   * @return alle Feldnamen
   */
  public List<String> getPublicFieldNames() {
    Field[] publicFields = c.getFields();
    List<String> names = new ArrayList<String>();

    for (int i = 0; i < publicFields.length; i++) {
      names.add(publicFields[i].getName());
    }

    return names;
  }

  // ---------------------------------------------------------------------
  /**
   * Liefert den Typen des Feldes in einem String als Objekttyp (z.B. "int").
   *
   * @param field
   * @return Name oder null
   */
  public String getFieldType(String field) {
    Field[] publicFields = c.getFields();

    for (int i = 0; i < publicFields.length; i++) {
      if (publicFields[i].getName().equals(field)) {
        Class typeClass = publicFields[i].getType();
        // Primitive types return their keyword, e.g. "int"; reference types return the fully
        // qualified name, e.g. "java.lang.String".
        return typeClass.getName();
      }
    }

    return null;
  }

  // =======================================================================================
  private static class ClassUtlTestClass {
    public String id;
    public int ndx;
    public double d;
    public boolean wahr;

    @SuppressWarnings("unused")
    public void setWahr(boolean b) {
    }

    @SuppressWarnings("unused")
    public boolean getWahr() {
      return wahr;
    }
  }

  // =======================================================================================
  /**
   * Alle Method on Class.
   */
  public static void unittest() {

    //
    // --- simple tests
    //
    ClassUtl cu = new ClassUtl(ClassUtlTestClass.class);

    Test.assertEqualsTrue(cu.getPackage(), "basics.utl",
      "wrong package? " + cu.getPackage());

    Test.assertEqualsTrue(cu.getFieldType("id"), "java.lang.String",
      "id is a string not " + cu.getFieldType("id"));

    Test.assertEqualsTrue(cu.getFieldType("ndx"), "int",
      "ndx is a int not " + cu.getFieldType("ndx"));

    Test.assertEqualsTrue(cu.getFieldType("d"), "double",
      "d is a double not " + cu.getFieldType("d"));

    Test.assertEqualsTrue(cu.getFieldType("wahr"), "boolean",
      "wahr is a boolean not " + cu.getFieldType("wahr"));

    List<String> names = cu.getMethodNames(true);

    // 2 own public methods plus the 9 public methods of Object give 11.
    Test.assertTrue(names.size() == 11, "11 methods expected not " + names.size());

    names = cu.getMethodNames(false);

    // getDeclaredMethods() also returns synthetic and private members, so this count relies on the
    // class declaring only these two methods.
    Test.assertTrue(names.size() == 2, "2 methods expected not " + names.size());
    Test.assertTrue(cu.getGetterMethodNames(false).size() == 1, "1 getter methods expected not "
        + cu.getGetterMethodNames(false).size());

    Test.assertTrue(cu.getSetterMethodNames(false).size() == 1, "1 setter methods expected");

  }

}
