package com.sysazo.components.common.fileaccessor;

import java.io.IOException;

/**
 * Accessor that reads entries inside a zip file. A constructed instance always holds a non-zero
 * native handle.
 */
public class NTPlainZipAccessor extends NTFileAccessor {

    /**
     * ラッピングする場合
     * 
     * @param zip zipへのパス
     * @param path wrapping path (null if you top)
     * @exception IOException 生成に失敗した場合
     */
    public NTPlainZipAccessor(String zip, String path) throws IOException {
        // A zero handle means native creation failed. It is reported as an IOException, so a
        // constructed object never holds 0.
        nativeHandle = create(zip, path);
        if (nativeHandle == 0) {
            throw new IOException("Create ZipAccessor is failed. Check zipPath : " + zip);
        }
    }

    /**
     * クローン作成用
     * 
     * @param nativeHandle nativeのハンドル
     */
    private NTPlainZipAccessor(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public NTFileAccessor clone() {
        // A failed native clone gives null instead of an accessor with a zero handle.
        long cloneHanle = clone(nativeHandle);
        return cloneHanle == 0 ? null : new NTPlainZipAccessor(cloneHanle);
    }

    /**
     * 生成
     * 
     * @param zip zipへのパス
     * @param path wrapping path (null if you top)
     * @return native address
     */
    private native long create(String zip, String path);
}
