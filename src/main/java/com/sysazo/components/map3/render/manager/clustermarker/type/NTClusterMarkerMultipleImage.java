package com.sysazo.components.map3.render.manager.clustermarker.type;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import map.regulation.RoadRegulation.Alignment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * マーカーに対し複数の画像を使用する場合の処理を提供します。<br>
 * <br>
 * 入力は表示設定(表示レイヤー/マーカーに表示する数)とその状態のときに表示するマーカー画像です。<br>
 * {@link #getMarkerImageData} から取得された {@link NTClusterMarkerImageData} を参考に開発者側で適切な設定を行います。<br>
 */
public class NTClusterMarkerMultipleImage implements INTClusterMarkerImage {

    private static final Alignment DEFAULT_GRAVITY = Alignment.CENTER;

    private final Context mContext;

    private final Map<Integer, NTClusterMarkerImageData> mMarkerImageMap;

    private final NTClusterMarkerImageData mDefaultImageData;

    @Override
    public NTClusterMarkerImageData getMarkerImageData(int number) {
        // Keys are sorted in descending order so the first key not above the number wins: with
        // keys 10 and 100, 50 picks 10, 150 picks 100, and 5 falls back to the default image.
        List<Integer> keys = new ArrayList<>(mMarkerImageMap.keySet());
        Collections.sort(keys, COMPARATOR);
        for (int key : keys) {
            // A threshold equal to the number matches, so each threshold is inclusive.
            if (key <= number) {
                return mMarkerImageMap.get(key);
            }
        }
        return mDefaultImageData;
    }

    /**
     * Bitmapを直接指定して任意のSetへ対応する画像のBitmapを追加します。<br>
     * このメソッドを利用すると画像はCenterの設定となります。
     * @param number 対応する数の基準値(この値を含みます)
     * @param imageBitmap 指定する数の時の画像
     */
    public void addImageBitmap(int number, Bitmap imageBitmap) {
        addImageBitmap(number, imageBitmap, DEFAULT_GRAVITY);
    }

    /**
     * Drawable Resourceを指定して任意のSetへ対応する画像のBitmapを追加します。
     * このメソッドを利用すると画像はCenterの設定となります。
     * @param number 対応する数の基準値(この値を含みます)
     * @param imageResId 指定する数の時の画像
     */
    public void addImageResId(int number, int imageResId) {
        addImageResId(number, imageResId, DEFAULT_GRAVITY);
    }

    /**
     * Bitmapを直接指定して任意のSetへ対応する画像のBitmapを追加します。<br>
     * @param number 対応する数の基準値(この値を含みます)
     * @param imageBitmap 指定する数の時の画像
     * @param gravity Bitmapのマーカーに対するGravity指定
     */
    public void addImageBitmap(int number, Bitmap imageBitmap, Alignment gravity) {
        // Adding the same number twice replaces the earlier image for that threshold.
        mMarkerImageMap.put(number, new NTClusterMarkerImageData(imageBitmap, gravity));
    }

    /**
     * Drawable Resourceを指定して任意のSetへ対応する画像のBitmapを追加します。
     * @param number 対応する数の基準値(この値を含みます)
     * @param imageResId 指定する数の時の画像
     * @param gravity Bitmapのマーカーに対するGravity指定
     */
    public void addImageResId(int number, int imageResId, Alignment gravity) {
        // The resource is decoded on every call, so adding it for several thresholds produces
        // separate bitmaps.
        addImageBitmap(number, BitmapFactory.decodeResource(mContext.getResources(), imageResId), gravity);
    }

    /**
     * Leaves every field null; calling getMarkerImageData on such an instance would fail on the
     * null map.
     */
    private NTClusterMarkerMultipleImage() {
        mContext = null;
        mMarkerImageMap = null;
        mDefaultImageData = null;
    }

    /**
     * @param context クラスタリングマーカーを利用するコンテキスト
     * @param imageResId 基本マーカー画像indexのDrawable Resource({@link Alignment#CENTER}が適用されます)
     */
    public NTClusterMarkerMultipleImage(Context context, int imageResId) {
        this(context, BitmapFactory.decodeResource(context.getResources(), imageResId), DEFAULT_GRAVITY);
    }

    /**
     * @param context クラスタリングマーカーを利用するコンテキスト
     * @param imageResId 基本マーカー画像indexのDrawable Resource
     * @param gravity Bitmapのマーカーに対するGravity指定
     */
    public NTClusterMarkerMultipleImage(Context context, int imageResId, Alignment gravity) {
        this(context, BitmapFactory.decodeResource(context.getResources(), imageResId), gravity);
    }

    /**
     * @param context クラスタリングマーカーを利用するコンテキスト
     * @param imageBitmap 基本マーカー画像indexのBitmap({@link Alignment#CENTER}が適用されます)
     */
    public NTClusterMarkerMultipleImage(Context context, Bitmap imageBitmap) {
        this(context, imageBitmap, DEFAULT_GRAVITY);
    }

    /**
     * @param context クラスタリングマーカーを利用するコンテキスト
     * @param imageBitmap 基本マーカー画像indexのBitmap
     * @param gravity Bitmapのマーカーに対するGravity指定
     */
    public NTClusterMarkerMultipleImage(Context context, Bitmap imageBitmap, Alignment gravity) {
        mContext = context;
        mMarkerImageMap = new HashMap<>();
        mDefaultImageData = new NTClusterMarkerImageData(imageBitmap, gravity);
    }

    private static final Comparator<Integer> COMPARATOR = new Comparator<Integer>() {
        @Override
        public int compare(Integer lhs, Integer rhs) {
            // Subtraction reverses the order for the thresholds expected here, but it can overflow
            // when the keys are far apart near the int limits.
            return rhs - lhs;
        }
    };
}
