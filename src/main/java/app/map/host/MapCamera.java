/*
 * Map camera whose tile size comes from the context and whose scale is set from a tile zoom level.
 */
package app.map.host;

import android.content.Context;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

import app.util.GeoUtils;
import map.regulation.RoadRegulation;

/**
 * マップ表示用カメラクラス
 */
public class MapCamera extends NTNvCamera {

    /**
     * タイルサイズを設定する.
     * @param context コンテキスト
     */
    public MapCamera(final Context context) {
        super();
        // The tile size is set once here, before any zoom is applied, so later zoom levels are
        // measured against it.
        super.setTileSize(GeoUtils.getTileSize(context));
    }

    /**
     * ズームレベルを取得する.
     * @return ズームレベル
     */
    public float getZoomLevel() {
        return super.getTileZoomLevel();
    }

    /**
     * 廃棄する.
     */
    public void release() {
        super.destroy();
    }

    /**
     * ズームレベルからスケール情報を設定する.
     * @param zoom ズームレベル
     */
    public void setZoom(final float zoom) {
        // The zoom alone picks both the scale and the road regulation level passed with it.
        super.setScaleInfoByTileZoomLevel(zoom, RoadRegulation.getRegulationLevel(zoom));
    }
}
