package basics.utl;

import basics.testing.Test;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Utility-Klasse, um Annotationen zielgerichtet abzufragen.
 */
public class AnnotationUtl {

  // =========================================================================================
  /**
   * Liefert das Objekt, das mit der annotation im Namensblock im angegebenen Key für die
   * beschriebene Klasse vorgehalten ist.
   *
   * @param classInQuestion
   * @param annotationInterface
   * @param annotationKeyName
   * @return Annotation-Value or null
   */
  public static Object getClassAnnotation(Class classInQuestion, Class annotationInterface,
      String annotationKeyName) throws Exception {

    Annotation annotation = classInQuestion.getAnnotation(annotationInterface);
    if (annotation == null) {
      return null;
    }

    // The key is looked up on the runtime proxy class of the annotation; a missing key throws
    // NoSuchMethodException instead of returning null.
    Method method = annotation.getClass().getDeclaredMethod(annotationKeyName, (Class[]) null);
    return method.invoke(annotation);

  }

  // =========================================================================================
  /**
   * Liefert das Objekt, das mit der annotation im Namensblock im angegebenen Key für das
   * beschriebene Feld vorgehalten ist.
   *
   * @param classInQuestion
   * @param annotatedField
   * @param annotationInterface
   * @param annotationKeyName
   * @return Annotation-Value or null
   */
  public static Object getFieldAnnotation(Class classInQuestion, String annotatedField,
      Class annotationInterface, String annotationKeyName) throws Exception {

    // getField only sees public fields, including inherited ones; an unknown or non-public name
    // throws NoSuchFieldException, so the null branch below is never taken.
    Field field = classInQuestion.getField(annotatedField);
    if (field == null) {
      return null;
    }

    Annotation annotation = field.getAnnotation(annotationInterface);
    if (annotation == null) {
      return null;
    }

    // getDeclaredMethod throws on an unknown key and never returns null, so the check below does
    // not filter anything.
    Method method = annotation.getClass().getDeclaredMethod(annotationKeyName, (Class[]) null);
    if (method == null) {
      return null;
    }

    return method.invoke(annotation);

  }

  // =========================================================================================
  /**
   * Test ob das Feld ueberhaupt die entsprechende Annotation besitzt.
   *
   * @param classInQuestion
   * @param annotatedField
   * @param annotationInterface
   * @return true annotation exist in classfile
   */
  public static boolean hasFieldAnnotation(Class classInQuestion, String annotatedField,
      Class annotationInterface) throws Exception {

    // Throws NoSuchFieldException for an unknown or non-public field instead of returning false.
    Field field = classInQuestion.getField(annotatedField);
    return field.isAnnotationPresent(annotationInterface);

  }

  // =========================================================================================
  /**
   * Liefert die Methode zu der im Über den Namen der jeweiligen Annotation und dem Key, unter
   * dem das Objekt hinterlegt ist, eine Methode gesucht.
   *
   * @param classInQuestion
   * @param annotationInterface
   * @param annotationKeyName
   * @param annotationValue
   * @return found method or null
   */
  public static Method getAnnotatedMethod(Class classInQuestion, Class annotationInterface,
      String annotationKeyName, Object annotationValue) {

    // Only public methods, inherited ones included; the order of getMethods() is unspecified, so
    // with several matches any one may be returned.
    for (Method m : classInQuestion.getMethods()) {
      Annotation annotation;
      annotation = m.getAnnotation(annotationInterface);
      if (annotation == null) {
        continue;
      }

      try {
        Method method = annotation.getClass().getDeclaredMethod(annotationKeyName, (Class[]) null);
        if (method == null) {
          continue;
        }

        Object value = method.invoke(annotation);
        // A null annotationValue never matches, because value is compared with equals on the
        // annotation side.
        if (!value.equals(annotationValue)) {
          continue;
        }

        return m;
      } catch (Throwable ex) {
        // Lookup or invoke failures are traced and the method is skipped, so the search goes on
        // with the next candidate.
        SysUtl.trace("Test % failed: %", m, ex.getCause());
      }

    }

    return null;

  }

  // =========================================================================================
  @Retention(RetentionPolicy.RUNTIME)
  @interface TestPK {
    /**
     * RUNTIME retention on these test annotations is required, otherwise reflection cannot see
     * them and the unittest lookups return null.
     */
    String value();
  }

  // --------------------------------------------------------------------------------
  @Retention(RetentionPolicy.RUNTIME)
  @interface TestLEN {
    int value();
  }

  // --------------------------------------------------------------------------------
  @Retention(RetentionPolicy.RUNTIME)
  @interface TestFK {
  }

  // --------------------------------------------------------------------------------
  @TestPK("ok")
  private static class AnnoTest {

    @TestLEN(5)
    public String id;

    @TestFK
    public int ndx;

  };

  // =========================================================================================
  /**
   * All in one test.
   */
  public static void unittest() {

    try {
      String r = (String) getClassAnnotation(AnnoTest.class, TestPK.class, "value");
      Test.assertEqualsTrue(r, "ok", "TestPK must contain ok");

      Integer i = (Integer) getFieldAnnotation(AnnoTest.class, "id", TestLEN.class, "value");
      Test.assertTrue(i == 5, "TestLEN must contain 5");

      boolean b = hasFieldAnnotation(AnnoTest.class, "ndx", TestFK.class);
      Test.assertTrue(b, "TestFK should be set");

    } catch (Exception e) {
      Test.handleAsFailure(e);
    }

  }

}
