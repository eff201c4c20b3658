/*
 * Derives a scene clear color from a sky theme and the day/night mode, and applies it as both the
 * GL clear color and the fog color. setTheme and setDayNightMode each store their value and
 * recompute. The color is set, and the listener called, only once both values have been given.
 * Until then the shared RGB array stays zero, so applyClearColor clears to opaque black.
 */
package app.map.host;

import android.graphics.Color;

import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLFog;

import javax.microedition.khronos.opengles.GL11;

import app.daltebex.SkyImageSizes;
import map.regulation.RoadRegulation;

public class SceneColor {

    private RoadRegulation.DayNightMode dayNightMode = null;

    private SkyImageSizes sizes;
    private float[] clearRgb = new float[3];
    private SceneColorListener listener;

    public SceneColor(SceneColorListener listener) {
        this.listener = listener;
    }

    /**
     * DAY picks getSize and NIGHT picks getFallbackSize; any other mode gets a freshly constructed
     * ImageSize.
     */
    private SkyImageSizes.ImageSize themeForMode() {
        SkyImageSizes.ImageSize size = new SkyImageSizes.ImageSize();
        if (dayNightMode == RoadRegulation.DayNightMode.DAY) {
            size = sizes.getSize();
        } else if (dayNightMode == RoadRegulation.DayNightMode.NIGHT) {
            size = sizes.getFallbackSize();
        }
        return size;
    }

    private void updateClearColor() {
        if (sizes == null) {
            return;
        }
        if (dayNightMode == null) {
            return;
        }
        SkyImageSizes.ImageSize size = themeForMode();
        // The getHeight value is unpacked as a packed color int and each channel is scaled to
        // 0..1; for example 0xFF336699 gives red 0x33 = 51, which becomes 0.2.
        clearRgb[0] = Color.red(size.getHeight()) / 255f;
        clearRgb[1] = Color.green(size.getHeight()) / 255f;
        clearRgb[2] = Color.blue(size.getHeight()) / 255f;
        listener.onColorChanged(size);
    }

    public void applyClearColor(GL11 gl) {
        gl.glClearColor(clearRgb[0], clearRgb[1], clearRgb[2], 1f);
    }

    public void applyFog(NTNvGLCamera camera) {
        NTNvGLFog.SetColor(clearRgb[0], clearRgb[1], clearRgb[2]);
        NTNvGLFog.Enable(camera);
        NTNvGLFog.Update(camera);
    }

    public void setDayNightMode(RoadRegulation.DayNightMode dayNightMode) {
        this.dayNightMode = dayNightMode;
        updateClearColor();
    }

    public void setTheme(SkyImageSizes sizes) {
        this.sizes = sizes;
        updateClearColor();
    }

    public interface SceneColorListener {
        public void onColorChanged(SkyImageSizes.ImageSize sizes);
    }

}
