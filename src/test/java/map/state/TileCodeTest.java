/*
 * Checks TileCodeUtils.truncateCodes against a fixed mix of 10-, 8- and 6-character codes plus an
 * empty and a null entry. It also checks how TileCoordinate maps a location to a tile, and its
 * wrap and zoomOut operations.
 */
package map.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.Arrays;

import map.layer2.TileCoordinate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tile codes are cut to 6, 8 or 10 characters by display level, and a location maps to its Web
 * Mercator tile, which wraps around the world and zooms out by halving.
 */
@RunWith(RobolectricTestRunner.class)
public class TileCodeTest {

    /**
     * The empty and null entries make truncation skip what it cannot cut.
     */
    private static final String[] CODES = {"5339452611", "5339452622", "53394527", "533946", "", null};

    @Test
    public void codesAreTruncatedByDisplayLevel() {
        // Level 0 cuts to 6 characters: the three codes starting 533945 collapse to one, plus
        // 533946. Level 2 cuts to 8 and drops the 6-character code.
        assertEquals(Arrays.asList("533945", "533946"), TileCodeUtils.truncateCodes(CODES, 0));
        assertEquals(Arrays.asList("53394526", "53394527"), TileCodeUtils.truncateCodes(CODES, 2));
        // Codes shorter than the cut are dropped, and equal prefixes are kept once.
        assertEquals(Arrays.asList("5339452611", "5339452622"), TileCodeUtils.truncateCodes(CODES, 4));
        // Levels 5 and -1 are outside the supported ones and give an empty result.
        assertTrue(TileCodeUtils.truncateCodes(CODES, 5).isEmpty());
        assertTrue(TileCodeUtils.truncateCodes(CODES, -1).isEmpty());
    }

    @Test
    public void locationsMapToTilesThatWrapAndZoomOut() {
        TileCoordinate tokyo = new TileCoordinate(new NTGeoLocation(35.681236, 139.767125), 15);
        assertEquals(new TileCoordinate(29105, 12903, 15), tokyo);
        // Longitude −151 puts x near the west edge. A southern latitude puts y past the midpoint
        // 16384 of 2^15.
        assertEquals(new TileCoordinate(2620, 19663, 15),
                new TileCoordinate(new NTGeoLocation(-33.8688, -151.2093), 15));

        // At zoom 2 there are four tiles per axis, so x −1 wraps to 3 and y 4 wraps to 0.
        assertEquals(new TileCoordinate(3, 0, 2), new TileCoordinate(-1, 4, 2).wrap());
        // zoomOut(3) divides both indices by 2^3 = 8 and lowers the zoom to 12.
        assertEquals(new TileCoordinate(29105 / 8, 12903 / 8, 12), tokyo.zoomOut(3));
        // Zooming out by more than the current 15 levels, or by a negative amount, gives null.
        assertNull(tokyo.zoomOut(16));
        assertNull(tokyo.zoomOut(-1));
    }
}
