/*
 * Writes each map setting through MapPreferences and reads it back in two rounds with opposite
 * values, so a getter that ignores what was stored fails in one of them. The font size is stored
 * as a TextScale key and mapped back with fromKey, and the default position goes through as
 * integer coordinates.
 */
package app.map.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.map.nav.TextScale;

import com.sysazo.components.common.location.NTGeoLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The map settings the config dialog and the location layer store are read back as stored; the
 * last map position keeps its millisecond coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPreferencesTest {

    @Test
    public void storedSettingsAreReadBack() {
        // The same instance is used for every write and read in this test.
        MapPreferences preferences = MapPreferences.getInstance(RuntimeEnvironment.getApplication());

        // Only the key string is stored, and fromKey turns it back into the TextScale; its second
        // argument is null here.
        preferences.setFontSize(TextScale.LARGE.key);
        preferences.setZoomControllerVisible(false);
        preferences.setScrollCursorVisible(false);
        preferences.setBuildingVisible(false);
        assertEquals(TextScale.LARGE, TextScale.fromKey(preferences.getFontSize(), null));
        assertFalse(preferences.isZoomControllerVisible());
        assertFalse(preferences.isScrollCursorVisible());
        assertFalse(preferences.isBuildingVisible());

        // The second round sets every value to the opposite, so each assertion checks a change
        // rather than a leftover default.
        preferences.setFontSize(TextScale.SMALL.key);
        preferences.setZoomControllerVisible(true);
        preferences.setScrollCursorVisible(true);
        preferences.setBuildingVisible(true);
        assertEquals(TextScale.SMALL, TextScale.fromKey(preferences.getFontSize(), null));
        assertTrue(preferences.isZoomControllerVisible());
        assertTrue(preferences.isScrollCursorVisible());
        assertTrue(preferences.isBuildingVisible());

        // Tokyo Station, in milliseconds of arc.
        preferences.setDefaultPosition(new NTGeoLocation(128452450, 503161650));
        NTGeoLocation position = preferences.getDefaultPosition();
        // Exact integer equality on both axes shows the stored position loses nothing.
        assertEquals(128452450, position.getLatitudeMillSec());
        assertEquals(503161650, position.getLongitudeMillSec());
    }
}
