/*
 * Checks DistanceFormatter's text and rounding helpers with fixed inputs. Every expected value is
 * a literal, so any change to a rounding mode or to the unit threshold shows up here.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import com.sysazo.local.alkoo.simple.R;

import org.junit.Test;

/**
 * Distances switch from metres to km at 1000 m, km show one decimal rounded half up, and the
 * walk range's step count rounds to thousands.
 */
public class DistanceFormatterTest {

    @Test
    public void switchesFromMetresToKilometresAt1000() {
        // 999.9 m stays in metres and is cut to 999 rather than rounded up to 1000, so the unit is
        // chosen on the raw value and the metre text truncates.
        assertEquals("999m", DistanceFormatter.formatMeters(999.9f));
        assertEquals("1.0km", DistanceFormatter.formatMeters(1000));
        // 1250 m is 1.25 km, which rounds half up to 1.3.
        assertEquals("1.3km", DistanceFormatter.formatMeters(1250));
        assertEquals("950", DistanceFormatter.formatKilometers(950));
        // 12345 m is 12.345 km, shown as 12.3; below 1000 the metre count is shown as it is, with
        // no unit.
        assertEquals("12.3", DistanceFormatter.formatKilometers(12345));
        assertEquals(R.string.cmn_m_unit, DistanceFormatter.getDistanceUnitRes(999));
        assertEquals(R.string.cmn_km_unit, DistanceFormatter.getDistanceUnitRes(1000));
    }

    @Test
    public void roundsNumbers() {
        assertEquals(2.3f, DistanceFormatter.roundOneDecimal(2.345f), 0f);
        // Rounding to three digits rounds to the nearest thousand: 1234 goes down, and 1500,
        // exactly half, goes up.
        assertEquals(1000, DistanceFormatter.roundToDigits(1234, 3));
        assertEquals(2000, DistanceFormatter.roundToDigits(1500, 3));
        assertEquals("1,234,567", DistanceFormatter.formatWithCommas(1234567));
        // formatFloat keeps the decimals it is given and drops a zero fraction, so a whole number
        // shows with no point.
        assertEquals("42.195", DistanceFormatter.formatFloat(42.195f));
        assertEquals("10000", DistanceFormatter.formatFloat(10000f));
    }
}
