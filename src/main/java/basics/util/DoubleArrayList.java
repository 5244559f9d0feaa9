package basics.util;

import java.util.Arrays;

/** Internally array-based realization of an array list for double values,
 *  WITHOUT index check or other robustness.
 *  This class can be used instead of ArrayList&lt;Double&gt;.
 */
public class DoubleArrayList {

    /**
     * Also the minimum size after grow and the spare room the copy constructor and addAll add.
     */
    private static final int MIN_CAPACITY = 10;
    
    protected double[] elements = null;
    protected int size = 0;
    
    /**
     * Constructs an empty array-based list (starting capacity 10).
     */
    public DoubleArrayList() {
        elements = new double[MIN_CAPACITY];
    }
    
    /**
     * Constructs an empty array-based list with starting size capacity.
     */
    public DoubleArrayList(int capacity) {
        // With capacity 0 the first add still works, because grow raises the capacity to
        // MIN_CAPACITY.
        elements = new double[capacity];
    }
    
    public DoubleArrayList(double[] initArray) {
        size = initArray.length;
        elements = new double[size + MIN_CAPACITY]; // avoid immediate grow
        System.arraycopy(initArray, 0, elements, 0, size);
    }

    /**
     * Returns the size of the list.
     * @return size
     */
    public int size() {
        return size;
    }
    
    public boolean isEmpty() {
        return (size == 0);
    }

    /**
     * Returns the element at index-position in the list.
     * @param index
     * @return element at index
     */
    public double get(int index) {
       // Indexes from size up to the capacity return stale or zero values with no exception.
       return elements[index];
    }
    
    /**
     * Set the element at index-position, does NOT change the size of the list!
     */
    public void set(int index, double value) {
        elements[index] = value;
    }
    
    /**
     * Sets the size of the list 0. Does not clear the elements.
     * <BR><BR><I><B>INFO</B> the original array is NOT cleared!</I> 
     * @see #add
     */
    public void clear() {
        size = 0;
    }
    
    /**
     * Appends the specified element to the end of this list.
     */
    public void add(double value) {
        if (size == elements.length)
            grow();
        elements[size] = value;
        size++;
    }
    
    /**
     * Inserts the specified element at position index.
     */
    public void add(int index, double value) {
        if (size == elements.length) grow();
        // Shifts the tail right by one, starting from the end so no element is overwritten before
        // it is moved.
        for (int i = size; i > index; i--)
            elements[i] = elements[i - 1];
        elements[index] = value;
        size++;
    }
    
    /**
     * Appends specified DoubleArrayList to the end of this list.
     */
    public void addAll(DoubleArrayList list) {
        int listSize = list.size();
        // Always reallocates and leaves MIN_CAPACITY spare slots, even when the existing array is
        // large enough.
        int newCapacity = this.size + listSize + MIN_CAPACITY;
        if (newCapacity < MIN_CAPACITY) newCapacity = MIN_CAPACITY;
        double[] nElements = new double[newCapacity];
        System.arraycopy(elements, 0, nElements, 0, this.size);
        System.arraycopy(list.elements, 0, nElements, this.size, listSize);
        elements = nElements;
        size += listSize;
    }

    /**
     * increases the internal size of the list * 1.5
     */
    private void grow() {
        // Grows by half the size, for example 10 becomes 15; the floor keeps a size 0 list from
        // growing to 0.
        int newCapacity = size + (size >> 1);
        if (newCapacity < MIN_CAPACITY) newCapacity = MIN_CAPACITY;
        double[] nElements = new double[newCapacity];
        System.arraycopy(elements, 0, nElements, 0, size);
        elements = nElements;
    }
    
    /**
     * Removes the element at index-position from this list.
     */
    public void remove(int index) {
        for (int i = index; i < size - 1; i++)
            elements[i] = elements[i+1];
        // Emptying the list leaves the old values in the array; they are not cleared.
        size--;
    }
    
    /**
     * first poll the first element in this list, remove it and return it
     */
    public double pollFirst() {
        double first = elements[0];
        remove(0);
        return first;
    }
    
    /**
     * last poll the last element in this list, remove it and return it
     */
    public double pollLast() {
        // On an empty list size becomes -1 and the array access throws.
        size--;
        return elements[size];
    }
    
    /**
     * get first element
     */
    public double first() {
        return elements[0];
    }
    
    /**
     * get last element
     */
    public double last() {
        return elements[size - 1];
    }

    /**
     * Converts this DoubleArrayList to an primitive array double[].
     */
    public double[] toArray() {
        double[] array = new double[size];
        System.arraycopy(elements, 0, array, 0, size);
        return array;
    }
    
    /**
     * trim the capacity to the size
     */
    public void trimToSize() {
        elements = toArray();
    }
    
    /**
     * get minimum value in the list
     */
    public double min() {
    	// An empty list returns Double.MAX_VALUE, and max returns -Double.MAX_VALUE, not an
    	// exception.
    	double min = Double.MAX_VALUE;
    	for (int i = 0; i < size; i++)
    		if (elements[i] < min) min = elements[i];
    	return min;
    }

    /**
     * get maximum value in the list
     */
    public double max() {
    	double max = -Double.MAX_VALUE;
    	for (int i = 0; i < size; i++)
    		if (elements[i] > max) max = elements[i];
    	return max;
    }

    /**
     * get sum
     */
    public double sum() {
    	double sum = 0;
    	for (int i = 0; i < size; i++)
    		sum += elements[i];
    	return sum;
    }

    /**
     * sort the list ascending
     */
    public void sort() {
        // Only the first size slots are sorted, so stale values past the end do not get mixed in.
        Arrays.sort(elements, 0, size);
    }

    /**
     * check if two lists are identical (all values in same order)
     * @param list
     * @return true if all values are equal
     */
    public boolean identical(DoubleArrayList list) {
    	if (size != list.size) return false;
    	for (int i = 0; i < size; i++)
    		if (elements[i] != list.elements[i])
    			return false;
    	return true;
    }

    /**
     * check if two lists are identical (all values in same order)
     * @param obj
     * @return true if obj is DoubleArrayList and all values are equal; FALSE otherwise
     * @see #identical
     */
    @Override
	public boolean equals(Object obj) {
    	if (! (obj instanceof DoubleArrayList)) return false;
    	return this.identical((DoubleArrayList)obj);
    }
    
    @Override
	public int hashCode() {
    	int hash = 0;
    	for (int i = 0; i < size; i++)
    		hash = 31 * hash + (Double.valueOf(elements[i])).hashCode();
    	return hash;
    }
    
    @Override
	public String toString() {
    	return toString(10);
    }
    
    public String toString(int maxElements) {
    	if (size == 0) return "empty list";
    	StringBuffer s = new StringBuffer();
    	for (int i = 0, max = Math.min(size, maxElements); i < max; i++) {
    		if (i > 0) s.append(", ");
    		s.append("" + elements[i]);
    	}
    	// The "..." marks elements that were left out; the total count always follows.
    	if (maxElements < size) s.append("...");
    	s.append(" (" + size + " elements)");
    	return s.toString();
    }
   
}
