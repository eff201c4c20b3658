/*
 * Exercises PreferenceUtils in two modes: calls that name the preference file, and calls to a
 * single default file keyed by a PreferenceKey. Robolectric starts each test with no stored
 * preferences, so every first read returns the fallback passed in, including null for a string.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.nav.settings.PreferenceKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A preference reads its default until a value is stored, per file; the default-file group is
 * keyed by the PreferenceKey.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void namedFileGivesTheDefaultUntilStoredAndAfterRemoval() {
        assertEquals(-1, PreferenceUtils.getInt(context, "MySpot", "lat", -1));
        assertNull(PreferenceUtils.getString(context, "map", "map_default_position", null));

        // The value is stored under the file and the key together.
        PreferenceUtils.putInt(context, "MySpot", "lat", 126000000);
        assertEquals(126000000, PreferenceUtils.getInt(context, "MySpot", "lat", -1));
        // The same key in another file is not found, so files do not share keys.
        assertFalse(PreferenceUtils.hasPreference(context, "map", "lat"));

        // After removal, both hasPreference and the getter act as if the value had never been
        // stored.
        PreferenceUtils.removePreference(context, "MySpot", "lat");
        assertFalse(PreferenceUtils.hasPreference(context, "MySpot", "lat"));
        assertEquals(-1, PreferenceUtils.getInt(context, "MySpot", "lat", -1));
    }

    @Test
    public void defaultFileIsKeyedByPreferenceKey() {
        PreferenceKey key = PreferenceKey.LAST_POSTED_PAST_RECORD_DATE_yyyyMMdd;
        // The default file starts empty, so the fallback passed to the getter is what comes back.
        assertFalse(PreferenceUtils.hasDefaultPreference(context, key));
        assertEquals("20240101", PreferenceUtils.getDefaultString(context, key, "20240101"));

        PreferenceUtils.putDefaultString(context, key, "20240131");

        assertTrue(PreferenceUtils.hasDefaultPreference(context, key));
        assertEquals("20240131", PreferenceUtils.getDefaultString(context, key, "20240101"));
        // A boolean that was never written reads as its fallback, false.
        assertFalse(PreferenceUtils.getDefaultBoolean(context, PreferenceKey.IS_GOT_INSTALL_POINT, false));
    }
}
