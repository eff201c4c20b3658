/*
 * Wraps a native object that judges whether a rectangle still has room given the rectangles drawn
 * up to the previous frame, so new polygons can be skipped when crowded. clear resets that record
 * and destroy frees the native object. All methods are synchronized, so calls on one instance
 * never overlap each other or destroy.
 */
package com.sysazo.components.map3.render.ndk;

public class NTNvPolygonReductor {

    private long mInstance;

    public NTNvPolygonReductor() {
        mInstance = ndkCreate();
    }

    public synchronized void destroy() {
        // After this the handle is 0, and later calls pass 0 to the native side.
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    /**
     * 前フレームまでに描画した矩形から次のポリゴンが描画出来るか判断します
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param leftMergin
     * @param topMergin
     * @param rightMergin
     * @return 新しく描画可能な場合はtrue、無理な場合はfalse
     */
    public synchronized boolean isSpace(float left, float top, float right, float bottom, float leftMergin, float topMergin, float rightMergin) {
        // The three margins apply to the left, top and right sides only; there is no bottom
        // margin.
        return ndkCatchRect(mInstance, left, top, right, bottom, leftMergin, topMergin, rightMergin);
    }

    public synchronized boolean isSpace(float left, float top, float right, float bottom) {
        // Same check with all three margins at zero.
        return ndkCatchRect(mInstance, left, top, right, bottom, 0, 0, 0);
    }

    public synchronized void clear() {
        ndkClear(mInstance);
    }

    /* @formatter:off */
    /*
     * =========================================================================
     * JNIメソッド
     * =========================================================================
     */
    /* @formatter:on */

    private native long ndkCreate();

    private native boolean ndkDestroy(long instance);

    private native boolean ndkCatchRect(long instance, float left, float top, float right, float bottom, float leftMergin, float topMergin, float rightMergin);

    private native boolean ndkClear(long instance);
}
