/*
 * Binds the inherited native loader to the map/vformat/ams directory inside a zip file. A failure
 * to open the zip throws, so every constructed loader has an accessor.
 */
package com.sysazo.components.map3.render.ndk.loader;

import app.util.common.NtLogger;

import com.sysazo.components.common.fileaccessor.NTPlainZipAccessor;

import java.io.IOException;

public class NTNvAmsZipMeshLoader extends NTNvAmsMeshLoader {

    private final String DIRECTORY = "map/vformat/ams";

    public NTNvAmsZipMeshLoader(String zipPath) {

        try {
            mAccessor = new NTPlainZipAccessor(zipPath, DIRECTORY);
        } catch (IOException e) {
            NtLogger.errorWithException(getClass().getName().toString(), e);
            throw new RuntimeException(e);
        }
        init(mAccessor);
    }

    // ZIPファイルアクセサ
    private final NTPlainZipAccessor mAccessor;

    @Override
    public void destroy() {
        // Destroys the native loader before closing the accessor it was created from.
        super.destroy();
        mAccessor.close();
    }

}
