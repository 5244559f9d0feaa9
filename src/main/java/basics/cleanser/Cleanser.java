/*
 * Common contract for turning an input string into cleaned text.
 */
package basics.cleanser;

public interface Cleanser {
    public String text(String input);

}
