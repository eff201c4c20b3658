/*
 * Declares a capture loader that posts a style with a list of file names, exposes a palette and a
 * mesh loader, and reports palette and format completion through a listener set beforehand.
 */
package com.sysazo.components.map3.options.access.loader;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

import java.util.List;

public interface INTMapCaptureLoader {

    boolean postVFormat(String style, List<String> FileName);

    INTNvPalette createPalette();

    INTNvMeshLoader getHeapLoader();

    void cancelAll();

    void onDestroy();

    void setNTMapVFormatRequestListener(NTMapVFormatRequestListener listener);

    interface NTMapVFormatRequestListener {
        void onPaletteSuccess(INTNvPalette palette);
        void onVFormatSuccess();
    }
}
