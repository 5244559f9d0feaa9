/*
 * Runs the Shannon command-line program with its standard output captured and checks the printed
 * text for a valid pair of arguments (10 types, 100 tokens) and for a pair with more types than
 * tokens, which is rejected.
 */
package basics.math;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ShannonTest {

  /**
   * Swaps System.out for a buffer and restores it in finally, so output from later tests goes back
   * to the console even if main throws.
   */
  static String run(String... args) {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      Shannon.main(args);
    } finally {
      System.setOut(old);
    }
    return out.toString();
  }

  @Test
  void p5Shannon() {
    // 10 types, 100 tokens: log2(10) bits, density log(10)/log(100)
    String out = run("10", "100");
    assertTrue(out.contains("Informationsgehalt: 3.32192809488736"), out);
    assertTrue(out.contains("Maximale Entropie ~ 3."), out);
    assertTrue(out.contains("Dichte            : 0.5"), out);
    assertFalse(out.contains("Falsche Eingabe"), out);
    // 100 types but only 10 tokens: the output must begin with the error text.
    assertTrue(run("100", "10").startsWith("Falsche Eingabe"));
  }
}
