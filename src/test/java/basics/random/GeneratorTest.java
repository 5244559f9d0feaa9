package basics.random;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;

class GeneratorTest {

    @Test
    void l21Generator() {
        assertTrue(Generator.createAZ19(40).matches("[abcdefghkmnopqrstuvxyz1-9]{40}"));
        assertEquals("", Generator.createAZ19(0));
        Random random = new Random(1);
        for (int i = 0; i < 50; i++) {
            // range 1.0 in steps of 0.25 from 1.0: four values, 2.0 excluded
            double d = Generator.createRandomDouble(random, 1.0, 1.0, 0.25);
            assertTrue(Set.of(1.0, 1.25, 1.5, 1.75).contains(d), "" + d);
        }
        long n = Generator.createRandomNumber(2, 4); // 2 or 3 digits
        assertTrue(n >= 0 && n <= 999, "" + n);
    }
}
