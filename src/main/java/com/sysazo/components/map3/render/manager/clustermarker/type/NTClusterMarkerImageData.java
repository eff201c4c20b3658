/*
 * Pairs a marker bitmap with its alignment. Only code in this package can create one, because the
 * constructor is package-private, and no setters change the values afterwards.
 */
package com.sysazo.components.map3.render.manager.clustermarker.type;

import android.graphics.Bitmap;

import map.regulation.RoadRegulation.Alignment;

public class NTClusterMarkerImageData {

    private Bitmap mMarkerBitmap;

    private Alignment mGravity;

    NTClusterMarkerImageData(Bitmap markerBitmap, Alignment gravity) {
        mMarkerBitmap = markerBitmap;
        mGravity = gravity;
    }

    public Alignment getGravity() {
        return mGravity;
    }

    public Bitmap getMarkerBitmap() {
        return mMarkerBitmap;
    }
}
