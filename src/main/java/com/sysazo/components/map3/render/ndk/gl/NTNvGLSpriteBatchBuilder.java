/*
 * Fluent Java front for a native sprite batch builder. The constructor creates the native object
 * from the vertex size and reduction settings. The set methods pass per-sprite texture sizes,
 * locations, angles and scales to native and return this so they can be chained. build then fills
 * the caller's arrays for the given frame camera and returns the native result; destroy frees the
 * native object and leaves the handle at 0.
 */
package com.sysazo.components.map3.render.ndk.gl;

/**
 * Sprite batch builder for OpenGL
 */
public class NTNvGLSpriteBatchBuilder {

    private static native long ndkCreate(int vertexSize, boolean operator, float scaleX, float scaleY, float offsetX,
                                         float offsetY);

    private static native boolean ndkDestroy(long nativeSpriteBatchBuilder);

    private static native boolean ndkSetTexArray(long nativeSpriteBatchBuilder, int[] texureWidthArray,
                                                 int[] texureHeightArray);

    private static native boolean ndkSetLocationArray(long nativeSpriteBatchBuilder, int[] xArray, int[] yArray);

    private static native boolean ndkSetAngleArray(long nativeSpriteBatchBuilder, float[] angleArray);

    private static native boolean ndkSetScaleArray(long nativeSpriteBatchBuilder, float[] scaleArray);

    private static native boolean ndkSetReductorEnable(long nativeSpriteBatchBuilder, boolean enable);

    private static native int ndkBuild(long nativeSpriteBatchBuilder, long nativeCamera, float[] out, float[] inOut);

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("NvRendererUtil");
    }

    /**
     * Handle owned by this builder from construction until destroy sets it to 0.
     */
    private long mInstance;

    /**
     * The six arguments go to ndkCreate positionally, in the order declared here.
     */
    public NTNvGLSpriteBatchBuilder(int vertexSize, boolean reductorEnable, float maxReductorLinearScaleX,
                                    float maxReductorLinearScaleY, float minReductorLinearScaleX, float minReductorLinearScaleY) {
        mInstance = ndkCreate(vertexSize, reductorEnable, maxReductorLinearScaleX, maxReductorLinearScaleY,
                minReductorLinearScaleX, minReductorLinearScaleY);
    }

    /**
     * Each setter drops the boolean that native returns and returns this, so a failed native call
     * is not reported to the caller.
     */
    public NTNvGLSpriteBatchBuilder setTexArray(int[] texureWidthArray, int[] texureHeightArray) {
        ndkSetTexArray(mInstance, texureWidthArray, texureHeightArray);
        return this;
    }

    public NTNvGLSpriteBatchBuilder setLocationArray(int[] xArray, int[] yArray) {
        ndkSetLocationArray(mInstance, xArray, yArray);
        return this;
    }

    public NTNvGLSpriteBatchBuilder setAngleArray(float[] angleArray) {
        ndkSetAngleArray(mInstance, angleArray);
        return this;
    }

    public NTNvGLSpriteBatchBuilder setScaleArray(float[] scaleArray) {
        ndkSetScaleArray(mInstance, scaleArray);
        return this;
    }

    public NTNvGLSpriteBatchBuilder setReductorEnable(boolean enable) {
        ndkSetReductorEnable(mInstance, enable);
        return this;
    }

    /**
     * outIndexArray is written by native and inoutTextureCoordArray is both read and written; both
     * are the caller's own arrays, sized by the caller. The int result is whatever ndkBuild
     * returns.
     */
    public int build(NTNvGLCamera frameCamera, float[] outIndexArray, float[] inoutTextureCoordArray) {
        return ndkBuild(mInstance, frameCamera.getNative(), outIndexArray, inoutTextureCoordArray);
    }

    public void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

}
