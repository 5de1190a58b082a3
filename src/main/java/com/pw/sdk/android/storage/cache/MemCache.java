package com.pw.sdk.android.storage.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process's in-memory cache: values by key, each kept until replaced, cleared, or, when put
 * with a lifetime, until that many milliseconds have passed.
 */
public class MemCache {

    private static final MemCache INSTANCE = new MemCache();

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    private static class Entry {
        final Object value;
        /**
         * System time in milliseconds after which the entry is gone; 0 for never.
         */
        final long expireAt;

        Entry(Object value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }
    }

    public static MemCache getInstance() {
        return INSTANCE;
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Object value) {
        put(key, value, 0);
    }

    /**
     * Keeps the value for lifeMillis milliseconds; 0 or less keeps it until replaced or cleared.
     */
    public void put(String key, Object value, long lifeMillis) {
        if (value == null) {
            entries.remove(key);
            return;
        }
        long expireAt = lifeMillis > 0 ? System.currentTimeMillis() + lifeMillis : 0;
        entries.put(key, new Entry(value, expireAt));
    }

    /**
     * The value, or null when there is none or it has expired.
     */
    public Object get(String key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (entry.expireAt != 0 && System.currentTimeMillis() > entry.expireAt) {
            entries.remove(key, entry);
            return null;
        }
        return entry.value;
    }

    public void clearAll() {
        entries.clear();
    }
}
