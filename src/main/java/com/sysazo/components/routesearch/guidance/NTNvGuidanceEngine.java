/*
 * Loads the native guidance libraries when the class is first used, and owns a native engine
 * handle plus two native loaders. release destroys the engine only when the handle is non-zero,
 * then releases and drops both loaders. Because it zeroes and nulls the fields, a repeated call
 * never passes a stale handle. finalize calls release as a fallback.
 */
package com.sysazo.components.routesearch.guidance;

import com.sysazo.components.common.internal.access.NTNvLoader;

/**
 * 案内エンジンを扱うクラス
 * 
 */
public class NTNvGuidanceEngine {
    static {
        // A missing library throws UnsatisfiedLinkError here, which fails class initialization.
        System.loadLibrary("sqlite3");
        System.loadLibrary("TIAccess");
        System.loadLibrary("RS6");
        System.loadLibrary("GuidanceEngine");
        System.loadLibrary("NvSearcher");
        System.loadLibrary("NvGuidanceEngine");
    }

    /** ネイティブハンドル */
    private long nativeHandle;
    /** ネイティブでセットするローダ */
    private NTNvLoader primaryLoader;
    /** ネイティブでセットするローダ */
    private NTNvLoader secondaryLoader;

    /**
     * ナビエンジンを解放.
     * 
     */
    public void release() {
        if (nativeHandle != 0) {
            ndkNvGuidanceEngineDestroy(nativeHandle);
        }
        nativeHandle = 0;

        if(primaryLoader != null) {
            primaryLoader.release();
        }
        primaryLoader = null;

        if(secondaryLoader != null) {
            secondaryLoader.release();
        }
        secondaryLoader = null;
    }


    @Override
    protected void finalize() throws Throwable {
        // release sits in finally so it runs even if the superclass finalizer throws.
        try {
            super.finalize();
        } finally {
            release();
        }
    }

    /** ネイティブにてGuidanceEngineインスタンスを生成する。*/
    private native long ndkNvGuidanceEngineCreate(String dirPath, long primaryLoader, long secondaryLoader);

    /** ネイティブにてGuidanceEngineインスタンスを削除する。*/
    private native boolean ndkNvGuidanceEngineDestroy(long nativeHandle);

    /**
     * ナビエンジンを利用して誘導データを生成する
     * @param nativeHandle ネイティブハンドル
     * @param input 経路リンクデータ
     * @param ifSimulated シミュレーションか
     * @return GuidanceResult
     */
    private native long ndkNvGuidanceEngineExecute(long nativeHandle, long input, boolean ifSimulated);

    private native boolean ndkNvGuidanceEngineIsUseExpressWayLaneInfo(long nativeHandle);

    private native void ndkNvGuidanceEngineSetUseExpressWayLaneInfo(long nativeHandle, boolean flag); 
}
