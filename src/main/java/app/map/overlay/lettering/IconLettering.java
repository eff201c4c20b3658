/*
 * Draws a single icon taken from an Android resource. The texture is loaded on the first draw
 * through the render data's texture cache, and the icon's native width and height are kept. Each
 * draw scales that size by the modifier's scale, when a modifier is given, and then by the
 * element's own scale, placed around the element's anchor.
 */
package app.map.overlay.lettering;

import android.content.Context;

import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfoModifier;

import app.map.host.MapRenderData;
import app.map.pool.TextureHandler;
import app.map.pool.TextureQuad;

import javax.microedition.khronos.opengles.GL11;

/** アイコンだけの説明表示. */
public class IconLettering extends LetteringElement {

    private float width;
    private float height;

    private Context context;
    private int iconResId;
    private TextureHandler renderer;

    public IconLettering(Context context, int iconResId) {
        this.context = context;
        this.iconResId = iconResId;
    }

    @Override
    public void draw(GL11 gl, MapRenderData renderData, NTMapSpotLetteringStyleInfoModifier modifier) {

        // Creating the texture needs a GL context, so it waits for the first draw instead of
        // running in the constructor.
        if (renderer == null) {
            renderer = new TextureQuad(context, gl, iconResId, renderData.getTextureCache());
            width = renderer.getWidth();
            height = renderer.getHeight();
        }

        renderer.setAlpha(getRotation());

        // Worked example: a 32x32 icon with modifier scale 1.5 and element scale 2 is drawn at
        // 96x96.
        float w = width;
        float h = height;
        if (modifier != null) {
            w *= modifier.getScale();
            h *= modifier.getScale();
        }

        renderer.drawQuad(gl,
                renderData.getCamera(),
                0, 0,
                width, height,
                getAnchor().x, getAnchor().y,
                w * getScale(), h * getScale(),
                true);
    }
}
