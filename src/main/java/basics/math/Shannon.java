/*
 * Computes two measures of a word list from its count of distinct words (types) and total words
 * (tokens): the maximal entropy per word from NumUtl.log2 of the types, and a density that
 * compares the logarithms of both counts. main reads both counts from the command line and prints
 * them, both measures and their product; unittest checks known values.
 */
package basics.math;

import basics.testing.Test;
import basics.utl.NumUtl;

/**
 * Berechnet den Informationsgehalt eines maximal komprimierten Textes. Es ist
 * die maximal erreichbare Textdichte bzw. Entropie pro Wort.
 */
public class Shannon
{
    /**
     * Entropie: 2^H
     * @param uniqueWords Vocabular (Types)
     */
    public static double calcMaxEntropy(long uniqueWords)
    {
        double r = NumUtl.log2(uniqueWords);
        // Any negative result is returned as 0.
        return r < 0 ? 0 : r;
    }

    /**
     * The formula reduces to ln(types)/ln(tokens); for 1000 tokens and 100 types that is 2/3,
     * about 0.667, and equal counts give 1.
     */
    public static double calcInformationDensity(long tokens, long types)
    {
        // D = 1 / (log(#Tokens)/log(#Types))
        double r = 1 / (Math.log(tokens) / Math.log(types));
        // With a single type the ratio in the divisor is infinite and the result is 0; a single
        // token divides by zero and yields infinity.
        return r < 0 ? 0 : r;
    }

    public static void main(String[] args)
    {
        // The first argument is the number of types, the second the number of tokens.
        long tokens = Long.valueOf(args[1]);
        long types = Long.valueOf(args[0]);
        double sh = calcMaxEntropy(types);
        double dichte = calcInformationDensity(tokens, types);
        // The warning does not stop the output; values are still printed for the swapped counts.
        if (types > tokens)
            System.out.println("Falsche Eingabe. Lexikon ist groesser als Anzahl Woerter (" + types + ", " + tokens + ")");
        System.out.println("Tokens :   " + tokens);
        System.out.println("Types  :    " + types);
        System.out.println("Informationsgehalt: " + sh + " Sh (Shannon pro Wort).");
        System.out.println("Maximale Entropie ~ " + Math.round(sh) + ".");
        System.out.println("Dichte            : " + dichte);
        System.out.println("Artikelwichtung   : " + (dichte * sh));
    }

    public static void unittest()
    {
        int total = 1000;
        Test.assertTrue(calcInformationDensity(total, total) == 1, "density 1 expected");
        Test.assertTrue(calcMaxEntropy(total) > 9.9, "max entropy > 9.9 expected, not " + calcMaxEntropy(total));
        Test.assertTrue(calcInformationDensity(total, total / 10) > 0.66, "density 0.66 expected");
        Test.assertTrue(calcMaxEntropy(total/10) > 6.6, "max entropy > 6.6 expected, not " + calcMaxEntropy(total/10));
        Test.assertTrue(calcInformationDensity(total, total / 100) > 0.33, "density 0.33 expected");
        Test.assertTrue(calcMaxEntropy(total/100) > 3.3, "max entropy > 3.3 expected, not " + calcMaxEntropy(total/100));
        // ln 2 / ln 1000 is about 0.1003, which rounds to 0.1.
        Test.assertTrue(NumUtl.round(calcInformationDensity(total,2),1) == 0.1, "density 0.1 expected, not " + NumUtl.round(calcInformationDensity(total,2),1));
        Test.assertTrue(calcMaxEntropy(2) == 1, "max entropy 1 expected, not " + calcMaxEntropy(2));
    }
}
