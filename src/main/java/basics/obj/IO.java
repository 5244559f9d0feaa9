package basics.obj;

/** Object holding an int value and a reference to an arbitrary object. Useful if
 *  we want to sort different objects by a numeric value. 
 */
public class IO<T> implements Comparable<IO<T>> {
    /**
     * Sort key; compareTo reads only this value.
     */
    public int i = 0;
    public T obj = null;
    
    public IO() {}
    
    public IO(int i, T obj) {
        this.i = i;
        this.obj = obj;
    }
    
    /**
     * Returns Integer.compare(i, o.i) (integer).
     */
    @Override
    public int compareTo(IO<T> o) {
        // Integer.compare avoids the overflow that subtracting i - o.i could cause.
        return Integer.compare(i, o.i);
    }
    
}
