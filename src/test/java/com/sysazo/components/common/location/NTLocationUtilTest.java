/*
 * Checks NTLocationUtil's conversions from WGS84 to the Tokyo datum and back against the published
 * datum origin, and its distance against two station coordinates. degrees turns degree, minute and
 * second parts into decimal degrees for NTGeoLocation's double constructor.
 */
package com.sysazo.components.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Datum conversion and distance, checked against known points.
 */
@RunWith(RobolectricTestRunner.class)
public class NTLocationUtilTest {

    /** The Japanese datum origin (Azabu, Tokyo) as published in the Tokyo datum and in JGD2000 (= WGS84). */
    private static final NTGeoLocation ORIGIN_TOKYO = degrees(35, 39, 17.5148, 139, 44, 40.5020);
    private static final NTGeoLocation ORIGIN_WGS84 = degrees(35, 39, 29.1572, 139, 44, 28.8759);

    /** Tokyo Station and Shin-Osaka Station in WGS84: 402,480 m apart on the ellipsoid. */
    private static final NTGeoLocation TOKYO_STATION = new NTGeoLocation(35.681236, 139.767125);
    private static final NTGeoLocation SHIN_OSAKA_STATION = new NTGeoLocation(34.733480, 135.500109);

    private static NTGeoLocation degrees(int latD, int latM, double latS, int lonD, int lonM, double lonS) {
        // Example: 35° 39' 17.5148" is 35 + 39/60 + 17.5148/3600, about 35.654865°. All parts are
        // added, so only north and east values are built this way.
        return new NTGeoLocation(latD + latM / 60.0 + latS / 3600, lonD + lonM / 60.0 + lonS / 3600);
    }

    @Test
    public void convertsTheDatumOriginBothWays() {
        NTGeoLocation tokyo = NTLocationUtil.changedLocationTokyo(ORIGIN_WGS84);
        NTGeoLocation wgs = NTLocationUtil.changedLocationWGS(ORIGIN_TOKYO);

        // Each direction is converted from one published origin and compared with the other
        // published origin within 2 m, so each is checked on its own rather than as a round trip.
        assertTrue(NTLocationUtil.getDistance(tokyo, ORIGIN_TOKYO) <= 2);
        assertTrue(NTLocationUtil.getDistance(wgs, ORIGIN_WGS84) <= 2);
        // The two datums lie about 450 m apart here.
        assertEquals(450, NTLocationUtil.getDistance(ORIGIN_TOKYO, ORIGIN_WGS84), 50);
    }

    @Test
    public void measuresTokyoToShinOsaka() {
        // The tolerance is 400 m on about 402 km, roughly 0.1 %.
        assertEquals(402480, NTLocationUtil.getDistance(TOKYO_STATION, SHIN_OSAKA_STATION), 400);
    }
}
