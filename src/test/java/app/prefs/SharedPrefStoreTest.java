/*
 * Checks SharedPrefStore on Robolectric's preferences: each getter returns its own default for an
 * absent key, and values that are put read back straight away.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedPrefStoreTest {

    @Test
    public void storedValuesReadBackAndAbsentKeysGiveEachGettersDefault() {
        PrefStore store = new SharedPrefStore();
        store.init(RuntimeEnvironment.getApplication(), "test_prefs");

        // The same absent key reads as an empty string from getString2 and as null from
        // getStringOrNull, so the getter chosen decides the default.
        assertEquals("", store.getString2("name"));
        assertNull(store.getStringOrNull("name"));
        assertEquals(-1, store.getIntOrMinusOne("count"));
        assertTrue(store.getBooleanOrTrue("flag"));

        store.putString2("name", "cam");
        store.putInt2("count", 3);
        store.putBoolean2("flag", false);
        assertEquals("cam", store.getStringOrNull("name"));
        assertEquals(3, store.getIntOrZero("count"));
        assertFalse(store.getBooleanOrTrue("flag"));

        // remove makes the key absent again, so the null default comes back.
        store.remove("name");
        assertNull(store.getStringOrNull("name"));
    }
}
