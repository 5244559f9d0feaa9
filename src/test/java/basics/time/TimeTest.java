/*
 * Tests Chrono's parsing of full and short date strings, its formatting, and its comparisons by
 * calendar day, seconds and days relative to now, plus LongSleep's timed sleep and its stop.
 * p11Chrono also checks that Chrono.main prints nothing.
 */
package basics.time;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class TimeTest
{
  @Test
  void p11Chrono()
  {
    PrintStream old = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    System.setOut(new PrintStream(b, true));
    // Output is restored in finally so a failing main cannot leave System.out captured.
    try { Chrono.main(new String[0]); } finally { System.setOut(old); }
    assertEquals("", b.toString());
    Chrono tomorrow = Chrono.now();
    tomorrow.addDays(1);
    // A time one day ahead of now counts as younger than a later now() and is not past.
    assertTrue(tomorrow.isYoungerThan(Chrono.now()));
    assertFalse(tomorrow.isPast());
  }

  @Test
  void l22ChronoAndLongSleep()
  {
    // short forms are filled out with the current month and day, and midnight
    Chrono y = new Chrono("2020");
    assertFalse(y.isInvalid());
    assertEquals(2020, y.getYear());
    assertEquals(Chrono.now().getMonth(), y.getMonth());
    Chrono m = new Chrono("2020-05");
    assertFalse(m.isInvalid());
    assertEquals(5, m.getMonth());
    assertEquals("2020-05-31", new Chrono("2020-05-31").toString(true, false));
    assertEquals("2024-01-02 10:07:00", new Chrono("2024-01-02 10:07").toString());
    // Month 13 makes the parse invalid rather than rolling over into the next year.
    assertTrue(new Chrono("2000-13-31 23:59:59").isInvalid());
    // Text that does not parse renders as an empty string.
    assertEquals("", new Chrono("x").toString());

    // across the end of February of a leap year: one day apart
    Chrono a = new Chrono("2024-03-01 10:00:00");
    Chrono b = new Chrono("2024-02-29 10:00:00");
    // Ten o'clock on both days is 24 hours apart, within 1 day.
    assertTrue(a.isMaximumDaysOlder(b, 1));
    // Same day goes by calendar date, not distance: Feb 29 and Mar 1 differ, while midnight of Mar
    // 1 matches a.
    assertFalse(a.isSameDay(b));
    assertFalse(b.isSameDay(a));
    assertTrue(a.isSameDay(new Chrono("2024-03-01")));
    // 2024-02-27 at the same hour is two days back, more than 1.
    assertFalse(a.isMaximumDaysOlder(new Chrono("2024-02-27 10:00:00"), 1));
    // A time taken just now is at least zero seconds old.
    assertTrue(Chrono.now().isAtLeastSecondsOld(0));
    Chrono old30s = Chrono.now(), old2d = Chrono.now(), old130s = Chrono.now(), old12d = Chrono.now();
    old30s.addSeconds(-30);
    old130s.addSeconds(-130);
    old2d.addDays(-2);
    old12d.addDays(-12);
    // 30 seconds back lies within 100 seconds and 130 does not; likewise 2 and 12 days against a
    // limit of 10.
    assertTrue(old30s.isInMaxSeconds(100));
    assertFalse(old130s.isInMaxSeconds(100));
    assertTrue(old2d.isInMaxDays(10));
    assertFalse(old12d.isInMaxDays(10));

    LongSleep s = new LongSleep();
    long t0 = System.currentTimeMillis();
    s.sleep(20);
    assertTrue(System.currentTimeMillis() - t0 >= 20);
    // After stop a sleep returns at once, so even a 60 second request must end within one second.
    s.stop();
    t0 = System.currentTimeMillis();
    s.sleep(60000);
    assertTrue(System.currentTimeMillis() - t0 < 1000);
  }
}
