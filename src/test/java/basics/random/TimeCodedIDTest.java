/*
 * Runs TimeCodedID's main with standard output captured, checks the shape of the printed ID and
 * that decoding it gives today's date, then decodes a fixed ID to a known timestamp.
 */
package basics.random;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;

class TimeCodedIDTest {

	@Test
	void p6TimeCodedID() {
		// The date is taken before the run so that an ID made just across midnight still matches
		// one of the two dates checked below.
		String before = LocalDate.now().toString();
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			TimeCodedID.main(new String[] { "12" });
		} finally {
			System.setOut(out);
		}
		// The ID is the first space-separated word of what main printed; trim drops the line end.
		String id = buf.toString().trim().split(" ")[0];
		// 3 date characters, 3 or 4 for the second of the day, separator, 12 - 7 random characters
		assertTrue(id.matches("[0-9a-z]{6,7}\\.[0-9a-z]{5}"), id);
		String day = TimeCodedID.decode(id, true).substring(0, 10);
		assertTrue(day.equals(before) || day.equals(LocalDate.now().toString()), day);
		// o = 24 -> 2024, 3 = March, 5, "jol" = 19*1296 + 24*36 + 21 = 25509 s = 07:05:09
		assertEquals("2024-03-05 07:05:09.abcd", TimeCodedID.decode("o35jol.abcd", false));
	}
}
