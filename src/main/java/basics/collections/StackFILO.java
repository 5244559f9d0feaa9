/*
 * Last-in, first-out stack over an ArrayList: push appends while pop and peek use the last index,
 * so pushing a, b, c pops c, b, a. Both throw EmptyStackException when nothing is stored.
 */
package basics.collections;

import basics.testing.Test;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;

public class StackFILO<E> {
    private List<E> items = new ArrayList<>();

    public StackFILO() {
    }

    public void push(E item) {
        items.add(item);
    }

    public E pop() {
        // Working at the end of the list means no elements shift, unlike StackFIFO, which removes
        // at index 0.
        int size = items.size();
        if (size == 0)
            throw new EmptyStackException();
        return items.remove(size - 1);
    }

    public E peek() {
        int size = items.size();
        if (size == 0)
            throw new EmptyStackException();
        return items.get(size - 1);
    }

    public boolean empty() {
        return items.isEmpty();
    }

    public static void unittest() {
        StackFILO<String> s = new StackFILO<>();
        s.push("a");
        Test.assertEqualsTrue(s.peek(), "a", "peek not a but " + s.peek());
        s.push("b");
        Test.assertEqualsTrue(s.peek(), "b", "peek not b but " + s.peek());
        s.push("c");
        Test.assertEqualsTrue(s.peek(), "c", "peek not c but " + s.peek());

        Test.assertEqualsTrue(s.pop(), "c", "pop not c");
        Test.assertEqualsTrue(s.pop(), "b", "pop not b");
        Test.assertEqualsTrue(s.pop(), "a", "pop not a");
        Test.assertTrue(s.empty(), "stack not empty");
    }
}
