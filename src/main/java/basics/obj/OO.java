package basics.obj;

/** Pair of references to different objects.
 */
public class OO<T1, T2> {
    
    /**
     * Both fields are public and may be null; no equals or hashCode is defined.
     */
    public T1 obj1 = null;
    public T2 obj2 = null;

    public OO() {}
    
    public OO(T1 obj1, T2 obj2) {
        this.obj1 = obj1;
        this.obj2 = obj2;
    }
}
