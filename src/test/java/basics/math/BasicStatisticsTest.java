package basics.math;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BasicStatisticsTest {

  @Test
  void l8RunningStatistics() {
    BasicStatistics s = new BasicStatistics();
    assertEquals("[- 0.0 - N:0 S:0.0 E:0.0]", s.toString());
    s.add(2);
    s.add(4);
    s.add(6);
    // population variance (4+0+4)/3
    assertEquals(2.666666666667, s.calcVariance());
    // The square root of 8/3 is 1.633 at three decimals.
    assertEquals(1.633, s.calcRmsError(3));
    assertEquals("[2.0 4.0 6.0 N:3 S:12.0 E:1.633]", s.toString());
    // folding the history into one sample of the average
    assertEquals(4, s.getAverage(true));
    assertEquals(1, s.getCount());
    s.add(7);
    assertEquals(5.5, s.getAverage());
    assertEquals(7, s.getMax());
    // init(10, 4) leaves 10/4 = 2.5 as both minimum and maximum.
    s.init(10, 4);
    assertEquals(2.5, s.getMin());
    assertEquals(2.5, s.getMax());
    // a series of negative values has a negative maximum
    BasicStatistics n = new BasicStatistics();
    // The maximum starts from the first value, not from zero.
    n.add(-3);
    n.add(-1);
    assertEquals(-1, n.getMax());
  }
}
