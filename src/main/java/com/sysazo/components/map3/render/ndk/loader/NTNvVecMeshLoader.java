/*
 * Opens a vector-format source at a path as a native loader and reads entries by key through a
 * fixed 307200-byte (300 * 1024) buffer. Each load copies the reported length into a new array, so
 * callers never hold the shared buffer itself.
 */
package com.sysazo.components.map3.render.ndk.loader;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;

/**
 * Vector Format向けのローダ
 */
public class NTNvVecMeshLoader implements INTNvMeshLoader {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("sqlite3");
        System.loadLibrary("FileAccessor");
        System.loadLibrary("NvMeshLoaderUtil");
    }

    // ネイティブ側インスタンス
    private long mInstance = 0;

    // ロード用最大バッファーサイズ[byte]
    private static final int MAX_BUFFER_SIZE = 300 * 1024;

    // JNI渡し用のバッファ
    private final byte[] mBuffer = new byte[MAX_BUFFER_SIZE];

    /**
     * コンストラクタ
     *
     * @param path 読み込み元のパス
     */
    public NTNvVecMeshLoader(final String path) {

        mInstance = ndkCreate(path);
    }

    @Override
    public void destroy() {

        ndkDestroy(mInstance);
        mInstance = 0;
    }

    @Override
    public long getNative() {
        return mInstance;
    }

    /**
     * @param key 読み込むデータのキー
     * @return 読み込んだデータ。該当がない場合はnull
     */
    public byte[] load(final String key) {

        // A reported size of 0 means the key has no data and yields null. A size of 900 yields a
        // new 900-byte array.
        final int size = ndkLoad(mInstance, key, mBuffer, MAX_BUFFER_SIZE);
        if (0 == size) {
            return null;
        }

        final byte[] data = new byte[size];
        System.arraycopy(mBuffer, 0, data, 0, size);
        return data;
    }

    //
    // native method
    //
    private native long ndkCreate(String path);

    private native boolean ndkDestroy(long instance);

    private native int ndkLoad(long instance, String key, byte[] buffer, int bufferSize);
}
