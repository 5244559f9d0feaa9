package basics.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Utilities for arrays of different dimensions.
 */
public class ArrayUtil {

    /**
     * Are values equal to other (both null is FALSE)?
     */
    public static boolean equals(int[] values, int[] other) {
        // Two nulls return false, unlike Arrays.equals which returns true for two nulls.
        if ((values == null) || (other == null) || (values.length != other.length))
            return false;
        return Arrays.equals(values, other);
    }
    
    /**
     * Are values equal to other (both null is FALSE)?
     */
    public static boolean equals(int[][] values, int[][] other) {
        // A null inner row on either side makes the result false, even if both rows are null.
        if ((values == null) || (other == null) || (values.length != other.length))
            return false;
        for (int i = 0; i < values.length; i++) {
            if (! equals(values[i], other[i]))
                return false;
        }
        return true;
    }
    
    /**
     * Are values equal to other (both null is FALSE)?
     */
    public static boolean equals(int[][][] values, int[][][] other) {
        if ((values == null) || (other == null) || (values.length != other.length))
            return false;
        for (int i = 0; i < values.length; i++) {
            if (! equals(values[i], other[i]))
                return false;
        }
        return true;
    }
    
    /**
     * Are values equal to other (both null is FALSE)?
     */
    public static boolean equals(int[][][][] values, int[][][][] other) {
        if ((values == null) || (other == null) || (values.length != other.length))
            return false;
        for (int i = 0; i < values.length; i++) {
            if (! equals(values[i], other[i]))
                return false;
        }
        return true;
    }
    
    /**
     * Are values equal to other (both null is FALSE)?
     */
    public static boolean equals(double[] values, double[] other) {
        // Arrays.equals on doubles matches NaN with NaN and keeps 0.0 apart from -0.0.
        if ((values == null) || (other == null) || (values.length != other.length))
            return false;
        return Arrays.equals(values, other);
    }
    
    /**
     * Are values equal to other (both null is FALSE)?
     */
    public static boolean equals(double[][] values, double[][] other) {
        if ((values == null) || (other == null) || (values.length != other.length))
            return false;
        for (int i = 0; i < values.length; i++) {
            if (! equals(values[i], other[i]))
                return false;
        }
        return true;
    }
    
    /**
     * Are values equal to other (both null is FALSE)?
     */
    public static boolean equals(double[][][] values, double[][][] other) {
        if ((values == null) || (other == null) || (values.length != other.length))
            return false;
        for (int i = 0; i < values.length; i++) {
            if (! equals(values[i], other[i]))
                return false;
        }
        return true;
    }
    
    /**
     * Are values equal to other (both null is FALSE)?
     */
    public static boolean equals(double[][][][] values, double[][][][] other) {
        if ((values == null) || (other == null) || (values.length != other.length))
            return false;
        for (int i = 0; i < values.length; i++) {
            if (! equals(values[i], other[i]))
                return false;
        }
        return true;
    }
    
    /**
     * append element to array (does NOT modify original array)
     * @return appended array
     */
    public static double[][] append(double[][] array, double[] element) {
        // Only the outer array is new; the rows are the same objects as in the input array.
        double[][] result = new double[array.length + 1][];
        for (int i = 0; i < array.length; i++)
            result[i] = array[i];
        result[array.length] = element;
        return result;
    }
    
    /**
     * Packs an ArrayList&lt;double[]&gt; into an array double[i]data;
     * @param list
     * @see #fromArray(double[][])
     */
    public static double[][] toArray(ArrayList<double[]> list) {
        return toArray(list, 0, list.size());
    }
    
    /**
     * Packs list elements [fromIndex, toIndex-1] (such that Array[0] = list.get(fromIndex))
     * into an array double[i]data;
     * @param list
     * @see #fromArray(double[][], int, int)
     */
    public static double[][] toArray(ArrayList<double[]> list, int fromIndex, int toIndex) {
        // Range is half-open; fromIndex greater than toIndex gives a negative size and
        // NegativeArraySizeException.
        double[][] array = new double[toIndex - fromIndex][];
        for (int i = 0; i < array.length; i++)
            array[i] = list.get(i + fromIndex);
        return array;
    }
    
    /**
     * Packs an array double[i]data; into an ArrayList&lt;double[]&gt;
     * @param array
     * @see #toArray(ArrayList)
     */
    public static ArrayList<double[]> fromArray(double[][] array) {
        return fromArray(array, 0, array.length);
    }
    
    /**
     * Packs a part of an array double[i]data; into an ArrayList&lt;double[]&gt;
     * @param array
     * @return list with (toIndex - fromIndex) elements (from array[fromIndex] to array[toIndex-1] in list)
     * @see #toArray(ArrayList, int, int)
     */
    public static ArrayList<double[]> fromArray(double[][] array, int fromIndex, int toIndex) {
        // The raw ArrayList is returned as ArrayList<double[]>; the rows are shared, not copied.
        ArrayList list = new ArrayList(toIndex - fromIndex);
        for (int i = fromIndex; i < toIndex; i++)
            list.add(array[i]);
        return list;
    }
    
    /**
     * Packs an ArrayList&lt;double[][]&gt; into an array double[i]double[j]data;
     * @param list
     */
    public static double[][][] toArray2(ArrayList<double[][]> list) {
        return toArray2(list, 0, list.size());
    }
    
    /**
     * Packs list elements [fromIndex, toIndex-1] (such that Array[0] = list.get(fromIndex))
     * into an array double[i]double[j]data;
     * @param list
     */
    public static double[][][] toArray2(ArrayList<double[][]> list, int fromIndex, int toIndex) {
        // Same half-open range and shared rows as toArray.
        double[][][] array = new double[toIndex - fromIndex][][];
        for (int i = 0; i < array.length; i++)
            array[i] = list.get(i + fromIndex);
        return array;
    }
}
