/*
 * Bounded queue over an ArrayList that reads from the front (FIFO) or, when built with lifo true,
 * from the back. put always appends and, once the size limit is passed, drops index 0, the oldest
 * element, whichever mode is set. peek and poll choose the read index through next().
 */
package basics.collections;

import basics.testing.Units;

import java.util.ArrayList;
import java.util.Iterator;

public class QueueSimple<T> {

    private boolean lifo = false;
    private ArrayList<T> vector = null;
    int maxsize = Integer.MAX_VALUE;

    public QueueSimple(int max) {
        vector = new ArrayList<T>();
        this.maxsize = max;
    }

    public QueueSimple(int max, boolean lifo) {
        vector = new ArrayList<T>();
        this.maxsize = max;
        this.lifo = lifo;
    }

    synchronized public void put(T object) {
        vector.add(object);
        if (vector.size() > maxsize) {
            vector.remove(0);
        }
    }

    public boolean contains(T object) {
        return vector.contains(object);
    }

    synchronized public T poll() {
        T object = peek();
        // next() returns an int, so this is the remove-by-index overload; because null signals an
        // empty queue, a stored null at the read position is returned but not removed.
        if (object != null)
            vector.remove(next());
        return object;
    }

    public T peek() {
        if (isEmpty())
            return null;
        return vector.get(next());
    }

    private int next() {
        if (lifo)
            return vector.size() - 1;
        return 0;
    }

    public boolean isEmpty() {
        return vector.isEmpty();
    }

    public int size() {
        return vector.size();
    }

    /**
     * Iterates the backing list directly, so removing through the iterator changes the queue, and
     * no lock is taken.
     */
    public Iterator<T> iterator() {
        return vector.iterator();
    }


    public static void unittest() {
        QueueSimple<String> q = new QueueSimple<>(3);
        for (int i = 0; i < 4; i++) {
            q.put("" + i);
        }
        Units.assertTrue(q.size() == 3, "wrong size, not 3");
        Units.assertFalse(q.isEmpty(), "empty is wrong");
        Units.assertEqualsTrue(q.peek(), "1", "peek: first value not 1");
        Units.assertEqualsTrue(q.poll(), "1", "poll: first value not 1");
        Units.assertEqualsTrue(q.poll(), "2", "poll: first value not 2");
        Units.assertEqualsTrue(q.poll(), "3", "poll: first value not 3");
        Units.assertTrue(q.isEmpty(), "should be empty");
        Units.assertNull(q.peek(), "should be null");
        Units.assertNull(q.poll(), "poll should be null");

        // In LIFO mode putting "3" still evicts "0", leaving [1, 2, 3], which then come out as 3,
        // 2, 1.
        q = new QueueSimple<>(3, true);
        for (int i = 0; i < 4; i++) {
            q.put("" + i);
        }
        Units.assertTrue(q.size() == 3, "wrong size, not 3");
        Units.assertFalse(q.isEmpty(), "empty is wrong");
        Units.assertEqualsTrue(q.peek(), "3", "peek: first value not 1");
        Units.assertEqualsTrue(q.poll(), "3", "poll: first value not 3");
        Units.assertEqualsTrue(q.poll(), "2", "poll: first value not 2");
        Units.assertEqualsTrue(q.poll(), "1", "poll: first value not 1");
        Units.assertTrue(q.isEmpty(), "should be empty");
    }
}
