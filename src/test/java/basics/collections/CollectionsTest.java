/*
 * Exercises bounded and revolving queues, both stack orders, a map that converts its values when
 * read, and a user record's password check and printed form. In each part, state carries over from
 * one assertion to the next.
 */
package basics.collections;

import static org.junit.jupiter.api.Assertions.*;

import basics.application.user.AppUser;
import basics.application.user.User;

import java.util.EmptyStackException;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CollectionsTest {

    @Test
    void l23Collections() {
        QueueSimple<Integer> q = new QueueSimple<>(2);
        // Three puts into a queue of capacity 2 drop the oldest value, 1, so the polls give 2,
        // then 3, then null once the queue is empty.
        for (int i = 1; i <= 3; i++) q.put(i);
        assertFalse(q.contains(1));
        assertEquals(2, q.poll());
        assertEquals(3, q.poll());
        assertNull(q.poll());
        // With the second flag true, the same puts come back newest first: 3, then 2.
        q = new QueueSimple<>(2, true);
        for (int i = 1; i <= 3; i++) q.put(i);
        assertEquals(3, q.poll());
        assertEquals(2, q.poll());

        QueueRevolving<String> r = new QueueRevolving<>(3);
        assertNull(r.next());
        // Four puts into a ring of three leave b, c, d, and previous starts from the newest one.
        for (String s : new String[]{"a", "b", "c", "d"}) r.put(s);
        assertEquals("d", r.previous());
        assertEquals("c", r.previous());
        assertEquals("b", r.first());
        assertEquals("c", r.next());
        assertEquals("d", r.last());
        // Re-putting a value that is already stored moves it to the end, which gives the order d,
        // b, c.
        r.put("c"); // no new entry, the chain now ends with it
        assertEquals(3, r.size());
        assertEquals("d\u00b7b\u00b7c", r.toString());
        assertEquals("c", r.previous());

        StackFIFO<String> fifo = new StackFIFO<>();
        StackFILO<String> filo = new StackFILO<>();
        for (String s : new String[]{"a", "b"}) { fifo.push(s); filo.push(s); }
        assertEquals("a", fifo.pop());
        assertEquals("b", filo.pop());
        assertEquals("b", fifo.pop());
        assertEquals("a", filo.pop());
        assertThrows(EmptyStackException.class, fifo::peek);
        assertThrows(EmptyStackException.class, filo::pop);

        TypedValueMap m = new TypedValueMap();
        m.put("i", 7);
        m.put("s", " text ");
        m.put("d", "2.5");
        m.put("b", "TRUE");
        assertEquals("text", m.get("s", ""));
        // " text " is read trimmed as a string, but it is no number, so the integer default -1 is
        // returned.
        assertEquals(-1, m.get("s", -1));
        assertEquals(2.5f, m.get("d", 0f));
        assertTrue(m.get("b", false));
        // consume returns the value and removes it, which is why "i" is missing from the toString
        // below.
        assertEquals(7, m.consume("i", 0));
        m.rename("s", "t");
        TypedValueMap c = m.clone();
        // Writing to the clone leaves the original untouched: no x appears in m.
        c.put("x", 1);
        assertEquals("{b=TRUE, d=2.5, t= text }", m.toString());

        User u = AppUser.create("7", "Eva", "geheim", "ADMIN", Map.of("Mail", "e@x"));
        assertTrue(u.hasPwd("geheim"));
        assertFalse(u.hasPwd("Geheim"));
        assertFalse(new AppUser().hasPwd(""));
        // Keys print sorted by name, and the password shows as ***.
        assertEquals("{Id=7, Mail=e@x, Name=Eva, Pwd=***, Role=ADMIN}", u.toString());
    }
}
