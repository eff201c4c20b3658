/*
 * Keeps mesh buffers in a native in-memory cache addressed by string keys, with a capacity given
 * at construction. Every method forwards the handle held in mInstance to its native counterpart.
 * destroy frees the native cache and resets the handle to 0.
 */
package com.sysazo.components.map3.render.ndk.loader;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;

public class NTNvHeapMeshLoader implements INTNvMeshLoader {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("sqlite3");
        System.loadLibrary("FileAccessor");
        System.loadLibrary("NvMeshLoaderUtil");
    }

    // ネイティブ側インスタンス
    public long mInstance = 0;

    /**
     * コンストラクタ
     *
     * @param capacity キャッシュ容量
     */
    public NTNvHeapMeshLoader(final int capacity) {
        // The int capacity widens to the long parameter of ndkCreate.
        mInstance = ndkCreate(capacity);
    }

    /**
     * キャッシュの初期化
     */
    public void clear() {
        ndkClear(mInstance);
    }

    @Override
    public void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    public int getCapacity() {
        return ndkGetCapacity(mInstance);
    }

    @Override
    public long getNative() {
        return mInstance;
    }

    /**
     * キャッシュを持っているか調べる
     *
     * @return true:キャッシュを持っている/false:持っていない
     */
    public boolean hasCache(final String key) {
        // A key counts as cached only when the native side reports a nonzero stored size for it.
        return ndkGetSize(mInstance, key) != 0;
    }

    /**
     * キャッシュ容量を引き上げる
     *
     * @param amount 量
     */
    public boolean jumpUpCapacity(final int amount) {
        // Returns the native success flag, and the resulting limit can be read back with
        // getCapacity.
        return ndkJumpUpCapacity(mInstance, amount);
    }

    /**
     * キャッシュを登録する
     *
     * @param key    キー
     * @param buffer バッファ
     */
    public boolean push(final String key, byte[] buffer) {
        // Returns the native success flag for storing buffer under key.
        return ndkPush(mInstance, key, buffer);
    }


    private native long ndkCreate(long capacity);

    private native boolean ndkDestroy(long instance);

    private native boolean ndkClear(long instance);

    private native int ndkGetCapacity(long instance);

    private native boolean ndkJumpUpCapacity(long instance, int size);

    private native int ndkGetSize(long instance, String key);

    private native boolean ndkPush(long instance, String key, byte[] buffer);
}
