package basics.caching;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bounded map whose entries expire a fixed number of milliseconds after they were put; when the
 * map is full, the oldest entry is dropped.
 */
public class ExpiringCache {

	private final long expiry;
	private final Map<Object, Entry> map;

	/**
	 * @param initialSize initial capacity of the map
	 * @param maxSize maximum number of entries kept
	 * @param expiry lifetime of an entry in milliseconds
	 */
	public ExpiringCache(int initialSize, final int maxSize, long expiry) {
		this.expiry = expiry;
		// Uses insertion order, so the eldest entry is the one put longest ago. Reads do not
		// refresh its place.
		this.map = new LinkedHashMap<Object, Entry>(initialSize) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<Object, Entry> eldest) {
				// Runs after each put. With maxSize 2, the third distinct key drops the first.
				return size() > maxSize;
			}
		};
	}

	/**
	 * liefert den Wert zu key, oder null, wenn er fehlt oder abgelaufen ist.
	 */
	public synchronized Object get(Object key) {
		Entry e = map.get(key);
		if (e == null) {
			return null;
		}
		// Expiry is checked only here. An expired entry not asked for stays until size pushes it
		// out. With expiry 1000, an entry put at 5000 is returned up to 6000 and dropped from
		// 6001.
		if (System.currentTimeMillis() - e.time > expiry) {
			map.remove(key);
			return null;
		}
		return e.value;
	}

	/**
	 * speichert value unter key; die Lebenszeit beginnt jetzt.
	 */
	public synchronized void put(Object key, Object value) {
		// Removing first moves a re-put key to the newest place. A plain put on an existing key
		// keeps its old insertion place, so the key would be evicted as if never renewed.
		map.remove(key);
		map.put(key, new Entry(value, System.currentTimeMillis()));
	}

	private static class Entry {
		final Object value;
		final long time;

		Entry(Object value, long time) {
			this.value = value;
			this.time = time;
		}
	}
}
