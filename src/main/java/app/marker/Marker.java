/*
 * Base for map markers drawn as a screen-aligned sprite at a geographic location. Subclasses
 * supply the picture through createBitmap. draw turns it into a texture the first time the sprite
 * has no image and reuses that texture until markTextureDirty asks for a rebuild.
 */
package app.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import app.map.pool.TextureQuad;
import app.ui.widget.TouchSprite;
import indoor.geometry.Vec2;
import map.regulation.RoadRegulation.Alignment;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

import javax.microedition.khronos.opengles.GL11;

public abstract class Marker {

    private boolean textureDirty = false;
    private Context context;
    private NTGeoLocation location;
    private TouchSprite painter;

    public Marker(Context context, NTGeoLocation location) {
        this.context = context;
        this.location = location;
        this.painter = new TouchSprite(Float.MIN_VALUE, Float.MIN_VALUE);
    }

    /**
     * Decodes a fresh bitmap only to read its height and recycles it; returns 0 when createBitmap
     * gives null.
     */
    public int getHeight(){
        Bitmap map = createBitmap(context);

        if (map == null) {
            return 0;
        }
        int ret = map.getHeight();
        map.recycle();

        return ret;

    }

    /**
     * Order matters: stale images are disposed first, a missing texture is built from a new
     * bitmap, and the projection is switched to 2D for the sprite and back to perspective
     * afterwards, so later map drawing sees the usual projection.
     */
    public void draw(GL11 gl, NTNvGLCamera camera) {
        if (location == null) {
            return;
        }

        if (textureDirty) {
            painter.disposeImages(gl);
            textureDirty = false;
        }

        TextureQuad image = painter.getCurrentImage();
        if (image == null) {
            Bitmap bitmap = createBitmap(context);
            // No bitmap, as with empty text in TextMarker, means nothing is drawn this frame; the
            // next draw tries again.
            if (bitmap == null) {
                return;
            }

            image = new TextureQuad(
                    gl, bitmap, GL11.GL_LINEAR, GL11.GL_LINEAR);
            painter.setImage(image, TouchSprite.VisualState.NORMAL);
            // The bitmap is recycled once the texture quad has been built from it.
            bitmap.recycle();
        }

        camera.setProjectionOrtho2D();
        PointF position = camera.worldToClient(location);
        painter.setPosition(position.x, position.y);
        painter.draw(gl);
        camera.setProjectionPerspective();
    }

    public void onDestroy() {
    }

    public void onUnload(GL11 gl) {
    }

    public void release() {
        painter.clearImageRefs();
    }

    public void setAnchor(Alignment align) {
        painter.setAnchor(align);
    }

    public void setOffset(Vec2 offset) {
        painter.setOffsetVector(offset);
    }

    /**
     * Only sets a flag; the images are disposed at the start of the next draw, which has a GL to
     * do it with.
     */
    protected void markTextureDirty() {
        textureDirty = true;
    }

    protected abstract Bitmap createBitmap(Context context);

}
