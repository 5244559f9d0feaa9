/*
 * Sorts an int array in place by recursive partitioning around the value of the middle element.
 * unittest fills an array with random values 1000 times and compares each quicksort result with
 * Arrays.sort on a copy, printing both arrays when they differ.
 */
package basics.methods;

import basics.testing.Test;

import java.util.Arrays;
import java.util.Random;

/**
 * Java implementation of QuickSort
 */
public class Quicksort
{
    /**
     * Quicksort (Hoare), naive implementation. Sorts integer array int[] array in place.
     * @param array original input. array is changed inplace.
     * @param links left boundary within input. Pass 0 on the first call.
     * @param rechts right boundary within input. Pass array.length - 1 on the first call.
     */
    public void quicksort(int[] array, int links, int rechts)
    {
        // Ranges of zero or one element are left as they are; this also ends recursion when r
        // falls below links.
        if (links < rechts)
        {
            int pivot, l, r;
            l = links;
            r = rechts;

            // The pivot value is copied before any swap; for bounds 0 and 99 the index is 49.
            pivot = array[(links + rechts) >> 1];
            while (true)
            {
                // Both scans stop on values equal to the pivot, so equal values are swapped too.
                while (array[l] < pivot)
                {
                    l++;
                }
                while (array[r] > pivot)
                {
                    r--;
                }
                // Both indices move past the swapped pair so the next scans start beyond it.
                if (l <= r)
                {
                    int temp = array[r];
                    array[r] = array[l];
                    array[l] = temp;
                    l++;
                    r--;
                }
                // Once the indices have crossed, links..r holds values not above the pivot and
                // l..rechts values not below it.
                if (l > r)
                {
                    break;
                }
            }

            // recursive calls
            quicksort(array, links, r);
            quicksort(array, l, rechts);
        }
    }

    static Random random = new Random();

    public static void fillArray(int[] array)
    {
        // A random upper bound from 0 to 3*length-1 is drawn per array, so a small bound gives
        // many duplicates; a bound of 0 fills the array with zeros.
        int r = random.nextInt(3 * array.length);
        for (int i = 0; i < array.length; i++)
        {
            array[i] = random.nextInt(r + 1);
        }
    }

    public static void unittest()
    {
        int[] array = new int[100];

        for (int i = 0; i < 1000; i++)
        {
            fillArray(array);
            // The copy is taken before sorting and serves as the reference result.
            int[] array2 = array.clone();
            new Quicksort().quicksort(array, 0, array.length - 1);
            java.util.Arrays.sort(array2);
            if (!Test.assertTrue(Arrays.equals(array, array2), "Quicksort: result differs from array sort!"))
            {
                Test.printout("QS sorted:[");
                StringBuffer sb = new StringBuffer();
                for (int j = 0; j < array.length; j++)
                {
                    sb.append(array[j] + " ");
                }
                Test.printout(sb.toString());
                Test.printout("]");
                sb = new StringBuffer();
                for (int j = 0; j < array2.length; j++)
                {
                    sb.append(array2[j] + " ");
                }
                Test.printout(sb.toString());
                Test.printout("]");
            }
        }
    }
}
