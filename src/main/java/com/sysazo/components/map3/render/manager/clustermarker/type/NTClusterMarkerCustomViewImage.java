/*
 * Renders a template View into a bitmap showing a cluster count and caches one marker image per
 * count. On a cache miss, getMarkerImageData calls createBitmap, which writes the number into the
 * placeholder TextView. It then attaches the View to a temporary FrameLayout, measures it, lays it
 * out, draws it into an ARGB_8888 bitmap and detaches the View again. The result is cached with
 * CENTER alignment. Every render rewrites the text of the same View.
 */
package com.sysazo.components.map3.render.manager.clustermarker.type;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import map.regulation.RoadRegulation.Alignment;

import java.util.HashMap;
import java.util.Map;

/**
 * マーカーに対しカスタムViewを用いる場合の処理を提供します。<br>
 * <br>
 * 数値に応じて表示テキストを切り替えるため、テンプレートとしてViewを利用します。<br>
 * 数値レイヤーを設定するViewのTextViewのIDを{@link #mPlaceholderId}に設定します。<br>
 */
@Deprecated
public class NTClusterMarkerCustomViewImage implements INTClusterMarkerImage {

    /**
     * One template view is shared by all counts, so each render overwrites the text left by the
     * previous one.
     */
    private final View mView;

    private final int mPlaceholderId;

    /**
     * Keyed by count and never cleared, so each distinct count keeps its rendered bitmap for the
     * object's lifetime.
     */
    private Map<Integer, NTClusterMarkerImageData> mImageDataCache;

    private Bitmap createBitmap(int number) {
        // The private constructor leaves a null view and an id of -1, so no bitmap can be drawn.
        if (mView == null || mPlaceholderId == -1) {
            return null;
        }

        TextView textView = (TextView) mView.findViewById(mPlaceholderId);
        String numberText = Integer.toString(number);
        textView.setText(numberText);

        Bitmap bitmap = null;

        // Viewを一時的にFrameLayoutへ追加して計測・描画する
        FrameLayout frame = new FrameLayout(mView.getContext());
        // The View is added here and removed after drawing, so it is free of a parent again on the
        // next call.
        frame.addView(mView);

        frame.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A zero width or height skips drawing and returns null, and that null bitmap is still
        // wrapped and cached.
        if (frame.getMeasuredWidth() > 0 && frame.getMeasuredHeight() > 0) {
            bitmap = Bitmap.createBitmap(frame.getMeasuredWidth(),
                    frame.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Layout must run before draw so the children have positions inside the measured
            // bounds.
            frame.layout(0, 0, frame.getMeasuredWidth(),
                    frame.getMeasuredHeight());
            frame.draw(canvas);
        }

        frame.removeView(mView);
        return bitmap;
    }

    @Override
    public NTClusterMarkerImageData getMarkerImageData(int number) {
        // For example, the first request for 12 renders and stores an entry, and a later request
        // for 12 returns that same object without drawing again.
        if (mImageDataCache.containsKey(number)) {
            return mImageDataCache.get(number);
        }

        NTClusterMarkerImageData imageData = new NTClusterMarkerImageData(createBitmap(number), Alignment.CENTER);
        mImageDataCache.put(number, imageData);

        return imageData;
    }

    private NTClusterMarkerCustomViewImage() {
        mView = null;
        mPlaceholderId = -1;
    }

    /**
     * @param view          マーカーとして使用するView
     * @param placeholderId 数字を表示するTextViewのid
     */
    public NTClusterMarkerCustomViewImage(View view, int placeholderId) {
        mView = view;
        mPlaceholderId = placeholderId;
        mImageDataCache = new HashMap<>();
    }
}
