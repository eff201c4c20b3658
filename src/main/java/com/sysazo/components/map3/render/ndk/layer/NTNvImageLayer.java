/*
 * Draws a Bitmap directly on the Android Canvas of an NTNvDrawCanvas, placed at a geographic
 * location and rotated relative to the camera direction, with no native object involved. The
 * location, direction, pixel offset and bitmap are set ahead of time and read again on each
 * onDraw.
 */
package com.sysazo.components.map3.render.ndk.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;
import com.sysazo.components.map3.render.ndk.canvas.NTNvDrawCanvas;

/**
 * ImageLayer
 *
 */
public class NTNvImageLayer extends NTNvLayer {

    /**
     * Final: setLocation changes it through its set method, and getLocation returns this same
     * instance.
     */
    private final NTGeoLocation mLocation = new NTGeoLocation();
    private final PointF mOffset = new PointF();
    private int mDirectoin = 0;
    private Bitmap mBitmap = null;

    public NTNvImageLayer() {

    }

    public NTNvImageLayer(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    @Override
    protected boolean onDraw(NTNvCanvas canvas, NTNvRenderer renderer) {
        // The cast throws ClassCastException when the canvas is not an NTNvDrawCanvas.
        NTNvDrawCanvas drawCanvas = (NTNvDrawCanvas) canvas;
        Canvas rawDrawCanvas = drawCanvas.getCanvas();
        if (mBitmap == null) {
            return false;
        }
        if (!mLocation.existValue()) {
            return false;
        }
        // A location outside the view is skipped but still reported as success, whereas a missing
        // bitmap or location returns false.
        if (!renderer.getCamera().isLocationInView(mLocation)) {
            return true;
        }
        // Bitmapをカメラ向きで回転する.
        PointF drawPosition = renderer.getCamera().worldToClient(mLocation);
        // The offset is applied before rotating, so it turns with the bitmap around the anchor. A
        // 32x32 bitmap with offset (-16, -32) has its bottom center on the location, and direction
        // 90 with camera direction 30 turns it 60 degrees about that point before it moves to the
        // screen position.
        Matrix drawMatrix = new Matrix();
        drawMatrix.postTranslate(mOffset.x, mOffset.y);
        drawMatrix.postRotate(mDirectoin - renderer.getCamera().getDirection());
        drawMatrix.postTranslate(drawPosition.x, drawPosition.y);
        rawDrawCanvas.drawBitmap(mBitmap, drawMatrix, null);
        return true;

    }

    public NTGeoLocation getLocation() {
        return mLocation;
    }

    /**
     * 座標を設定する.
     *
     * @param location 座標
     */
    public void setLocation(NTGeoLocation location) {
        mLocation.set(location);
    }

    public void setDirection(int direction) {
        mDirectoin = direction;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * @param x pixel
     * @param y pixel
     */
    public void setOffsetPixel(float x, float y) {
        mOffset.set(x, y);
    }
}
