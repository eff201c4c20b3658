/*
 * Calls ScaleBarOverlay.findScaleResult at the equator on 256-pixel tiles at several zooms, with
 * the bar's width range set first, and reads the chosen label and bar width from the returned
 * WeightedSpan. At zoom z the ground resolution is about 156,543 m per pixel divided by 2 to the
 * power z. Each zoom step therefore halves the metres per pixel and doubles any distance's bar
 * width.
 */
package b.e.c.b.i.o.text;

import static org.junit.Assert.assertEquals;

import com.sysazo.components.common.location.NTGeoLocation;

import map.layer2.WeightedSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The scale bar shows the longest preset distance whose bar fits the width range at the current
 * metres per pixel; when no preset fits it shows a distance computed for the full width, in the
 * unit of the nearest preset, and never less than one unit.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleBarOverlayTest {

    /**
     * At the equator the latitude factor of the resolution is 1, which keeps the expected widths
     * simple to work out.
     */
    private static final NTGeoLocation EQUATOR = new NTGeoLocation(0.0, 0.0);

    private ScaleBarOverlay overlay;

    @Before
    public void setUp() {
        overlay = new ScaleBarOverlay(RuntimeEnvironment.application, null);
    }

    @Test
    public void presetBarThatFitsTheWidthRange() {
        overlay.setBarWidthRange(40f, 120f);

        // Zoom 15 on 256 px tiles at the equator is about 4.78 m per pixel: 1 km would be 209 px.
        WeightedSpan zoom15 = overlay.findScaleResult(EQUATOR, 15f, 256f);
        assertEquals("500m", zoom15.getSpan().toString());
        // 500 m at 4.777 m/px is 104.7 px, inside 40-120, while the next preset, 1 km at 209 px,
        // is too long.
        assertEquals(104.7f, zoom15.getWeight(), 0.1f);

        WeightedSpan zoom16 = overlay.findScaleResult(EQUATOR, 16f, 256f);
        assertEquals("200m", zoom16.getSpan().toString());
        // At zoom 16 the resolution halves to 2.39 m/px: 500 m would need 209 px, so 200 m at 83.7
        // px is chosen.
        assertEquals(83.7f, zoom16.getWeight(), 0.1f);

        WeightedSpan zoom3 = overlay.findScaleResult(EQUATOR, 3f, 256f);
        // At zoom 3 the resolution is about 19.57 km/px, so 2000 km is about 102 px and fits the
        // range.
        assertEquals("2000km", zoom3.getSpan().toString());
    }

    @Test
    public void computedBarWhenNoPresetFits() {
        // 500 m is too long (105 px) and 200 m too short (42 px) for 50-60 px: the full 60 px is
        // measured in the unit of the longer neighbour.
        overlay.setBarWidthRange(50f, 60f);
        WeightedSpan between = overlay.findScaleResult(EQUATOR, 15f, 256f);
        // 60 px at 4.777 m/px is 286.6 m, shown in metres, the unit of 500m, as 286.
        assertEquals("286m", between.getSpan().toString());
        // The weight is the full upper width of 60 px, not the width of a preset.
        assertEquals(60f, between.getWeight(), 0f);

        // Even the shortest preset (1 m, 27 px at zoom 22) is too long: at least one unit is shown.
        overlay.setBarWidthRange(10f, 20f);
        // At zoom 22 a pixel is about 0.037 m, so 20 px covers only 0.75 m, and the value is
        // raised to one unit, 1m.
        WeightedSpan closeUp = overlay.findScaleResult(EQUATOR, 22f, 256f);
        assertEquals("1m", closeUp.getSpan().toString());
        assertEquals(20f, closeUp.getWeight(), 0f);

        // Even the longest preset (2000 km, 26 px at zoom 1) is too short.
        overlay.setBarWidthRange(40f, 120f);
        // At zoom 1 a pixel is about 78.27 km, so 120 px is 9392.6 km, shown in km as 9392, while
        // 2000 km would be only 26 px.
        WeightedSpan world = overlay.findScaleResult(EQUATOR, 1f, 256f);
        assertEquals("9392km", world.getSpan().toString());
        assertEquals(120f, world.getWeight(), 0f);
    }
}
