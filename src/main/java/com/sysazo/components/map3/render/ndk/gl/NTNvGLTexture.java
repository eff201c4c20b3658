/*
 * Creates and manages GL textures with power-of-two sides for bitmaps of any size. The constructor
 * allocates a blank power-of-two texture, then copies the bitmap into its top-left corner. It
 * records both the texture size and the drawn size, so callers can work out texture coordinates.
 * The static helpers create, update and delete texture names on their own; createTextureName and
 * subImage bind 0 before they return.
 */
package com.sysazo.components.map3.render.ndk.gl;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL11;

public class NTNvGLTexture {

    private int mTexName;
    private int mTexWidth;
    private int mTexHeight;
    private int mDrawWidth;
    private int mDrawHeight;

    /**
     * Returns the smallest power of two that is at least imageSize, and never less than 2: 100
     * gives 128, 128 gives 128, and 0, 1 or a negative value give 2. imageSize must be at most
     * 2^30, the largest power of two an int holds, for the loop to end.
     */
    public static int calcTextureSize(int imageSize) {
        int size = 2;
        while (size < imageSize) {
            size <<= 1;
        }
        return size;
    }

    public NTNvGLTexture(GL11 gl, Bitmap bitmap) {
        this(gl, bitmap, GL11.GL_LINEAR, GL11.GL_LINEAR);
    }

    public NTNvGLTexture(GL11 gl, Bitmap bitmap, int min, int mag) {
        mDrawWidth = bitmap.getWidth();
        mDrawHeight = bitmap.getHeight();
        mTexWidth = calcTextureSize(mDrawWidth);
        mTexHeight = calcTextureSize(mDrawHeight);
        // Example: a 100x60 bitmap gets a 128x64 texture with a draw size of 100x60, so the image
        // covers 100/128 by 60/64 of the texture.
        Bitmap emptyBitmap = Bitmap.createBitmap(mTexWidth, mTexHeight, Bitmap.Config.ARGB_8888);
        // The blank bitmap only sizes the texture and is recycled right after upload.
        mTexName = createTextureName(gl, emptyBitmap, min, mag);
        emptyBitmap.recycle();
        subImage(gl, mTexName, bitmap);
    }

    public static int createTextureName(GL11 gl, Bitmap bitmap) {
        return createTextureName(gl, bitmap, GL11.GL_LINEAR, GL11.GL_LINEAR);
    }

    /**
     * Binds the new name, uploads mip level 0, sets clamp-to-edge wrapping and the given filters,
     * then binds 0 so later GL calls do not change this texture.
     */
    public static int createTextureName(GL11 gl, Bitmap bitmap, int min, int mag) {
        int[] texNames = new int[1];

        gl.glGenTextures(1, texNames, 0);
        gl.glBindTexture(GL11.GL_TEXTURE_2D, texNames[0]);
        GLUtils.texImage2D(GL11.GL_TEXTURE_2D, 0, bitmap, 0);

        gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP_TO_EDGE);

        gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, min);
        gl.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, mag);

        gl.glBindTexture(GL11.GL_TEXTURE_2D, 0);
        return texNames[0];
    }

    public static void subImage(GL11 gl, int texName, Bitmap bitmap) {
        // The bitmap is written at offset (0, 0) of level 0 and must fit inside the texture
        // created earlier.
        gl.glBindTexture(GL11.GL_TEXTURE_2D, texName);
        GLUtils.texSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        gl.glBindTexture(GL11.GL_TEXTURE_2D, 0);
    }

    public static void deleteTextureName(GL11 gl, int texName) {
        int[] texNames = {texName};
        gl.glDeleteTextures(1, texNames, 0);
    }

    public void dispose(GL11 gl) {
        // Unbinds first, then deletes; mTexName becomes 0, so getTextureName returns 0 afterwards.
        gl.glBindTexture(GL11.GL_TEXTURE_2D, 0);
        int[] texNames = {mTexName};
        gl.glDeleteTextures(1, texNames, 0);
        mTexName = 0;
    }

    public int getTextureName() {
        return mTexName;
    }

    public int getTextureWidth() {
        return mTexWidth;
    }

    public int getTextureHeight() {
        return mTexHeight;
    }

    public int getDrawWidth() {
        return mDrawWidth;
    }

    public int getDrawHeight() {
        return mDrawHeight;
    }

}
