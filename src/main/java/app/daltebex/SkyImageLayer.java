/*
 * Draws a bitmap resource across the camera's sky area. setResourceId marks the texture stale and
 * requests a redraw. On the next draw, loadTexture runs with the GL context, releases any old
 * texture and decodes the new resource. drawContents then switches to an orthographic projection,
 * draws a cropped part of the texture over the sky rectangle and restores perspective. Nothing is
 * drawn while the sky is under one pixel tall or no resource is set.
 */
package app.daltebex;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import map.layer.BaseLayer;
import app.map.pool.TextureHandler;
import map.state.TouchEvent;

import javax.microedition.khronos.opengles.GL11;

public class SkyImageLayer extends BaseLayer {

    private final Context context;

    /**
     * -1 means no resource has been set, and loadTexture returns null for it.
     */
    private int resourceId = -1;
    private boolean needsReload;

    private TextureHandler texture;

    public SkyImageLayer(Context context, MapRenderData renderData) {
        super(renderData);
        this.context = context;
    }

    private TextureHandler loadTexture(GL11 gl) {
        if (!needsReload && texture != null) {
            return texture;
        }
        if (resourceId == -1) {
            return null;
        }
        if (texture != null) {
            texture.release(gl);
        }
        texture = new TextureHandler(gl, BitmapFactory.decodeResource(context.getResources(), resourceId));
        needsReload = false;
        return texture;
    }

    @Override
    protected void drawContents(GL11 gl, MapRenderData renderData) {
        GLMapCamera camera = renderData.getCamera();
        final RectF skyRect = camera.getSkyRect();
        if (skyRect.height() < 1.0f) {
            return;
        }

        TextureHandler texture = loadTexture(gl);
        if (texture == null) {
            return;
        }

        camera.setProjectionOrtho2D();

        // Extra height is cut from the top. A 512-pixel-tall texture over a 200-pixel sky gives
        // clipY 312, so rows 312 to 512 are drawn.
        float clipY = texture.getHeight() > skyRect.height() ? texture.getHeight() - skyRect.height() : 0.0f;
        // Extra width is split evenly between the two sides. A 1024 width over a 720 sky gives
        // clipX 304, so the source starts at x 152.
        float clipX = texture.getWidth() > skyRect.width() ? (texture.getWidth() - skyRect.width()) : 0.0f;

        texture.drawQuad(gl, camera,
                clipX / 2.0f, clipY, texture.getWidth() - clipX, texture.getHeight() - clipY,
                0.0f, 0.0f, skyRect.width(), skyRect.height() + 1.0f, false);

        camera.setProjectionPerspective();
    }

    public void setResourceId(int resourceId) {
        if (this.resourceId == resourceId) {
            return;
        }
        this.resourceId = resourceId;
        needsReload = true;

        requestRedraw();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onUnload() {
        // With the reference cleared, the next draw decodes the resource again.
        texture = null;
    }

    @Override
    public void releaseGl(GL11 gl) {
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent touchEvent) {
        return false;
    }

}
