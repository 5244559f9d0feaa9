/*
 * Sorts int arrays in place with Quicksort.quicksort between two inclusive indices, both over a
 * whole array with a duplicate value and over a sub-range that must leave the other elements
 * alone.
 */
package basics.methods;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class QuicksortTest {

    @Test
    void l21Quicksort() {
        int[] a = {5, 3, 9, 3, 1, 7};
        new Quicksort().quicksort(a, 0, a.length - 1);
        assertArrayEquals(new int[]{1, 3, 3, 5, 7, 9}, a);
        int[] b = {4, 3, 2, 1};
        // Only indices 1 and 2 are sorted: {3,2} becomes {2,3}, and 4 and 1 stay put.
        new Quicksort().quicksort(b, 1, 2); // only the given range
        assertArrayEquals(new int[]{4, 2, 3, 1}, b);
    }
}
