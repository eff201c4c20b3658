/*
 * Round stroke painter whose dot texture is drawn in Java and read by native. The constructor
 * paints an anti-aliased filled circle of diameter circleSize into the top-left of a square
 * power-of-two ARGB bitmap. It then creates the native painter from the texture side and circle
 * size and sets arrow mode; native fetches the bitmap through ndkCallbackGetBitmap. Expansion and
 * arrow mode are read and written on the native object, and destroy frees GL data only when a GL
 * context is given.
 */
package com.sysazo.components.map3.render.ndk.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL11;

public class NTNvGLStrokeSolidPainter implements INTNvGLStrokePainter {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

    private native long ndkCreate(int textureSize, float circleSize);

    private native boolean ndkOnLoad(long nativeSolidPainter);

    private native boolean ndkDispose(long nativeSolidPainter);

    private native boolean ndkDestroy(long nativeSolidPainter);

    private native float ndkGetExpand(long nativeSolidPainter);

    private native boolean ndkSetExpand(long nativeSolidPainter, float expand);

    private native boolean ndkSetArrow(long nativeSolidPainter, boolean isArrow);

    private native boolean ndkGetArrow(long nativeSolidPainter);

    private long mInstance = 0;

    // Using to generate bitmap.
    private final Bitmap mBitmap;

    private int mTexName;

    public NTNvGLStrokeSolidPainter(int color, float circleSize) {
        // Arrow mode is off in this form.
        this(color, circleSize, false);
    }

    public NTNvGLStrokeSolidPainter(int color, float circleSize, boolean isArrow) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        // Example: circleSize 20.5 gives a texture side of 32 (from 20) and a circle centered at
        // (10.25, 10.25) with radius 10.25. The float size is kept for drawing and for ndkCreate.
        int textureSize = NTNvGLTexture.calcTextureSize((int)circleSize);
        mBitmap = Bitmap.createBitmap(textureSize, textureSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawCircle(circleSize / 2f, circleSize / 2f, circleSize / 2f, paint);
        mInstance = ndkCreate(textureSize, circleSize);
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

    public boolean getArrow() {
        return ndkGetArrow(mInstance);
    }

    public float getExapnd() {
        return ndkGetExpand(mInstance);
    }

    public void setExpand(float expand) {
        ndkSetExpand(mInstance, expand);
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
