/*
 * Opens a directory through a stdio file accessor and binds the inherited native loader to it,
 * closing the accessor after the native loader is destroyed.
 */
package com.sysazo.components.map3.render.ndk.loader;

import app.util.common.NtLogger;

import com.sysazo.components.common.fileaccessor.NTStdioAccessor;

import java.io.IOException;

public class NTNvAmsStdMeshLoader extends NTNvAmsMeshLoader {

    private final NTStdioAccessor mAccessor;

    public NTNvAmsStdMeshLoader(String directory, boolean throwErrorFlag) {
        NTStdioAccessor accessor = null;
        try {
            accessor = new NTStdioAccessor(directory);
        } catch (IOException e) {
            NtLogger.errorWithException(getClass().getName().toString(), e);
            // With the flag false the error is only logged, mAccessor stays null, init is skipped
            // and isValid returns false.
            if (throwErrorFlag) {
                throw new RuntimeException(e);
            }
        }
        mAccessor = accessor;
        if (mAccessor != null) {
            init(mAccessor);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mAccessor != null) {
            mAccessor.close();
        }
    }
}
