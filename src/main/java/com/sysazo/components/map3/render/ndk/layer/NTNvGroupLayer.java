/*
 * A composite layer that draws a list of child layers in insertion order inside its own onDraw,
 * combining their results into one success flag.
 */
package com.sysazo.components.map3.render.ndk.layer;

import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.NTNvRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 複数のLayerをまとめるLayer
 *
 * - 描画は登録順に行う。
 */
public class NTNvGroupLayer extends NTNvLayer {

    /**
     * List order is draw order; the last added layer is drawn on top.
     */
    private final List<NTNvLayer> mLayers = new ArrayList<>();

    /**
     * 子Layerの追加（null は無視）。
     *
     * @param layer 追加するレイヤ
     */
    public synchronized void addLayer(NTNvLayer layer) {
        if (layer != null) {
            mLayers.add(layer);
        }
    }

    /**
     * 子Layerを登録順に描画する。
     *
     * @return 全ての子Layerの描画に成功した場合：true
     */
    @Override
    protected synchronized boolean onDraw(NTNvCanvas canvas, NTNvRenderer renderer) {
        // A failing child does not stop the ones after it; the group reports the failure.
        boolean result = true;
        // onDraw and addLayer both hold this object's lock, so the list cannot change while this
        // loop iterates.
        for (NTNvLayer layer : mLayers) {
            if (!layer.draw(canvas, renderer)) {
                result = false;
            }
        }
        return result;
    }
}
