/*
 * Pairs a marker bitmap, which may be null, with the alignment used to anchor it. Both are set
 * once in the package-private constructor and are only read afterwards.
 */
package com.sysazo.components.map3.render.manager.common.type.marker;

import android.graphics.Bitmap;

import map.regulation.RoadRegulation;

public class NTGroupingMarkerImageData {

    private Bitmap mMarkerBitmap;
    private RoadRegulation.Alignment mGravity;

    NTGroupingMarkerImageData(Bitmap bitmap, RoadRegulation.Alignment gravity) {
        mMarkerBitmap = bitmap;
        mGravity = gravity;
    }

    /**
     * アイコン基準位置を取得.
     */
    public RoadRegulation.Alignment getGravity() {
        return mGravity;
    }

    /**
     * マーカー画像を取得.
     */
    public Bitmap getMarkerBitmap() {
        return mMarkerBitmap;
    }

}
