package basics.random;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;

class GeneratorTest {

    @Test
    void l21Generator() {
        // Only lowercase letters other than i, j, l and w may appear, with digits 1 to 9 but no
        // zero.
        assertTrue(Generator.createAZ19(40).matches("[abcdefghkmnopqrstuvxyz1-9]{40}"));
        assertEquals("", Generator.createAZ19(0));
        // A fixed seed makes the 50 draws the same on every run.
        Random random = new Random(1);
        for (int i = 0; i < 50; i++) {
            // range 1.0 in steps of 0.25 from 1.0: four values, 2.0 excluded
            double d = Generator.createRandomDouble(random, 1.0, 1.0, 0.25);
            assertTrue(Set.of(1.0, 1.25, 1.5, 1.75).contains(d), "" + d);
        }
        // each of 3 digits, with no leading zero
        for (int i = 0; i < 100; i++) {
            long n = Generator.createRandomNumber(3, 4);
            assertTrue(n >= 100 && n <= 999, "" + n);
        }
        // calls in the same millisecond give different numbers
        Set<Long> seen = new HashSet<>();
        for (int i = 0; i < 20; i++) seen.add(Generator.createRandomNumber(9, 10));
        assertEquals(20, seen.size());
    }
}
