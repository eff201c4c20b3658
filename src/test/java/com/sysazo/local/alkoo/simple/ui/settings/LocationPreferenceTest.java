/*
 * Checks one default: a fresh LocationPreference reports location tracking as enabled, with no
 * setting stored by the test.
 */
package com.sysazo.local.alkoo.simple.ui.settings;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Location tracking is on after install, so AlkooApplication starts TrackingAccumulateService
 * once the permission is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationPreferenceTest {

    @Test
    public void trackingIsOnByDefault() {
        assertTrue(LocationPreference.getInstance(RuntimeEnvironment.getApplication()).isLocationEnabled());
    }
}
