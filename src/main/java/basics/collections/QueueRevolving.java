/*
 * Keeps a bounded, duplicate-free history of items with a cursor that walks it as a ring. put
 * appends a new item, evicting the oldest once the limit is passed, or just moves the cursor to an
 * equal item already present; previous, next, first and last then move that cursor and wrap at
 * both ends. Only put and the toString block lock the instance.
 */
package basics.collections;

import basics.testing.Test;

import java.util.ArrayList;
import java.util.List;

public class QueueRevolving<T> {

    private List<T> vector = null;
    int maxsize = Integer.MAX_VALUE;
    /**
     * Cursor index; it is -1 only before the first put, which is what isEmpty tests. After put it
     * sits one past the item just put, so it may equal size.
     */
    int currentPosition = -1;

    public QueueRevolving(int max) {
        vector = new ArrayList<>();
        this.maxsize = max;
    }

    synchronized public void put(T object) {
        int x = vector.indexOf(object);
        if (x > -1) {
            currentPosition = x;
        } else {
            vector.add(object);
            if (vector.size() > maxsize)
                vector.remove(0);
            currentPosition = vector.size() - 1;
        }
        // Leaves the cursor one past the put item, so previous() returns that item and, for a
        // newly added one, next() wraps to the oldest entry.
        currentPosition++;
    }

    public T previous() {
        if (isEmpty())
            return null;
        return vector.get(adjust(-1));
    }

    public T next() {
        if (isEmpty())
            return null;
        return vector.get(adjust(1));
    }

    public T last() {
        if (isEmpty())
            return null;
        // From 0, adjust(-1) wraps to size - 1, the newest entry.
        currentPosition = 0;
        return vector.get(adjust(-1));
    }

    public T first() {
        if (isEmpty())
            return null;
        currentPosition = 0;
        return vector.get(0);
    }

    private int adjust(int d) {
        currentPosition += d;
        if (currentPosition < 0)
            currentPosition = vector.size() - 1;
        else if (currentPosition >= vector.size())
            currentPosition = 0;
        return currentPosition;
    }

    public boolean isEmpty() {
        return currentPosition == -1;
    }

    public int size() {
        return vector.size();
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        synchronized (this) {
            int size = vector.size();
            int ndx = currentPosition;
            for (int i = 0; i < size; i++, ndx++) {
                if (ndx == size)
                    ndx = 0;
                T object = vector.get(ndx);
                s.append(object.toString());
                if (i < size - 1)
                    s.append(Character.toChars(183));
            }
        }
        return s.toString();
    }

    public static void unittest() {
        QueueRevolving<String> r = new QueueRevolving<>(3);
        Test.assertTrue(r.isEmpty(), "new queue must be empty");
        r.put("a");
        Test.assertTrue(r.size() == 1, "size must be 1");
        r.put("b");
        r.put("c");
        Test.assertTrue(r.size() == 3, "size must be 3");
        // With max 3 the list ends as [A, B, C]; last gives C, first gives A, next gives B, then
        // C, then wraps to A, and previous wraps back to C.
        r.put("A");
        Test.assertTrue(r.size() == 3, "size must still be 3");
        r.put("B");
        r.put("C");
        String x = r.last();
        Test.assertEqualsTrue(x, "C", "last not C but " + x);
        x = r.first();
        Test.assertEqualsTrue(x, "A", "first not A but " + x);
        x = r.next();
        Test.assertEqualsTrue(x, "B", "next not B but " + x);
        x = r.next();
        Test.assertEqualsTrue(x, "C", "next not C but " + x);
        x = r.next();
        Test.assertEqualsTrue(x, "A", "next not A but " + x);
        x = r.previous();
        Test.assertEqualsTrue(x, "C", "previous not C but " + x);
    }

}
