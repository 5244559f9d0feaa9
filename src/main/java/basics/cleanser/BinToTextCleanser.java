/*
 * Strips every character below code 32, including tab, newline and carriage return, from a string
 * and keeps the rest in order; unittest checks that all 32 such characters placed between "a" and
 * "z" leave "az".
 */
package basics.cleanser;

import basics.testing.Test;

public class BinToTextCleanser implements Cleanser {

    @Override
    public String text(String input) {
        char buffer[] = input.toCharArray();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < buffer.length; i += 1) {
            char c = buffer[i];
            if (c < 32)
                continue;
            s.append(c);

        }
        return s.toString();
    }

    public static void unittest() {
        BinToTextCleanser bth = new BinToTextCleanser();
        StringBuilder s = new StringBuilder();
        s.append("a");
        for (int i = 0; i < 32; i++)
            s.append((char) i);
        s.append("z");
        String r = bth.text(s.toString());
        Test.assertEqualsTrue(r, "az", "result should be 'az', not: '" + r + "'");
    }
}
