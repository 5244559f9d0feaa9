package basics.util;

/**
 * Internal utilities to convert colors between an internal int[]{r,g,b} representation, packed rgb values
 * and hex strings.
 * <br/><br/>Supported col &lt;--&gt; rgb conversions:
 * <pre>
 *    col: int [] {r=0..255, g=0..255, b=0..255} <--> rgb: int = 0xff000000 | (r << 16) | (g << 8) | b
 *    col: int [] {r=0..255, g=0..255, b=0..255} <--> hex rgb: "rrggbb"
 * </pre>
 */
public class ColorUtil {

	  private static final int RED_MASK = 0xff0000;
	  private static final int GREEN_MASK = 0xff00;
	  private static final int BLUE_MASK = 0xff;

	  private ColorUtil() {}
	  
	  /**
	   * Converts an internal object for a 3-column color (r,g,b) to an integer value describing the same color,
	   * with the alpha byte set to 0xff.
	   * 
	   * @param col  internal rep of color
	   * @return rgb value
	   */
	  public static int col2rgb(int[] col) {
		    // No range check: a component outside 0..255 spills into the neighbouring bytes.
		    return (((255) << 24) | (col[0] << 16) | (col[1] << 8) | col[2]);
	  }
	  
	  /**
	   * Converts an integer value describing a color to an internal object for a 3-column color (r,g,b);
	   * the alpha byte is ignored.
	   * 
	   * @param rgb   rgb value
	   * @return col  internal rep of color
	   */
	  public static int[] rgb2col(int rgb) {
	    // Masking before the shift drops the alpha byte, so negative packed values still give
	    // 0..255.
	    return new int[] { (rgb & RED_MASK) >> 16, (rgb & GREEN_MASK) >> 8, rgb & BLUE_MASK };	    
	  }
	  
	  /**
	   *   Converts a color in hex representation to an internal object for a three-column color (r,g,b).
	   *   
	   *   @param col6 six-digit hex color description
	   *   @return internal rep of color
	   */
	  public static int[] hex2col(String col6) {
	    // No leading '#' allowed; the string must be exactly the six hex digits.
	    if (col6.length() != 6) throw new IllegalArgumentException("Color string '"+col6+"' must have 6 digits");
	    int[] col = new int[3];
	    for (int i = 0; i < 3; i++) {
	      String c = col6.substring(i * 2, i * 2 + 2);
	      try {
	    	// parseInt accepts a sign, so a pair such as "+f" or "-f" is refused here.
	    	if (c.charAt(0) == '+' || c.charAt(0) == '-') throw new NumberFormatException(c);
	    	col[i] = Integer.parseInt(c, 16);
	      } catch (NumberFormatException ex) {
	        throw new IllegalArgumentException("Illegal color string '"+col6+"': '"+c+"' is not a hex number");	        
	      }
	    }
	    return col;
	  }
	  
	  /**
	   * Converts an internal object for a three-column color (r,g,b) to a hex representation.
	   * 
	   * @param col  internal rep of color
	   * @return six-digit hex color description
	   */
	  public static String col2hex(int[] col) {
	    if ((col[0] < 0) || (col[1] < 0) || (col[2] < 0) || (col[0] > 0xff) || (col[1] > 0xff) || (col[2] > 0xff))
	      throw new IllegalArgumentException("Illegal col value " + col[0] + ";" + col[1] + ";" + col[2]);
	    // Pads to two digits, for example 10 gives "a", then "0a".
	    String r = Integer.toHexString(col[0]); if (r.length() == 1) r = "0" + r;
	    String g = Integer.toHexString(col[1]); if (g.length() == 1) g = "0" + g;
	    String b = Integer.toHexString(col[2]); if (b.length() == 1) b = "0" + b;
	    return r + g + b;
	  }

	  /**
	   * Returns a heat color. That is blue [r0] - cyan &gt; yellow &gt; red [r1].
	   * 
	   * @param r relative position r = [0/1] for [blue/red]
	   * @return col: int[]{r,g,b} describing color (in range of [0-255])
	   */
	  public static int[] heatColor(float r) {
	    // Out-of-range input is clamped, so 1.5 gives pure red.
	    if (r < 0) r = 0;
	    if (r > 1) r = 1;
	    // Hue goes from 0.64 at r=0 to 0 at r=1, and brightness from 0.2 to 1.0, so low values are
	    // also darker.
	    return HSBtoRGB(0.64f - 0.64f*r, 1f, 0.2f + 0.8f*r);
	  }

	  /**
	   * Converts HSB (hue, saturation and brightness) values to separate R, G, and B values.
	   * See java.awt.Color.HSBtoRGB(float, float, float) 
	   * @param hue          only the fractional part is used: 0 -> red, 1/6 -> yellow, 1/3 -> green, 2/3 -> blue
	   * @param saturation   [0,1] -> colorless (gray) -> [0] -> bright saturated color -> [1]
	   * @param brightness   [0,1] -> dark (black) -> [0] -> bright (white) -> [1]
	   * 
	   * @return col: int[]{r,g,b} describing color (in range of [0-255])
	   */
	  public static int[] HSBtoRGB(float hue, float saturation, float brightness) {
	    float r, g, b;
	    // Gray is returned before the range check, so brightness is only checked later in convert.
	    if (saturation == 0) {
	      r = g = b = brightness;
	      return convert(r, g, b);
	    }
	    if ((saturation < 0) || (saturation > 1) || (brightness < 0) || (brightness > 1))
	      throw new IllegalArgumentException("Illegal saturation or brightness");
	    // Keeps only the fractional part of hue, for example -0.25 becomes 0.75; this works
	    // because Math.floor rounds down.
	    float h = (float)(hue - Math.floor(hue));
	    float f = h*6;
	    // Hue sector 0..5; h is below 1, so k is below 6.
	    int k = (int)f;
	    float p = brightness * (1 - saturation);
	    float q = brightness * (1 - saturation * (f - k));
	    float t = brightness * (1 - saturation * (1 - (f - k)));
	    switch(k) {
	      case 0: r = brightness; g = t; b = p; break;
	      case 1: r = q; g = brightness; b = p; break;
	      case 2: r = p; g = brightness; b = t; break;
	      case 3: r = p; g = q; b = brightness; break;
	      case 4: r = t; g = p; b = brightness; break;
	      case 5: r = brightness; g = p; b = q; break;
	      default:
	        throw new InternalError("Illegal switch(" + k + ")");
	    }
	    return convert(r, g, b);		
	  }
	  
	  private static int[] convert(float r, float g, float b) {
	    if ((r < 0) || (r > 1) || (g < 0) || (g > 1) || (b < 0) || (b > 1))
	      throw new IllegalArgumentException("Bad RGB values");
	    return new int[] { Math.round(255 * r), Math.round(255 * g), Math.round(255 * b) };
	  }
	}
