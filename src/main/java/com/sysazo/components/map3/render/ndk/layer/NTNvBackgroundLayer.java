/*
 * Wraps a native background layer held as a long handle that the constructor creates and destroy
 * releases. Drawing forwards the native handles of the canvas and renderer to the native draw,
 * which is reached through NTNvLayer.draw only while the layer is visible.
 */
package com.sysazo.components.map3.render.ndk.layer;

import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;

/**
 * 背景レイヤのラッパークラス
 */
public class NTNvBackgroundLayer extends NTNvLayer {

    private long mInstance = 0;

    public NTNvBackgroundLayer() {
        mInstance = ndkCreate();
    }

    /**
     * オブジェクトを破棄する.
     */
    public void destroy() {
        ndkDestroy(mInstance);
        // After this line the handle is 0, and any later draw passes 0 to the native side.
        mInstance = 0;
    }

    @Override
    protected boolean onDraw(NTNvCanvas canvas, NTNvRenderer renderer) {
        return ndkDraw(mInstance, canvas.getNative(), renderer.getNative());
    }

    private native long ndkCreate();

    private native boolean ndkDestroy(long handle);

    private native boolean ndkDraw(long handle, long canvas,
            long renderer);

}
