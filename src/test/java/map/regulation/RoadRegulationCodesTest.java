/*
 * Pins RoadRegulation's static mapping from zoom level to scale level, and the code parsers of its
 * nested enums. It uses sample values, including unknown codes, wrong case, empty strings and
 * null.
 */
package map.regulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Zoom levels fall into scale levels -3 to 4 with their own offsets, and the regulation enums are
 * read from the codes of the map data: unknown codes give null, except where a fallback is named.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadRegulationCodesTest {

    @Test
    public void zoomLevelsFallIntoScaleLevels() {
        // 2.9 gives the lowest level, -3.
        assertEquals(-3, RoadRegulation.getRegulationLevel(2.9f));
        assertEquals(0, RoadRegulation.getRegulationLevel(8f));
        assertEquals(2, RoadRegulation.getRegulationLevel(13.5f));
        assertEquals(4, RoadRegulation.getRegulationLevel(17f));
        // 17 maps to 4, but a zoom of 30 comes back as 3, not 4.
        assertEquals(3, RoadRegulation.getRegulationLevel(30f));
        // Offset from the start of the level below: 13.5 is level 2, level 1 starts at 10.
        assertEquals(3, RoadRegulation.getRegulationOffset(13.5f));
        assertEquals(0, RoadRegulation.getRegulationOffset(9f));
        // The offsets above the level are pinned as plain values: 19 gives 2, and 25.7 gives 6.
        assertEquals(2, RoadRegulation.getUpperOffset(19f));
        assertEquals(6, RoadRegulation.getUpperOffset(25.7f));
    }

    @Test
    public void roadCodesAreParsed() {
        // Code 8 returns RoadClass.UNKNOWN instead of null. This is the named fallback.
        assertEquals(RoadRegulation.RoadClass.EXPRESS, RoadRegulation.RoadClass.fromCode(2));
        assertEquals(RoadRegulation.RoadClass.NATIONAL, RoadRegulation.RoadClass.fromCode(3));
        assertEquals(RoadRegulation.RoadClass.MAJOR_LOCAL, RoadRegulation.RoadClass.fromCode(5));
        assertEquals(RoadRegulation.RoadClass.MINOR, RoadRegulation.RoadClass.fromCode(9));
        assertEquals(RoadRegulation.RoadClass.UNKNOWN, RoadRegulation.RoadClass.fromCode(8));
        assertEquals(RoadRegulation.RoadCategory.EXPRESS, RoadRegulation.RoadCategory.fromCode(1));
        assertEquals(RoadRegulation.RoadCategory.ORDINARY, RoadRegulation.RoadCategory.fromCode(3));
        // CongestionState.fromValue takes a second argument, kept at 0 here. A value of 4 falls
        // back to UNKNOWN.
        assertEquals(RoadRegulation.CongestionState.JAM, RoadRegulation.CongestionState.fromValue(2, 0));
        assertEquals(RoadRegulation.CongestionState.UNKNOWN, RoadRegulation.CongestionState.fromValue(4, 0));
        // TrafficDirection also falls back to UNKNOWN, here for 9.
        assertEquals(RoadRegulation.TrafficDirection.TO_NORTH, RoadRegulation.TrafficDirection.fromValue(8));
        assertEquals(RoadRegulation.TrafficDirection.UNKNOWN, RoadRegulation.TrafficDirection.fromValue(9));
    }

    @Test
    public void regulationCodesAreParsed() {
        // String codes are matched case-sensitively. "Bike", "" and null all yield null rather
        // than an exception.
        assertEquals(RoadRegulation.ClosureType.BIKE_CLOSED, RoadRegulation.ClosureType.fromCode("bike"));
        assertNull(RoadRegulation.ClosureType.fromCode("Bike"));
        assertNull(RoadRegulation.ClosureType.fromCode(""));
        assertEquals(RoadRegulation.TrafficRegulationType.CHAIN, RoadRegulation.TrafficRegulationType.fromCode("chain"));
        assertNull(RoadRegulation.TrafficRegulationType.fromCode(null));
        // The numeric parsers without a fallback return null for codes outside their set, such as
        // 2 here and 7 below.
        assertEquals(RoadRegulation.MotorcycleRegulationType.TANDEM_REGULATION,
                RoadRegulation.MotorcycleRegulationType.fromValue(32));
        assertNull(RoadRegulation.MotorcycleRegulationType.fromValue(2));
        assertEquals(RoadRegulation.RestrictionType.WEIGHT, RoadRegulation.RestrictionType.fromValue(5));
        assertNull(RoadRegulation.RestrictionType.fromValue(7));
        assertEquals(RoadRegulation.HolidayMode.IGNORE_HOLIDAYS, RoadRegulation.HolidayMode.fromValue(2));
        // Day numbering starts at 1 with Sunday, and 0 yields null.
        assertEquals(RoadRegulation.DayOfWeek.SUNDAY, RoadRegulation.DayOfWeek.fromValue(1));
        assertNull(RoadRegulation.DayOfWeek.fromValue(0));
    }
}
