package basics.random;

import basics.caching.ExpiringCache;
import basics.testing.Test;
import basics.time.Chrono;
import basics.utl.SysUtl;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Generates IDs from the current time (one second timeslot), followed by a separator and random base-36
 * characters.
 * 
 */
public class TimeCodedID {

	private static final int BASE = 36;
	private final static String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyz";

	private final static int STARTYEAR = 100;
	private final static int MIN = 6;
	public final static int DEFAULTWIDTH = 11;

	public static void main(String[] args) {
		int i = Integer.parseInt(args[0]);
		String u = create(i);
		System.out.println(u + " " + (u.length() == i ? "" : " LEN: " + u.length()));
	}

	/**
	 * liefert einen uid mit der Default-Breite.
	 */
	public synchronized static String create() {
		return create(DEFAULTWIDTH);
	}

	/**
	 * generiert einen UID aus dem Zeitcode und width - 7 zuf&auml;lligen Stellen. Wenn die Breite kleiner als MIN
	 * ist, wird MIN genommen.
	 */
	public synchronized static String create(int width) {
		TimeCodedID u1 = new TimeCodedID(width);
		String t = u1.doCreate();
		// Only an ID seen in the cache within its expiry window counts as taken, so retries draw
		// new random characters for the same second.
		while (cache.get(t) != null) {
			SysUtl.trace(t + " was in cache.");
			t = u1.doCreate();
		}
		// Stored before returning so that a second call in the same second cannot return this ID
		// again.
		cache.put(t, "");
		return t;
	}

	public static String SEPARATOR = ".";
	private int randSigns = MIN;
	public static int CACHESIZE = 100 * 1024;
	static ExpiringCache cache = new ExpiringCache(CACHESIZE, CACHESIZE, 2500L);

	private TimeCodedID(int width) {
		width = width < MIN ? MIN : width;
		// Width 11 gives 4 random characters; MIN of 6 gives none, and doCreate then omits the
		// separator too.
		this.randSigns = width - 7; // 6 for timemarker + 1 separator
	}

	private String doCreate() {
		StringBuffer sb = new StringBuffer();
		sb.append(encodeDate());
		if (randSigns > 0) {
			sb.append(SEPARATOR);
			getRandom(sb, randSigns);
		}
		return sb.toString();
	}

	/**
	 * Format: [JAHR][MONAT][TAG][SEKUNDE DES TAGES], each part base-36 encoded. Years are counted from 2000 upwards,
	 * so their encoding starts at 0 !
	 */
	private String encodeDate() {
		StringBuffer sb = new StringBuffer();
		Date d = new Date();
		// Date.getYear counts from 1900, so subtracting 100 maps 2000 to 0; decode reads only one
		// character here, so this works only while the value stays below 36.
		sb.append(ritoa(d.getYear() - STARTYEAR));
		sb.append(ritoa(d.getMonth() + 1));
		sb.append(ritoa(d.getDate()));

		int h = d.getHours();
		int m = d.getMinutes();
		int s = d.getSeconds();
		// Seconds of the day run up to 86399, which takes four base-36 characters; early times
		// take fewer, so IDs vary in length.
		int x = h * 60 * 60;

		x += m * 60;
		x += s;
		sb.append(ritoa(x));
		return sb.toString();
	}

	/**
	 * converts a non-negative integer into its base-36 representation.
	 */
	private static synchronized String ritoa(int i) {
		int x = i / BASE;
		int y = i % BASE;
		String ys = aBase(y);
		if (x > 0) {
			// Higher digits are produced first by recursion, so 36 encodes as "10"; a negative
			// input would make substring fail.
			return ritoa(x) + ys;
		} else {
			return ys;
		}
	}

	private static synchronized String aBase(int i) {
		return DIGITS.substring(i, i + 1);
	}

	private void getRandom(StringBuffer sb, int width) {
		SecureRandom r = new SecureRandom();
		int x;
		for (int i = 0; i < width; i++) {
			x = r.nextInt(BASE);
			sb.append(DIGITS.charAt(x));
		}
	}

	/**
	 * liefert den Vorspann des Timecodes in lesbarer Form, formatiert durch Chrono.
	 * 
	 * @param ds String timecode
	 * @param cutBehindTime true, if you want to skip the random part at the end of the string.
	 */
	public static String decode(String ds, boolean cutBehindTime) {
		Date d = new Date();
		int x = ds.indexOf(SEPARATOR);

		// Year, month and day are read as one character each, which holds because month (1-12) and
		// day (1-31) stay below 36.
		int i = atoi(ds.substring(0, 1));
		// Day 1 first, so that today's day cannot roll the new year or month over (31 April -> 1 May).
		d.setDate(1);
		d.setYear(STARTYEAR + i);

		// IDs carry months as 1-12, while Date.setMonth expects 0-11.
		i = atoi(ds.substring(1, 2)) - 1;
		d.setMonth(i);
		d.setDate(atoi(ds.substring(2, 3)));

		if (x == -1) {
			i = atoi(ds.substring(3));
		} else {
			i = atoi(ds.substring(3, x));
		}
		int s = i % 60;
		// s is removed before dividing, so h and m come out as whole hours and minutes.
		i = i - s;
		int h = i / 3600;
		int m = (i - (h * 3600)) / 60;
		d.setHours(h);
		d.setMinutes(m);
		d.setSeconds(s);
		StringBuffer sb = new StringBuffer();
		// Chrono needs the padded form yyyy-MM-dd HH:mm:ss.
		sb.append(String.format("%04d-%02d-%02d %02d:%02d:%02d", d.getYear() + 1900, d.getMonth() + 1, d.getDate(), h, m, s));
		Chrono c = new Chrono(sb.toString());
		sb = new StringBuffer();
		sb.append(c.toString());
		if (!cutBehindTime && x > -1) {
			sb.append(SEPARATOR);
			sb.append(ds.substring(x + 1));
		}
		return sb.toString();
	}

	/**
	 * liefert eine Dezimalzahl aus einer Base-36-Darstellung, z.B. "10" --&gt; 36
	 */
	private static int atoi(String a) {
		int x = 0;
		int b = 1;
		for (int i = a.length() - 1; i >= 0; i--) {
			String c = a.substring(i, i + 1);
			int y = iBase(c) * b;
			x += y;
			// Multiplies the place value by 36 for each step left, giving 1, 36, 1296 and so on.
			b = (b == 1) ? BASE : b * BASE;
		}
		return x;
	}

	/**
	 * liefert den Dezimalwert einer Base36-Ziffer 0--&gt;0, z--&gt;35
	 */
	private static int iBase(String a) {
		// A character outside the base-36 alphabet gives -1, which atoi adds in without complaint.
		return DIGITS.indexOf(a);
	}

	/**
	 * unit tests
	 */
	public static void unittest() {
		Set<String> buffer = new HashSet<String>();
		int max = 1000;
		for (int i = 0; i < max; i++) {
			String c = TimeCodedID.create();
			Test.assertFalse(buffer.contains(c), c + " was generated before!");
			buffer.add(c);
		}
	}

}
