/*
 * Contract for a key-value preference store: init names the backing store and must come before
 * other calls, each put writes one key, and the getters differ mainly in what they return for a
 * missing key.
 */
package app.prefs;

import android.content.Context;

import java.util.Set;

public interface PrefStore {

    void putInt2(String key, int val);

    void putLong2(String key, long val);

    void putBoolean2(String key, boolean val);

    void putString2(String key, String val);

    void putStringSet2(String key, Set<String> val);

    String getString2(String key);

    int getIntOrZero(String key);

    int getIntOrMinusOne(String key);

    long getLong2(String key);

    boolean getBooleanOrTrue(String key);

    boolean getBooleanOrFalse(String key);

    String getStringOrNull(String key);

    Set<String> getStringSet2(String key);

    void init(Context context, String prefName);

    void remove(String key);
}
