/*
 * Reads mesh bytes by key through a native loader created from a file accessor's native handle.
 * The handle is 0 until init runs and again after destroy, which is what isValid checks. load
 * reuses one 307200-byte buffer (300 * 1024) while holding the object lock and copies out only the
 * length the native side reports.
 */
package com.sysazo.components.map3.render.ndk.loader;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;

/**
 * ファイルアクセサを利用してメッシュを読み込むローダ
 */
public class NTNvAmsMeshLoader implements INTNvMeshLoader {

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
        System.loadLibrary("sqlite3");
        System.loadLibrary("FileAccessor");
        System.loadLibrary("NvMeshLoaderUtil");
    }

    // ロード用最大バッファーサイズ[byte]
    private static final int MAX_BUFFER_SIZE = 300 * 1024;

    // ネイティブ側インスタンス
    private long mInstance = 0;

    // JNI渡し用のバッファ
    private final byte[] mBuffer = new byte[MAX_BUFFER_SIZE];

    /**
     * Leaves the handle at 0, so init has to run before load can reach a native loader.
     */
    public NTNvAmsMeshLoader() {

    }

    public NTNvAmsMeshLoader(NTFileAccessor accessor) {
        init(accessor);
    }

    public void init(NTFileAccessor accessor) {
        mInstance = ndkCreate(accessor.getNativeHandle());
    }

    @Override
    public synchronized void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    public boolean isValid() {
        return mInstance != 0;
    }

    @Override
    public long getNative() {
        return mInstance;
    }

    /**
     * VFormatバージョン情報を取得
     *
     * @return バージョン
     */
    public String getVformatVersion(String dummy) {
        return ndkGetVersion(mInstance, dummy);
    }

    /**
     * メッシュを読み込む
     *
     * @return 該当がない場合はnull
     */
    public synchronized byte[] load(final String key) {

        // A return of 0 means there is no entry and yields null. A return of 1200 yields a new
        // 1200-byte copy, which stays intact when the next load reuses mBuffer.
        final int size = ndkLoad(mInstance, key, mBuffer, MAX_BUFFER_SIZE);
        if (size == 0) return null;

        final byte[] data = new byte[size];
        // 本当はコピーをしたくないけどなんか良い方法ないかな
        System.arraycopy(mBuffer, 0, data, 0, size);
        return data;
    }


    //
    // native method
    //
    private native long ndkCreate(long handle);

    private native boolean ndkDestroy(long instance);

    private native int ndkLoad(long instance, String key, byte[] buffer, int maxSize);

    private native String ndkGetVersion(long instance, String dummy);
}
