package com.sysazo.components.map3.render.manager.common.type.marker;

/**
 * グループの件数に応じたマーカーのスケール設定.
 */
public interface INTGroupingMarkerCountScaleSetting {

    /**
     * 件数に応じたスケールを取得します.
     *
     * @param count グループの件数
     * @return スケール(1で等倍)
     */
    float getScale(int count);
}
