/*
 * Checks TotalDistanceStep.findByDistance at its edges: zero distance, a landmark's own distance,
 * just below the last landmark, and the last landmark's distance.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The landmark the total distance list marks as the next one: the first not yet reached (a
 * landmark's own distance reaches it); none once the last is reached, and the list then shows all.
 */
public class TotalDistanceStepTest {

    @Test
    public void nextLandmarkIsTheFirstNotYetReached() {
        assertEquals(TotalDistanceStep.BANPAKU, TotalDistanceStep.findByDistance(0f));
        assertEquals(TotalDistanceStep.HAKONE, TotalDistanceStep.findByDistance(5f));
        assertEquals(TotalDistanceStep.EARTH_QUARTER, TotalDistanceStep.findByDistance(9999.9f));
        // 9999.9 still returns the last landmark while 10000 returns null, so the last landmark is
        // reached at exactly 10000.
        assertNull(TotalDistanceStep.findByDistance(10000f));
    }
}
