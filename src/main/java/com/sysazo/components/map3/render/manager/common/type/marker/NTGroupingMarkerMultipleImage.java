/*
 * Picks a grouping marker image by count thresholds. Each registered image has a threshold, and a
 * lookup returns the image with the largest threshold not above the count. When every threshold is
 * larger, the default image is returned. Images come from bitmaps or decoded resources, alignment
 * defaults to CENTER, and no scale setting is offered.
 */
package com.sysazo.components.map3.render.manager.common.type.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import map.regulation.RoadRegulation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NTGroupingMarkerMultipleImage implements INTGroupingMarkerImage {

    private static final RoadRegulation.Alignment DEFAULT_GRAVITY = RoadRegulation.Alignment.CENTER;

    /**
     * Orders integers from largest to smallest, so the first match in getMarkerImageData is the
     * highest qualifying threshold.
     */
    private static final Comparator<Integer> COMPARATOR = new Comparator<Integer>() {
        @Override
        public int compare(Integer integer, Integer t1) {
            return t1 - integer;
        }
    };

    private final Context mContext;
    private final Map<Integer, NTGroupingMarkerImageData> mMarkerImageMap;
    private final NTGroupingMarkerImageData mDefaultImageData;

    /**
     * Leaves the map null, so lookups and registrations fail on an instance built this way.
     */
    private NTGroupingMarkerMultipleImage() {
        mContext = null;
        mMarkerImageMap = null;
        mDefaultImageData = null;
    }

    public NTGroupingMarkerMultipleImage(Context context, int defaultImageResId) {
        // BitmapFactory.decodeResource returns null when the resource cannot be decoded, and that
        // null becomes the default bitmap.
        this(context, BitmapFactory.decodeResource(context.getResources(), defaultImageResId), DEFAULT_GRAVITY);
    }

    public NTGroupingMarkerMultipleImage(Context context, int defaultImageResId, RoadRegulation.Alignment alignment) {
        this(context, BitmapFactory.decodeResource(context.getResources(), defaultImageResId), alignment);
    }

    public NTGroupingMarkerMultipleImage(Context context, Bitmap defaultBitmap) {
        this(context, defaultBitmap, DEFAULT_GRAVITY);
    }

    public NTGroupingMarkerMultipleImage(Context context, Bitmap defaultBitmap, RoadRegulation.Alignment alignment) {
        mContext = context;
        mMarkerImageMap = new HashMap<>();
        mDefaultImageData = new NTGroupingMarkerImageData(defaultBitmap, alignment);
    }

    /**
     * アイコン画像を登録.
     *
     * @param thresholdCount アイコンビットマップのオーバーレイ枚数
     * @param bitmap         アイコンビットマップ
     * @param gravity        アイコン画像の基準座標
     */
    public void addImageBitmap(int thresholdCount, Bitmap bitmap, RoadRegulation.Alignment gravity) {
        // Registering the same threshold again replaces the earlier image.
        mMarkerImageMap.put(thresholdCount, new NTGroupingMarkerImageData(bitmap, gravity));
    }

    /**
     * アイコン画像を登録.
     *
     * @param thresholdCount アイコンビットマップのオーバーレイ枚数
     * @param bitmap         アイコンビットマップ
     */
    public void addImageBitmap(int thresholdCount, Bitmap bitmap) {
        addImageBitmap(thresholdCount, bitmap, DEFAULT_GRAVITY);
    }

    /**
     * アイコン画像を登録.
     *
     * @param thresholdCount アイコンビットマップのオーバーレイ枚数
     * @param resId          アイコンビットマップのリソースID
     * @param gravity        アイコン画像の基準座標
     */
    public void addImageResId(int thresholdCount, int resId, RoadRegulation.Alignment gravity) {
        // Uses the context given to a public constructor.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
        addImageBitmap(thresholdCount, bitmap, gravity);
    }

    /**
     * アイコン画像を登録.
     *
     * @param thresholdCount アイコンビットマップのオーバーレイ枚数
     * @param resId          アイコンビットマップのリソースID
     */
    public void addImageResId(int thresholdCount, int resId) {
        addImageResId(thresholdCount, resId, DEFAULT_GRAVITY);
    }

    @Override
    public NTGroupingMarkerImageData getMarkerImageData(int layerCount) {
        // Keys are copied and sorted on every call, so thresholds added at any time are taken into
        // account. For example, thresholds 2, 5 and 10 sort to 10, 5, 2. A count of 7 skips 10 and
        // returns the image for 5. A count of 1 matches none and falls through to the default.
        List<Integer> keySet = new ArrayList<>(mMarkerImageMap.keySet());
        Collections.sort(keySet, COMPARATOR);
        for (Integer thresholdCount : keySet) {
            if (thresholdCount <= layerCount) {
                return mMarkerImageMap.get(thresholdCount);
            }
        }
        return mDefaultImageData;
    }

    @Override
    public INTGroupingMarkerCountScaleSetting getMarkerScaleSetting() {
        // マーカースケール設定なし.
        return null;
    }

}
