package com.sysazo.components.map3.render.manager.common.type.marker;

/**
 * グルーピングされたマーカーの画像を提供するインターフェース.
 */
public interface INTGroupingMarkerImage {

    /**
     * グループの件数に応じた画像データを取得します.
     *
     * @param layerCount グループの件数
     * @return 画像データ
     */
    NTGroupingMarkerImageData getMarkerImageData(int layerCount);

    /**
     * 件数に応じたマーカースケールの設定を取得します.
     *
     * @return スケール設定(無い場合はnull)
     */
    INTGroupingMarkerCountScaleSetting getMarkerScaleSetting();
}
