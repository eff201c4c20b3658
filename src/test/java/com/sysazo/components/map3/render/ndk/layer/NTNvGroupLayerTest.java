/*
 * Checks the group layer's draw pass using stub children that log their name to drawn and return a
 * fixed result. The first test mixes a null entry and a hidden child among visible ones; the
 * second has a failing child and then hides the whole group.
 */
package com.sysazo.components.map3.render.ndk.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The group layer draws its visible children in the order they were added; a failing child does
 * not stop the later ones but fails the group, and a hidden group draws nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NTNvGroupLayerTest {

    /**
     * Names in the order onDraw ran; the second test clears it between its two checks.
     */
    private final List<String> drawn = new ArrayList<>();

    @Test
    public void childrenAreDrawnInOrder() {
        NTNvGroupLayer group = new NTNvGroupLayer();
        group.addLayer(child("background", true));
        // A null child is accepted here and skipped when drawing.
        group.addLayer(null);
        NTNvLayer hidden = child("hidden", true);
        hidden.setVisible(false);
        group.addLayer(hidden);
        group.addLayer(child("shape", true));
        group.addLayer(child("mark", true));

        // Canvas and renderer are null, which works because the stub children never use them.
        assertTrue(group.draw(null, null));
        assertEquals(Arrays.asList("background", "shape", "mark"), drawn);
    }

    @Test
    public void aFailingChildFailsTheGroup() {
        NTNvGroupLayer group = new NTNvGroupLayer();
        group.addLayer(child("background", false));
        group.addLayer(child("mark", true));

        assertFalse(group.draw(null, null));
        assertEquals(Arrays.asList("background", "mark"), drawn);

        drawn.clear();
        group.setVisible(false);
        // A hidden group returns true without calling any child.
        assertTrue(group.draw(null, null));
        assertTrue(drawn.isEmpty());
    }

    private NTNvLayer child(final String name, final boolean result) {
        return new NTNvLayer() {
            @Override
            protected boolean onDraw(NTNvCanvas canvas, NTNvRenderer renderer) {
                drawn.add(name);
                return result;
            }
        };
    }
}
