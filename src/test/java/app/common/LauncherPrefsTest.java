/*
 * Checks LauncherPrefs through Robolectric's application context, whose stored preferences start
 * empty in each test, so a first read returns the default.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app opens on the home tab until another tab is saved; cover pictures show unless turned off.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherPrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultTopTabIsHomeUntilATabIsSaved() {
        assertEquals(0, LauncherPrefs.getDefaultTopTab(context));

        // Saving any index other than 0 must replace the home default. The cover picture flag is
        // never written here, so the assertion below checks its default.
        LauncherPrefs.setDefaultTopTab(context, 2);

        assertEquals(2, LauncherPrefs.getDefaultTopTab(context));
        assertTrue(LauncherPrefs.isShowCoverPicture(context));
    }
}
