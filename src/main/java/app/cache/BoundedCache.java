/*
 * Keeps a size-limited LRU map. The LinkedHashMap runs in access order, so both get and put move a
 * key to the end, and eviction always takes the head.
 */
package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that holds at most maxSize entries; putting one more drops the least recently used.
 * Thread-safe.
 */
public class BoundedCache<K, V> {
    private final Map<K, V> map;

    public BoundedCache(final int maxSize) {
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // Checked after each insert. With maxSize 0 the entry just put is evicted at once.
                return size() > maxSize;
            }
        };
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }
}
