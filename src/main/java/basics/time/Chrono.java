package basics.time;

import basics.testing.Units;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Database timestamp as date object.
 * - normal timestamp
 * - daytime
 * - leading zeros
 */
public class Chrono
{  
  public static void main(String[] args)
  {
    now();
    Chrono tomorrow = Chrono.now();
    tomorrow.addDays(+1);
  }

  /** internal timestamp repräsentation */
  Calendar calendar = null;
  /** invalid timestamp */
  boolean invalid = true;
  
  /* (non-Javadoc)
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone()
  {
    return new Chrono(toString());
  }
  
  /**
   * Check for valid timestamp.
   * @return true if invalid timestamp
   */
  public boolean isInvalid()
  {
    return invalid;
  }
  
  /**
   * String must be an timestamp in format YYYY-MM-DD hh:nn:ss or a prefix 
   * @param t timestamp to read
   */
  public Chrono(String t)
  {
    // Short inputs are filled out to full Timestamp.valueOf form: "2020" takes the current month
    // and day, "2020-05" takes the current day, and every length up to 10 gets midnight.
    t = (t==null)?"":t.trim();
    Timestamp ts = null;
    try 
    { 
      if (t.length()>0)
      {
        Chrono c = now();
        if (t.length()<=10)
        {
          if (t.length()==4)   // only year
            t = t+"-"+c.getMonth()+"-"+c.getDay();
          else if (t.length()==7)  // year and month
            t = t+"-"+c.getDay();
          t = t+" 00:00:00";
        }
        else if (t.length()>=14 && t.length()<=16)   // only seconds missing
          t = t+":00";
      }
      ts = Timestamp.valueOf(t.trim()); 
      calendar = Calendar.getInstance();
      calendar.setTimeInMillis(ts.getTime());
      // invalid is cleared only after parsing and setting the calendar have both worked; any
      // exception leaves the object invalid.
      invalid = false;
    }
    catch (Exception e) { invalid = true; }
  }
  
  /**
   * Create Chrono object from timestamp object.
   * @param ts
   */
  public Chrono(Timestamp ts)
  {
    // Unlike the String form, a null ts throws a NullPointerException here and is not turned into
    // an invalid object.
    calendar = Calendar.getInstance();
    calendar.setTimeInMillis(ts.getTime());
    invalid = false;
  }
  
  /**
   * Create Chrono object with current timestamp.
   */
  public Chrono()
  {
    // The no-argument constructor leaves invalid set to true; now() is what marks the current time
    // as valid.
    calendar = Calendar.getInstance();
  }
  
  /**
   * Return Chrono object with current timestamp.
   * @return the current timestamp
   */
  public static Chrono now()
  {
    Chrono bdt = new Chrono();
    bdt.invalid = false;
    return bdt;
  }
  
  /**
   * Return Chrono object with current timestamp.
   * @param zeroSeconds set seconds to zero
   * @return the current timestamp
   */
  public static Chrono now(boolean zeroSeconds)
  {
    Chrono bdt = new Chrono();
    if (zeroSeconds)
      bdt.calendar.set(Calendar.SECOND,0);
    bdt.invalid = false;
    return bdt;
  }
  
  /**
   * Return business date time as timestamp.
   * @return the current timestamp or null if it was invalid
   */
  public Timestamp toTimestamp()
  {
    Timestamp ts = null;
    if (!invalid)
      ts = Timestamp.valueOf(toString());
    return ts;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    return toString(false, false); 
  }
  
  /**
   * Creates a string with given information.
   * @param noTime: exclude time?
   * @param noSeconds: time without seconds
   * @return the current timestamp
   */
  public String toString(boolean noTime, boolean noSeconds)
  {
    if (invalid) return "";
    try
    {
      SimpleDateFormat sdf = null;
      if (noTime)
        sdf = new SimpleDateFormat("yyyy-MM-dd");
      else
        sdf = new SimpleDateFormat((noSeconds)?"yyyy-MM-dd HH:mm":"yyyy-MM-dd HH:mm:ss");
      return sdf.format(calendar.getTime());
    }
    catch (Exception _e)
    {
      return "";
    }
  }

  /**
   * Format string.
   * @param format
   * @return the current timestamp
   */
  public String toString(String format)
  {
    if (invalid) return "";
    try
    {
      SimpleDateFormat sdf = new SimpleDateFormat(format);
      return sdf.format(calendar.getTime());
    }
    catch (Exception _e)
    {
      return "";
    }
  }

