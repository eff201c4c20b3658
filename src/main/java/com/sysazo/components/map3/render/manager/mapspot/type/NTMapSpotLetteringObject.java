/*
 * Bundles the inputs for building one label: the map spot, its lettering style and a bitmap for
 * each route state. The constructor stores the three references as given, and the getters return
 * them unchanged, so every holder shares the same map instance.
 */
package com.sysazo.components.map3.render.manager.mapspot.type;

import android.graphics.Bitmap;

import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfo;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

import map.regulation.RoadRegulation.RouteState;

import java.util.Map;

/**
 * ラベル1つ分の生成材料：マップスポット、そのスタイル、状態ごとのビュー画像
 */
public class NTMapSpotLetteringObject {

    private final NTMapSpotData mMapSpot;
    private final NTMapSpotLetteringStyleInfo mStyleInfo;
    /** ビューから描いた状態ごとの画像（LabelSource.VIEW のスタイル用） */
    private final Map<RouteState, Bitmap> mViewBitmapMap;

    public NTMapSpotLetteringObject(NTMapSpotData mapSpot, NTMapSpotLetteringStyleInfo styleInfo,
                                    Map<RouteState, Bitmap> viewBitmapMap) {
        mMapSpot = mapSpot;
        mStyleInfo = styleInfo;
        // Stored as given, so later changes to the caller's map show through getViewBitmapMap.
        mViewBitmapMap = viewBitmapMap;
    }

    public NTMapSpotData getMapSpot() {
        return mMapSpot;
    }

    public NTMapSpotLetteringStyleInfo getStyleInfo() {
        return mStyleInfo;
    }

    public Map<RouteState, Bitmap> getViewBitmapMap() {
        // A route state with no entry in this map has no view image here.
        return mViewBitmapMap;
    }
}
