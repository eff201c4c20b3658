package com.sysazo.components.common.fileaccessor;

/**
 * Base for wrappers that own a native accessor through nativeHandle. A value of 0 means nothing is
 * held, and subclasses must set it to a non-zero handle or fail.
 */
public abstract class NTFileAccessor implements Cloneable {

    // native側のFileAccessorのアドレス
    protected long nativeHandle = 0;

    static {
        // The native methods declared here can only be bound once this library has been loaded.
        System.loadLibrary("FileAccessor");
    }

    /**
     * Readerの生成.
     * 
     * @return Reader 生成に失敗した場合はnull
     */
    public NTFileReader openReader(String path) {
        // The path is resolved through this accessor's native handle. A zero result is turned into
        // a null return rather than an exception.
        long readerHandle = createReader(nativeHandle, path);
        return readerHandle == 0 ? null : new NTFileReader(readerHandle);
    }

    /**
     * 破棄.
     */
    public void close() {
        // The handle is zeroed after destroy so later calls see 0 instead of the freed handle.
        destroy(nativeHandle);
        nativeHandle = 0;
    }

    /**
     * ネイティブのハンドルを取得.
     * 
     * @return ネイティブハンドル
     */
    public long getNativeHandle() {
        return nativeHandle;
    }

    /**
     * 複製を生成.
     *
     * @return NTFileAccessor
     */
    @Override
    public abstract NTFileAccessor clone();

    /**
     * クローンの生成.
     * 
     * @param handle 複製するハンドル
     * @return クローンハンドル
     */
    protected native long clone(long handle);

    /**
     * ネイティブのFileAccessor生成
     * 
     * @param path Path
     */
    protected native long createAccessor(long handle, String path);

    /**
     * Readerの生成
     * 
     * @param handle AccessorHandle
     * @param path Path
     * @return Readerのアドレス 0のときは生成に失敗した場合
     */
    protected native long createReader(long handle, String path);

    /**
     * 破棄
     */
    protected native void destroy(long handle);

    /**
     * パスを取得.
     * 
     * @return パス
     */
    protected native String getPath(long handle);
}