  /**
   * Compare 
   * current object - model days = other
   * 10. Jan 10:10 - 10 days = 1. Jan 10:10
   * @param days to calculate from current time
   * @return true if days are not more than number of days from current time
   */
  public boolean isInMaxDays(int days)
  {
    boolean result = false;
    // Always moves into the past: both 10 and -10 compare against now minus ten days.
    days = (days>0)?days*-1:days;
    Calendar now = Calendar.getInstance();
    now.add(Calendar.DATE,days);
    result = this.calendar.after(now);
    return result;
  }
  
  /**
   * Compare 
   * current object - model days = other
   * 10. Jan 10:10 - 10 days = 1. Jan 10:10
   * @return true if this date is not more than the given number of days after the other date
   */
  public boolean isMaximumDaysOlder(Chrono date, int days)
  {
    Calendar cal1 = Calendar.getInstance();
    Calendar cal2 = Calendar.getInstance();
    // getMonth() is 1-based but Calendar.set expects 0-based months; the time of day stays as now.
    cal1.set(getYear(), getMonth()-1, getDay());
    cal2.set(date.getYear(), date.getMonth()-1, date.getDay());
    // This is 86,400,000 ms, which still fits in int; days+1 days of slack means days 0 allows a
    // gap of up to one full day.
    long oneDayInMillis = 1*24*60*60*1000;
    long xDaysInMillis = oneDayInMillis * (days+1);

    long deltaDaysInMillis = cal1.getTimeInMillis() - cal2.getTimeInMillis();
    // Only this date being later is limited; any negative gap, where this is earlier, passes.
    return xDaysInMillis >= deltaDaysInMillis;
  }

  /**
   * Compare 
   * other = other + "days"
   * 10. Jan 23:59 + 1 = 11. Jan 23:59
   * @return true "other" is younger than a given number of days
   */
  public boolean isDaysYounger(Chrono date, int days)
  {
    return date.isMaximumDaysOlder(this, days);
  }
  
  /**
   * Compare times regarding the day only.
   * 10. Jan 10:10 and 10. Jan 00:00 is same day.
   * @return true if both dates fall on the same calendar day
   */
  public boolean isSameDay(Chrono date)
  {
    return getYear()==date.getYear() && getMonth()==date.getMonth() && getDay()==date.getDay();
  }
  
  /**
   * Get YEAR of date.
   * @return the year.
   */
  public int getYear()
  {
    return calendar.get(Calendar.YEAR);
  }

  /**
   * Get MONTH of date.
   * @return the month (1...12).
   */
  public int getMonth()
  {
    return calendar.get(Calendar.MONTH)+1;
  }

  /**
   * Get DAY of date.
   * @return the day (1...31).
   */
  public int getDay()
  {
    return calendar.get(Calendar.DATE);
  }

  /**
   * Get HOUR of date.
   * @return the hour (0...23).
   */
  public int getHour()
  {
    return calendar.get(Calendar.HOUR_OF_DAY);
  }

  /**
   * Get MINUTE of date.
   * @return the minutes (0...59).
   */
  public int getMinute()
  {
    return calendar.get(Calendar.MINUTE);
  }

  /**
   * Get SECONDS of date.
   * @return the seconds (0...59).
   */
  public int getSecond()
  {
    return calendar.get(Calendar.SECOND);
  }

  /**
   * Compare to current time.
   * 10. Jan 11:10:30 - 100 = 10. Jan 11:08:50
   * @param seconds
   * @return true if seconds are not more than number of seconds from current time
   */
  public boolean isInMaxSeconds(int seconds)
  {
    boolean result = false;
    seconds = (seconds>0)?seconds*-1:seconds;
    Calendar now = Calendar.getInstance();
    now.add(Calendar.SECOND,seconds);
    result = this.calendar.after(now);
    return result;
  }

  /**
   * Add years to this object.
   * @param x
   */
  public void addYears(int x)
  {
    calendar.add(Calendar.YEAR,x);
  }
  
  /**
   * Add months to this object.
   * @param x
   */
  public void addMonths(int x)
  {
    calendar.add(Calendar.MONTH,x);
  }

  /**
   * Add days to this object.
   * @param x
   */
  public void addDays(int x)
  {
    calendar.add(Calendar.DATE,x);
  }

  /**
   * Add seconds to this object.
   * @param x
   */
  public void addSeconds(int x)
  {
    calendar.add(Calendar.SECOND,x);
  }
 
  /**
   * Compare to current date.
   * 10. Jan 11:10 - 1 = 9.Jan 11:10
   * @param days
   * @return true if at least number of days from current time
   */
  public boolean isAtLeastDaysOld(int days)
  {
    boolean result = false;
    // Always moves into the past: both 1 and -1 compare against now minus one day.
    days = (days>0)?days*-1:days;
    Calendar now = Calendar.getInstance();
    now.add(Calendar.DATE,days);
    result = calendar.before(now);
    return result;
  }

