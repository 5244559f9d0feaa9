package basics.utl;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rechnen mit Zahlen: runden und Logarithmen.
 */
public class NumUtl {

  // ===========================================================================================
  private NumUtl() {
  }

  // -------------------------------------------------------------------------------------------
  /**
   * Rundet kaufmännisch (half up) auf die angegebene Anzahl Nachkommastellen.
   *
   * @param value - wert
   * @param decimals - Nachkommastellen
   * @return gerundeter Wert
   */
  public static double round(double value, int decimals) {
    // BigDecimal.valueOf throws NumberFormatException for NaN and infinities, so they are returned
    // as they are.
    if (Double.isNaN(value) || Double.isInfinite(value)) {
      return value;
    }
    // valueOf goes through the shortest decimal string of the double, so round(2.675,2) gives
    // 2.68. Negative decimals round to tens and more: round(1250,-2) gives 1300.
    return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
  }

  // -------------------------------------------------------------------------------------------
  /**
   * Logarithmus zur Basis 2; log2(2) ist genau 1.
   *
   * @param value - wert
   * @return log2(value)
   */
  public static double log2(double value) {
    // Zero gives -Infinity and negative values give NaN.
    return Math.log(value) / Math.log(2);
  }

}
