/*
 * Despite the stack name, items leave in the order pushed: push appends while pop and peek use
 * index 0, so pushing a, b, c pops a, b, c. pop and peek throw EmptyStackException when nothing is
 * stored.
 */
package basics.collections;

import basics.testing.Test;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;

public class StackFIFO<E> {
    private List<E> items = new ArrayList<>();

    public StackFIFO() {
    }

    public void push(E item) {
        items.add(item);
    }

    public E pop() {
        if (items.size() == 0)
            throw new EmptyStackException();
        // Removing index 0 shifts every remaining element down, so each pop costs time linear in
        // the size.
        return items.remove(0);
    }

    public E peek() {
        if (items.size() == 0)
            throw new EmptyStackException();
        return items.get(0);
    }

    public boolean empty() {
        return items.isEmpty();
    }

    public static void unittest() {
        StackFIFO<String> s = new StackFIFO<>();
        s.push("a");
        Test.assertEqualsTrue(s.peek(), "a", "peek not a but " + s.peek());
        s.push("b");
        Test.assertEqualsTrue(s.peek(), "a", "peek not a but " + s.peek());
        s.push("c");
        Test.assertEqualsTrue(s.peek(), "a", "peek not a but " + s.peek());

        Test.assertEqualsTrue(s.pop(), "a", "pop not a");
        Test.assertEqualsTrue(s.pop(), "b", "pop not b");
        Test.assertEqualsTrue(s.pop(), "c", "pop not c");
        Test.assertTrue(s.empty(), "stack not empty");
    }
}
