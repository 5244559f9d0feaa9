package basics.math;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DoubleIntervalsTest {

  @Test
  void l9IntervalSets() {
    // an interval inside an existing one changes nothing
    DoubleIntervals d = new DoubleIntervals(0, 10);
    d.addInterval(2, 3);
    // An interval that lies wholly inside an existing one is absorbed, so the set still holds one
    // interval.
    assertEquals("[0.0...10.0]", d.toString());
    // a bridging interval joins its neighbours; sorted insertion
    DoubleIntervals g = new DoubleIntervals(5, 6);
    g.addInterval(0, 1);
    g.addInterval(3, 4);
    assertEquals("[0.0...1.0], [3.0...4.0], [5.0...6.0]", g.toString());
    // The inverse covers only the gaps between the first and last interval, not the space outside
    // them.
    assertEquals("[1.0...3.0], [4.0...5.0]", g.inverse().toString());
    g.addInterval(0.5, 3.5);
    assertEquals("[0.0...4.0], [5.0...6.0]", g.toString());
    // The two lengths add up: 4 + 1 = 5.
    assertEquals(5, g.sumIntervals());
    assertFalse(g.contains(4.5));
    assertTrue(g.contains(1, 2));
    // both ends are in the set, but not in the same interval
    assertFalse(g.contains(3, 5.5));
    assertTrue(g.overlaps(3.9, 4.1));
    assertFalse(g.overlaps(4.1, 4.9));
    // removing a middle part splits; split at a value cuts the straddling interval
    d.removeInterval(2, 3);
    assertEquals("[0.0...2.0], [3.0...10.0]", d.toString());
    assertFalse(d.contains(2.5));
    // Splitting at 5 puts the value 5 into both halves.
    DoubleIntervals[] parts = d.split(5);
    assertEquals("[0.0...2.0], [3.0...5.0]", parts[0].toString());
    assertEquals("[5.0...10.0]", parts[1].toString());
    // An interval with a lower bound above its upper bound is refused.
    assertThrows(IllegalArgumentException.class, () -> d.addInterval(2, 1));
  }
}
