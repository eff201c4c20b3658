package com.sysazo.components.common.fileaccessor;

/**
 * FileAccessorに紐づいた形でReaderが生成される.<br>
 * 
 */
public class NTFileReader {
    // native側のFileReaderのadderss
    private long handle = 0;

    /**
     * Only callers in this package can construct one, and the handle comes from
     * NTFileAccessor.openReader. The reader is tied to the accessor that produced it.
     */
    protected NTFileReader(long handle) {
        this.handle = handle;
    }

    /**
     * close.<br>
     */
    public void close() {
        // The handle is cleared after destroy so the freed native reader is never passed again.
        destroy(handle);
        handle = 0;
    }

    /**
     * ファイルの読み込み固定長で読み込みするときに使う.
     * 
     * @param buff 読み込みバッファ
     * @param size 指定サイズ
     * @return 読み込みサイズ
     */
    public int readInto(byte[] buff, int size) {
        // The int size is widened to long for the native call. The return value is whatever count
        // the native side reports.
        return read(handle, buff, size);
    }

    /**
     * ファイルの読み込みファイルサイズ分読み込む.
     * 
     * @return バッファ
     */
    public byte[] readAll() {
        // The whole file is read in one native call and returned as a new array.
        return readFile(handle);
    }

    /**
     * 破棄.
     */
    private native void destroy(long handle);

    /**
     * 読み込み
     * 
     * @param buff 読み込みバッファ
     * @param size 読み込みサイズ
     * @return 読み込みサイズ
     */
    private native int read(long handle, byte[] buff, long size);

    private native byte[] readFile(long handle);

    /**
     * ファイルシーク.
     * 
     * @param amount 原点からの距離
     * @param origin 原点
     * @return 成功か否か
     */
    private native boolean seek(long handle, int amount, int origin);
}
