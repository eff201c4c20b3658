package com.sysazo.components.common.fileaccessor;

import java.io.IOException;

/**
 * Accessor over plain files. It can optionally be wrapped by a second accessor built on top of it.
 */
public class NTStdioAccessor extends NTFileAccessor {

    /**
     * ラッピング無しの場合
     * 
     * @param path wrapping path (null if you top)
     * @exception IOException 生成に失敗した場合
     */
    public NTStdioAccessor(String path) throws IOException {
        // A zero handle from create is turned into an IOException.
        nativeHandle = create(path);
        if (nativeHandle == 0) {
            throw new IOException("Create IOAccessor is failed. Check path : " + path);
        }
    }

    /**
     * クローン作成用
     * 
     * @param nativeHandle nativeのハンドル
     */
    private NTStdioAccessor(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public NTFileAccessor clone() {
        // Null is returned when the native clone fails.
        long cloneHanle = clone(nativeHandle);
        return cloneHanle == 0 ? null : new NTStdioAccessor(cloneHanle);
    }

    /**
     * ラッピングする
     * 
     * @param path wrapping path (null if you top)
     * @param wrapping wrapping path (null if you top)
     * @exception IOException 生成に失敗した場合
     */
    public NTStdioAccessor(String path, String wrapping) throws IOException {
        long stdioAccessor = create(path);
        if (stdioAccessor == 0) {
            throw new IOException("Create IO Accessor is failed. Check path : " + path);
        }
        // The wrapped accessor is built from the temporary stdio accessor. The temporary one is
        // destroyed right after, so only the wrapped handle is kept.
        nativeHandle = createAccessor(stdioAccessor, wrapping);
        // The temporary handle must not be used past this line.
        destroy(stdioAccessor);
        if (nativeHandle == 0) {
            throw new IOException("Create IO Accessor is failed. Check wrapping : " + wrapping);
        }
    }

    /**
     * 生成
     * 
     * @param path パス
     * @return native address
     */
    private native long create(String path);
}
