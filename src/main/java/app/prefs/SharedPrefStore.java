/*
 * Keeps preferences in an app-private SharedPreferences file named in init. Every read and write
 * reopens the file through getPreferences, so init must run first; each write saves one key with
 * apply, which updates memory at once and writes to disk in the background.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * SharedPrefs util class
 */
public class SharedPrefStore implements PrefStore {

    /**
     * Both fields stay null until init; getPreferences reads them on every call.
     */
    private String prefName;
    private Context context;

    @Override
    public void putInt2(String key, int val) {
        getPreferences().edit().putInt(key, val).apply();
    }

    @Override
    public void putLong2(String key, long val) {
        getPreferences().edit().putLong(key, val).apply();
    }

    @Override
    public void putBoolean2(String key, boolean val) {
        getPreferences().edit().putBoolean(key, val).apply();
    }

    @Override
    public void putString2(String key, String val) {
        getPreferences().edit().putString(key, val).apply();
    }

    @Override
    public void putStringSet2(String key, Set<String> val) {
        getPreferences().edit().putStringSet(key, val).apply();
    }

    @Override
    public String getString2(String key) {
        // A missing key yields an empty string here, while getStringOrNull yields null, so callers
        // can tell absent from empty.
        return getPreferences().getString(key, "");
    }

    @Override
    public int getIntOrZero(String key) {
        return getPreferences().getInt(key, 0);
    }

    @Override
    public int getIntOrMinusOne(String key) {
        // -1 separates a missing key from a stored 0.
        return getPreferences().getInt(key, -1);
    }

    @Override
    public long getLong2(String key) {
        return getPreferences().getLong(key, 0);
    }

    @Override
    public boolean getBooleanOrTrue(String key) {
        return getPreferences().getBoolean(key, true);
    }

    @Override
    public boolean getBooleanOrFalse(String key) {
        return getPreferences().getBoolean(key, false);
    }

    @Override
    public String getStringOrNull(String key) {
        return getPreferences().getString(key, null);

    }

    @Override
    public Set<String> getStringSet2(String key) {
        // A fresh empty HashSet is the default, so a missing key never gives null.
        return getPreferences().getStringSet(key, new HashSet<String>());
    }

    @Override
    public void init(Context context, String prefName) {
        this.context = context;
        this.prefName = prefName;
    }

    /**
     * Opens the private preferences file named in init
     */
    public  SharedPreferences getPreferences() {
        // Without init, context is null and this throws NullPointerException.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * remove by key
     */
    @Override
    public  void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
