/*
 * Owns a native guidance result built from guide bytes, optionally linked to a native route result
 * pointer. The two static factories pass the bytes to native parsers and turn a zero pointer into
 * null, so every instance starts with a non-zero pointer. The getters query the native object, and
 * destroy frees it once and zeroes the pointer.
 */
package com.sysazo.components.routesearch.guidance;

/**
 * 探索サーバーが返した案内データ (GUIDE, GUIDE_DATA / GUIDE_STRINGS) をネイティブで保持する案内結果です。
 */
public class NTNvGuidanceResult {

    /**
     * Nativeガイダンスリザルトへのポインタ. 0 は解放済みを表します。
     */
    private long mPointer;

    /**
     * Private so that instances only come from create, which has already rejected a zero pointer.
     */
    private NTNvGuidanceResult(long pointer) {
        mPointer = pointer;
    }

    /**
     * GUIDE エントリから案内結果を作成します。
     *
     * @param guide GUIDE のバイト列
     * @param routeResultPointer 案内に紐付くルート結果のポインタ。紐付くルートがない場合は 0
     * @return 案内結果。作成できない場合は null
     */
    public static NTNvGuidanceResult createFromGuide(byte[] guide, long routeResultPointer) {
        return create(ndkCreateFromGuide(guide, routeResultPointer));
    }

    /**
     * GUIDE_DATA と GUIDE_STRINGS エントリから案内結果を作成します。
     *
     * @param guideData GUIDE_DATA のバイト列
     * @param guideStrings GUIDE_STRINGS のバイト列。ない場合は null
     * @param routeResultPointer 案内に紐付くルート結果のポインタ。紐付くルートがない場合は 0
     * @return 案内結果。作成できない場合は null
     */
    public static NTNvGuidanceResult createFromGuideData(byte[] guideData, byte[] guideStrings, long routeResultPointer) {
        return create(ndkCreateFromGuideData(guideData, guideStrings, routeResultPointer));
    }

    /**
     * A pointer of 0 means the native side could not read the data.
     */
    private static NTNvGuidanceResult create(long pointer) {
        return pointer == 0 ? null : new NTNvGuidanceResult(pointer);
    }

    /**
     * 案内の数を返します。
     */
    public int getGuidanceCount() {
        return ndkGetGuidanceCount(mPointer);
    }

    /**
     * 案内エンジンのバージョンを返します。
     */
    public String getGuideEngineVersion() {
        return ndkGetGuideEngineVersion(mPointer);
    }

    /**
     * ネイティブの案内結果を解放します。2回目以降の呼び出しは何もしません。
     */
    public void destroy() {
        if (mPointer != 0) {
            ndkDestroy(mPointer);
        }
        // The getters pass mPointer to native code without checking it, so they need to run before
        // destroy.
        mPointer = 0;
    }

    private static native long ndkCreateFromGuide(byte[] guide, long routeResultPointer);
    private static native long ndkCreateFromGuideData(byte[] guideData, byte[] guideStrings, long routeResultPointer);
    private native int ndkGetGuidanceCount(long pointer);
    private native String ndkGetGuideEngineVersion(long pointer);
    private native void ndkDestroy(long pointer);
}
