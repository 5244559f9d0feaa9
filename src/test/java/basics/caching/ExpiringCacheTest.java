package basics.caching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ExpiringCacheTest {

	@Test
	void boundedAndExpiring() throws InterruptedException {
		ExpiringCache c = new ExpiringCache(2, 2, 60000L);
		c.put("a", "1");
		c.put("b", "2");
		c.put("c", "3");
		assertNull(c.get("a"), "oldest entry dropped beyond the size");
		assertEquals("2", c.get("b"));
		assertEquals("3", c.get("c"));
		assertNull(c.get("x"));

		ExpiringCache e = new ExpiringCache(2, 2, 5L);
		e.put("a", "1");
		Thread.sleep(30);
		assertNull(e.get("a"), "expired");
	}
}
