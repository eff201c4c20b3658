/*
 * Renders a grouping count into a bitmap from a caller-supplied view. The count is written into
 * the placeholder TextView, and the view is measured and drawn inside a temporary FrameLayout.
 * Results are cached per count. Entries evicted from the cache are only queued by the listener,
 * and their bitmaps are recycled on the next cache miss, before a new bitmap is built.
 */
package com.sysazo.components.map3.render.manager.common.type.marker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import map.regulation.RoadRegulation;
import app.util.LruCache;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NTGroupingMarkerCustomViewImage implements INTGroupingMarkerImage {

    /**
     * カウント画像のキャッシュのデフォルトサイズ.
     */
    private static final int DEFAULT_CACHE_SIZE = 100;

    /**
     * カウントを表示するTextViewのID.
     */
    private final int mPlaceholderId;
    private final View mView;
    private final INTGroupingMarkerCountScaleSetting mMarkerScaleSetting;

    /**
     * カウント画像のキャッシュ.
     */
    private LruCache<Integer, NTGroupingMarkerImageData> mImageDataCache;
    /**
     * Filled by the eviction listener and emptied after each recycle pass in getMarkerImageData.
     */
    private final List<NTGroupingMarkerImageData> mDisposeMarkerImageList = new LinkedList<>();

    /**
     * Leaves the cache null, so getMarkerImageData cannot be used on an instance built this way.
     */
    private NTGroupingMarkerCustomViewImage() {
        mView = null;
        mPlaceholderId = -1;
        mMarkerScaleSetting = null;
    }

    public NTGroupingMarkerCustomViewImage(View view, int placeholderId, INTGroupingMarkerCountScaleSetting scaleSetting) {
        mView = view;
        mPlaceholderId = placeholderId;
        mMarkerScaleSetting = scaleSetting;
        mImageDataCache = new LruCache<>(DEFAULT_CACHE_SIZE);
        mImageDataCache.setListener(new LruCache.EvictionListener<Integer, NTGroupingMarkerImageData>() {
            @Override
            public void onLeavedEntry(Map.Entry<Integer, NTGroupingMarkerImageData> leavedEntry) {
                mDisposeMarkerImageList.add(leavedEntry.getValue());
            }
        });
    }

    @Override
    public NTGroupingMarkerImageData getMarkerImageData(int layerCount) {
        // A hit returns the stored data without redrawing, so each count is drawn once while it
        // stays cached.
        if (mImageDataCache.containsKey(layerCount)) {
            return mImageDataCache.get(layerCount);
        }
        // キャッシュから外れたアイコンを破棄.
        if (!mDisposeMarkerImageList.isEmpty()) {
            for (NTGroupingMarkerImageData imageData : mDisposeMarkerImageList) {
                if (imageData.getMarkerBitmap() != null) {
                    imageData.getMarkerBitmap().recycle();
                }
            }
            mDisposeMarkerImageList.clear();
        }
        NTGroupingMarkerImageData newImageData = new NTGroupingMarkerImageData(createBitmap(layerCount), RoadRegulation.Alignment.CENTER);
        // This put can evict an older entry; that entry's bitmap joins the dispose list and is
        // recycled on a later miss, not now.
        mImageDataCache.put(layerCount, newImageData);
        return newImageData;
    }

    private Bitmap createBitmap(int layerCount) {
        Bitmap bitmap = null;
        // Yields null when there is no view, the id is -1 or the measured size is zero; that null
        // is still wrapped and cached.
        if (null != mView && mPlaceholderId != -1) {
            // The placeholder id must refer to a TextView inside mView, or the cast fails.
            TextView count = (TextView) mView.findViewById(mPlaceholderId);
            count.setText(Integer.toString(layerCount));
            // ViewGroupに入れてから計測する.
            FrameLayout parent = new FrameLayout(mView.getContext());
            // Android rejects a child that already has a parent, so mView must be detached here.
            // It is removed again below so the same view can be drawn for the next count.
            parent.addView(mView);
            parent.measure(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            if (parent.getMeasuredWidth() > 0 && parent.getMeasuredHeight() > 0) {
                bitmap = Bitmap.createBitmap(parent.getMeasuredWidth(), parent.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas cacheCanvas = new Canvas(bitmap);
                // Layout must run before draw so the children have positions inside the bitmap.
                parent.layout(0, 0, parent.getMeasuredWidth(), parent.getMeasuredHeight());
                parent.draw(cacheCanvas);
            }
            parent.removeView(mView);
        }
        return bitmap;
    }

    @Override
    public INTGroupingMarkerCountScaleSetting getMarkerScaleSetting() {
        return mMarkerScaleSetting;
    }

}
