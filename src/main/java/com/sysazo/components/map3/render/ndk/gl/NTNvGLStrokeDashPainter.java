/*
 * Dash stroke painter whose pattern bitmap is kept in Java and read by native on request. Each
 * constructor copies or draws the pattern into the top-left corner of an ARGB bitmap with
 * power-of-two sides. It then creates the native painter from the texture and pattern sizes, and
 * native fetches that bitmap through ndkCallbackGetBitmap. destroy frees GL resources only when a
 * GL context is given, then frees the native object and recycles the bitmap.
 */
package com.sysazo.components.map3.render.ndk.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL11;

public class NTNvGLStrokeDashPainter implements INTNvGLStrokePainter {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private native long ndkCreate(int texTargetWidth, int texTargetHeight, float texWidth, float texHeight,
                                  float pixelInterval);

    private native boolean ndkOnLoad(long nativeStrokeDashPainter);

    private native boolean ndkDispose(long nativeStrokeDashPainter);

    private native boolean ndkDestroy(long nativeStrokeDashPainter);

    private native boolean ndkSetArrow(long nativeStrokeDashPainter, boolean isArrow);

    private long mInstance = 0;

    // Using to generate bitmap.
    private final Bitmap mBitmap;

    public NTNvGLStrokeDashPainter(Bitmap bitmap, float strokeDistance, float pixelInterval) {
        int texTargetWidth = NTNvGLTexture.calcTextureSize(bitmap.getWidth());
        int texTargetHeight = NTNvGLTexture.calcTextureSize(bitmap.getHeight());
        // Scale maps the bitmap width onto strokeDistance. Example: a 20x10 bitmap with
        // strokeDistance 40 gives a 32x16 bitmap, scale 2, and ndkCreate(64, 32, 40f, 20f,
        // pixelInterval).
        float scale = strokeDistance / bitmap.getWidth();
        mBitmap = Bitmap.createBitmap(texTargetWidth, texTargetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        mInstance = ndkCreate((int)(texTargetWidth * scale), (int)(texTargetHeight * scale), bitmap.getWidth()
                * scale, bitmap.getHeight() * scale, pixelInterval);
    }

    public NTNvGLStrokeDashPainter(Bitmap bitmap, float pixelInterval) {
        // Uses the bitmap width as strokeDistance, so scale is 1 and native gets the padded and
        // source sizes unchanged.
        this(bitmap, bitmap.getWidth(), pixelInterval);
    }

    public NTNvGLStrokeDashPainter(int color, float strokeDistance, float strokeWidth, float pixelInterval,
                                   boolean isArrow) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        // Example: strokeDistance 30 and strokeWidth 6 give a 32x8 bitmap with a filled 30x6
        // rectangle at its origin. The casts truncate only for the texture size; the rectangle and
        // ndkCreate keep the float sizes.
        int texTargetWidth = NTNvGLTexture.calcTextureSize((int)strokeDistance);
        int texTargetHeight = NTNvGLTexture.calcTextureSize((int)strokeWidth);
        mBitmap = Bitmap.createBitmap(texTargetWidth, texTargetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawRect(0, 0, strokeDistance, strokeWidth, paint);
        mInstance = ndkCreate(texTargetWidth, texTargetHeight, strokeDistance, strokeWidth, pixelInterval);
        ndkSetArrow(mInstance, isArrow);
    }

    /**
     * For native.
     */
    private Bitmap ndkCallbackGetBitmap() {
        return mBitmap;
    }

    @Override
    public void setArrow(boolean isArrow) {
        ndkSetArrow(mInstance, isArrow);
    }

    @Override
    public void destroy(GL11 gl) {
        // A null gl skips ndkDispose; the native object is freed and the bitmap recycled either
        // way, so no bitmap is left for native to read.
        if (gl != null) {
            ndkDispose(mInstance);
        }
        ndkDestroy(mInstance);
        mBitmap.recycle();
        mInstance = 0;
    }

    @Override
    public void onUnload() {
        // Forwards the unload notice to native through ndkOnLoad.
        ndkOnLoad(mInstance);
    }

    @Override
    public long getNative() {
        return mInstance;
    }

}
