package com.sysazo.components.map3.render.mapIcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;

import map.layer2.FloatRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A map spot handed on in a parcel comes back with its own fields and with the zoom range and
 * visibility of the map item it is.
 */
@RunWith(RobolectricTestRunner.class)
public class NTMapSpotTest {

    @Test
    public void parcelKeepsTheZoomRangeAndVisibility() {
        NTMapSpot spot = new NTMapSpot();
        spot.setName("皇居");
        spot.setZoomRange(new FloatRange(12f, 18f));
        spot.setVisible(false);
        Parcel parcel = Parcel.obtain();
        spot.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        NTMapSpot copy = NTMapSpot.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("皇居", copy.getName());
        assertEquals(new FloatRange(12f, 18f), copy.getZoomRange());
        assertFalse(copy.isVisible());
    }
}
