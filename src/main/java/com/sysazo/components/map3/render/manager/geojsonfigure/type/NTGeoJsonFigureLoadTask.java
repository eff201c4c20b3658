/*
 * Bundles a display condition with the GeoJSON text to build from. Both are final. The text is
 * stored unparsed, so an empty or malformed string is accepted here.
 */
package com.sysazo.components.map3.render.manager.geojsonfigure.type;

import com.sysazo.components.map3.render.manager.geojsonfigure.NTGeoJsonFigureCondition;

/**
 * GeoJSON図形の作成タスク.
 * <p>
 * 図形の表示条件と、解析するGeoJSON文字列を保持する. タスクは同一性で比較する.
 */
public class NTGeoJsonFigureLoadTask {

    /** 表示条件. **/
    private final NTGeoJsonFigureCondition mCondition;

    /** GeoJSON文字列. **/
    private final String mGeoJson;

    /**
     * コンストラクタ.
     *
     * @param condition 表示条件
     * @param geoJson   GeoJSON文字列
     */
    public NTGeoJsonFigureLoadTask(NTGeoJsonFigureCondition condition, String geoJson) {
        mCondition = condition;
        mGeoJson = geoJson;
    }

    /**
     * 表示条件を取得.
     *
     * @return 表示条件
     */
    public NTGeoJsonFigureCondition getCondition() {
        return mCondition;
    }

    /**
     * GeoJSON文字列を取得.
     *
     * @return GeoJSON文字列
     */
    public String getGeoJson() {
        // May be null or empty; nothing in this class checks it.
        return mGeoJson;
    }
}
