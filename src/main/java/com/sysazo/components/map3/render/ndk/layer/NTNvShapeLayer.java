/*
 * Wraps a native shape layer held as a long handle, which the constructor creates and destroy
 * releases. Hide attributes pile up on the native object through addHideAtt until clearHideAtt is
 * called. The Manhattan reduction ratio is read and written straight through the handle. Drawing
 * goes through NTNvLayer.draw while the layer is visible and forwards the native handles of the
 * canvas and renderer.
 */
package com.sysazo.components.map3.render.ndk.layer;

import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;

import java.util.List;

/**
 * shape layerのラッパ.
 */
public class NTNvShapeLayer extends NTNvLayer {

    private long mInstance = 0;

    public NTNvShapeLayer() {
        mInstance = ndkCreate();
    }

    /**
     * Sends one native call per entry, in list order, with duplicates passed through. A null list
     * throws NullPointerException from the loop, and a null element throws it when unboxed to int,
     * after the earlier entries have already been sent.
     */
    public void addHideAtt(List<Integer> attList) {
        for (int att : attList) {
            ndkAddHideAtt(mInstance, att);
        }
    }

    public void clearHideAtt() {
        // Removes every attribute added by earlier addHideAtt calls in a single native call.
        ndkClearHideAtt(mInstance);
    }

    //==============================================================================================
    // Public Method
    //==============================================================================================

    /**
     * オブジェクトを破棄する.
     */
    public void destroy() {
        ndkDestroy(mInstance);
        // The int result is ignored; after the handle is zeroed, a second destroy or a draw passes
        // 0 to the native side.
        mInstance = 0;
    }

    //----------------------------------------------------------------------------------------------
    // Getter
    //----------------------------------------------------------------------------------------------

    /**
     * @return 削減率
     */
    public float getManhattanReduction() {
        // Read from the native object on each call, with no Java-side copy.
        return ndkGetManhattanReduction(mInstance);
    }

    @Override
    protected boolean onDraw(NTNvCanvas canvas, NTNvRenderer renderer) {
        return ndkDraw(mInstance, canvas.getNative(), renderer.getNative());
    }

    //----------------------------------------------------------------------------------------------
    // Setter
    //----------------------------------------------------------------------------------------------

    /**
     * @param reductionRatio 削減率
     */
    public void setManhattanReduction(float reductionRatio) {
        // The native boolean result is dropped, so the caller cannot see whether the ratio was
        // accepted.
        ndkSetManhattanReduction(mInstance, reductionRatio);
    }

    //==============================================================================================
    // Native Method
    //==============================================================================================

    private native void ndkAddHideAtt(long handle, int att);

    private native void ndkClearHideAtt(long handle);

    private native long ndkCreate();

    private native int ndkDestroy(long handle);

    private native boolean ndkDraw(long handle, long canvas, long renderer);

    private native float ndkGetManhattanReduction(long handle);

    private native boolean ndkSetManhattanReduction(long handle, float reductionRatio);

}
