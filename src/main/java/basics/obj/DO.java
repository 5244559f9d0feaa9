package basics.obj;

/** Object holding a double value and a reference to an arbitrary object. Useful if
 *  we want to sort different objects by a numeric value. 
 */
public class DO<T> implements Comparable<DO<T>> {
    /**
     * Sort key; compareTo reads only this value.
     */
    public double d = 0;
    public T obj = null;
    
    public DO() {}
    
    public DO(double d, T obj) {
        this.d = d;
        this.obj = obj;
    }
    
    /**
     * Returns Double.compare(d, o.d) (integer).
     */
    @Override
    public int compareTo(DO<T> o) {
        // Double.compare orders NaN above all values and -0.0 below 0.0, so the order stays total.
        return Double.compare(d, o.d);
    }
    
}
