/*
 * Supplies one fixed marker image for every count. The bitmap, given directly or decoded from a
 * resource, is wrapped with its alignment (CENTER unless given) once at construction. Each lookup
 * returns it unchanged, and no scale setting is offered.
 */
package com.sysazo.components.map3.render.manager.common.type.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import map.regulation.RoadRegulation;

public class NTGroupingMarkerSingleImage implements INTGroupingMarkerImage {

    private final Context mContext;
    private final NTGroupingMarkerImageData mImageData;

    private NTGroupingMarkerSingleImage() {
        mContext = null;
        mImageData = null;
    }

    public NTGroupingMarkerSingleImage(Context context, Bitmap bitmap) {
        this(context, bitmap, RoadRegulation.Alignment.CENTER);
    }

    public NTGroupingMarkerSingleImage(Context context, Bitmap bitmap, RoadRegulation.Alignment gravity) {
        mContext = context;
        mImageData = new NTGroupingMarkerImageData(bitmap, gravity);
    }

    public NTGroupingMarkerSingleImage(Context context, int resId, RoadRegulation.Alignment gravity) {
        // A resource that BitmapFactory cannot decode yields a null bitmap, which is stored as is.
        this(context, BitmapFactory.decodeResource(context.getResources(), resId), gravity);
    }

    public NTGroupingMarkerSingleImage(Context context, int resId) {
        this(context, BitmapFactory.decodeResource(context.getResources(), resId));
    }

    @Override
    public NTGroupingMarkerImageData getMarkerImageData(int layerCount) {
        // The count is ignored; the same instance is returned each time.
        return mImageData;
    }

    @Override
    public INTGroupingMarkerCountScaleSetting getMarkerScaleSetting() {
        // マーカースケール設定なし.
        return null;
    }

}