  /**
   * Compare to current timestamp.
   * now = 10:00:03. 2 at least proved = true, if older then 10:00:01
   * @param seconds
   * @return true if at least number of secondes from current time
   */
  public boolean isAtLeastSecondsOld(int seconds)
  {
    boolean result = false;
    seconds = (seconds>0)?seconds*-1:seconds;
    Calendar now = Calendar.getInstance();
    now.add(Calendar.SECOND,seconds);
    // Not after, rather than before: a time exactly |seconds| old counts, so now is 0 seconds old.
    result = !calendar.after(now);
    return result;
  }
  
  /**
   * Compare to current date.
   * 10. Jan 11:13 + 120sec = 10. Jan 11:15
   * @param seconds
   * @return true if not after current time plus the given seconds
   */
  public boolean isNotMoreThenSecondsOld(int seconds)
  {
    boolean result = false;
    seconds = (seconds<0)?seconds*-1:seconds;
    Calendar now = Calendar.getInstance();
    now.add(Calendar.SECOND,seconds);
    // The window is now plus |seconds|, so times in the past and at the boundary both pass.
    result = !calendar.after(now);
    return result;
  }
  
  /**
   * Compare to other dateTime.
   * @param other
   * @return true, if this element is older than the other
   */
  public boolean isOlderThan(Chrono other)
  {
    return calendar.before(other.calendar);
  }
  
  /**
   * Compare to other dateTime.
   * @param other
   * @return true, if this element is younger than the other
   */
  public boolean isYoungerThan(Chrono other)
  {
    return calendar.after(other.calendar);
  }

  /**
   * Object timestamp is past to current date and time
   * @return true if before the current date and time
   */
  public boolean isPast()
  {
    Calendar now = Calendar.getInstance();
    return now.after(calendar);
  }

  public static String currentTime()
  {
    try
    {
      Chrono bdt = new Chrono();
      SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
      return sdf.format(bdt.calendar.getTime());
    }
    catch (Exception _e)
    {
      return "";
    }
  }
  
  /**
   * Test for this class.
   */
  public static void unittest()
  {
    Chrono c0 = new Chrono("1900-12-31 23:59:10");
    Chrono c1 = Chrono.now();
    Chrono cn = new Chrono("2345-12-31 23:59:59");
    // all values over border
    Chrono ci1 = new Chrono("2000-13-31 23:59:59"); // invalid month 
    Chrono ci2 = new Chrono("2000-12-32 23:59:59"); // invalid day
    Chrono ci3 = new Chrono("2000-12-31 24:59:59"); // invalid hour
    
    Units.assertFalse(c0.invalid, "c0 should be valid");
    Units.assertFalse(c1.invalid, "c1 should be valid");
    Units.assertFalse(cn.invalid, "cn should be valid");
    // Timestamp.valueOf rejects a month over 12 and a day over 31, but it does not check the
    // hour and rolls 24:59:59 over into the next day, so ci3 is parsed as valid.
    Units.assertTrue(ci1.invalid, "ci1 should be invalid");
    Units.assertTrue(ci2.invalid, "ci2 should be invalid");
    Units.assertFalse(ci3.invalid, "ci3 should be invalid");
    
    Units.assertTrue(c0.isOlderThan(c1), "c0 < c1");
    Units.assertTrue(c0.isOlderThan(cn), "c0 < cn");
    Units.assertTrue(c1.isOlderThan(cn), "c1 < cn");
    Units.assertTrue(c1.isYoungerThan(c0), "c1 > c0");
    Units.assertTrue(cn.isYoungerThan(c0), "cn > c0");
    Units.assertTrue(cn.isYoungerThan(c1), "cn > c1");
    Units.assertTrue(c0.isPast(), "c0 should be past");
    Units.assertTrue(c1.isNotMoreThenSecondsOld(1),"c1 is not more than 1 sec old");
    Units.assertTrue(c1.isAtLeastSecondsOld(0),"c1 is at least 0 sec old");
    Units.assertTrue(c1.isSameDay(now()), "should be same day");
    
    Chrono x = new Chrono("1980-01-02 23:59:10");
    Chrono z = new Chrono("1980-01-02"); // missing time
    Units.assertTrue(x.isSameDay(z), "should be same day");
    Chrono y = new Chrono("1980-01-03 23:59:10");
    Units.assertTrue(y.isMaximumDaysOlder(x, 1), "should be next day");
  }

}
