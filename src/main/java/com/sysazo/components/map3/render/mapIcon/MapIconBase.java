/*
 * Base for map icons built from a Context and a MapIconSource giving alpha and overlay style, with
 * a zoom-range test and a bounded access-ordered cache.
 */
package com.sysazo.components.map3.render.mapIcon;

import android.content.Context;

import map.layer2.FloatRange;
import app.map.overlay.OverlayLayer;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapIconBase {

    public interface MapIconSource {

        float getAlpha();

        OverlayLayer getIconStyle();
    }

    public interface UpdateListener {

        void onShow();

        void onHide();

        void onUpdate();
    }

    protected final MapIconSource mapItem;

    protected final Context context;

    public MapIconBase(Context context, MapIconSource mapItem) {
        this.context = context;
        this.mapItem = mapItem;
    }

    protected final boolean isInZoomRange(final FloatRange range, final float zoom) {
        // A null range means no zoom limit, so every zoom counts as in range.
        if (range == null) {
            return true;
        }

        if (range.contains(zoom)) {
            return true;
        }

        return false;
    }

    // アクセス順に並ぶ容量制限付きのマップ
    protected static class LruCache<K, V> extends LinkedHashMap<K, V> {

        private int capacity;

        public LruCache(int capacity) {
            // The true flag orders entries by access, so get and put move an entry to the tail and
            // the head is the least recently used.
            super(capacity, 0.75f, true);
            this.capacity = capacity;
        }

        public int getCapacity() {
            return capacity;
        }

        // 容量を縮める場合は中身を全て破棄する
        public void setCapacity(int capacity) {
            if (this.capacity <= capacity) {
                this.capacity = capacity;
            } else {
                clear();
            }
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // Runs after each insertion; with capacity 2, a third put makes size 3, which is more
            // than 2, and drops the eldest entry.
            return size() > capacity;
        }

    }

}
