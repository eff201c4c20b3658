package com.sysazo.components.map3.render.manager.clustermarker.type;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import map.regulation.RoadRegulation.Alignment;

/**
 * マーカーに対し一種類の画像を使用する場合の処理を提供します。<br>
 * <br>
 * 入力はマーカー画像のDrawable ResourceのIDもしくはBitmapを指定します。<br>
 */
public class NTClusterMarkerSingleImage implements INTClusterMarkerImage {

    private final Context mContext;

    /**
     * One image data object is shared by every cluster size.
     */
    private final NTClusterMarkerImageData mImageData;

    /**
     * The number is ignored, so every cluster gets the same image.
     */
    @Override
    public NTClusterMarkerImageData getMarkerImageData(int number) {
        return mImageData;
    }

    /**
     * Leaves the image data null, so getMarkerImageData would return null for every number.
     */
    private NTClusterMarkerSingleImage() {
        mContext = null;
        mImageData = null;
    }

    /**
     * @param context クラスタリングマーカーを利用するコンテキスト
     * @param imageResId 基本マーカー画像のDrawable Resource({@link Alignment#CENTER}が適用されます)
     */
    public NTClusterMarkerSingleImage(Context context, int imageResId) {
        // The resource is decoded once, here, and the alignment defaults to CENTER through the
        // Bitmap constructor.
        this(context, BitmapFactory.decodeResource(context.getResources(), imageResId));
    }

    /**
     * @param context クラスタリングマーカーを利用するコンテキスト
     * @param imageBitmap 基本マーカー画像のBitmap({@link Alignment#CENTER}が適用されます)
     */
    public NTClusterMarkerSingleImage(Context context, Bitmap imageBitmap) {
        this(context, imageBitmap, Alignment.CENTER);
    }

    /**
     * @param context クラスタリングマーカーを利用するコンテキスト
     * @param imageResId 基本マーカー画像のDrawable Resource
     * @param gravity Bitmapのマーカーに対するGravity指定
     */
    public NTClusterMarkerSingleImage(Context context, int imageResId, Alignment gravity) {
        this(context, BitmapFactory.decodeResource(context.getResources(), imageResId), gravity);
    }

    /**
     * @param context クラスタリングマーカーを利用するコンテキスト
     * @param imageBitmap 基本マーカー画像のBitmap
     * @param gravity Bitmapのマーカーに対するGravity指定
     */
    public NTClusterMarkerSingleImage(Context context, Bitmap imageBitmap, Alignment gravity) {
        mContext = context;
        mImageData = new NTClusterMarkerImageData(imageBitmap, gravity);
    }
}
