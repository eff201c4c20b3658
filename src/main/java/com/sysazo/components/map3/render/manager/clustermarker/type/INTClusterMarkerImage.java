package com.sysazo.components.map3.render.manager.clustermarker.type;

/**
 * クラスタマーカーの画像を提供するインターフェース.
 */
public interface INTClusterMarkerImage {

    /**
     * クラスタの件数に応じた画像データを取得します.
     *
     * @param number クラスタの件数
     * @return 画像データ
     */
    NTClusterMarkerImageData getMarkerImageData(int number);
}
