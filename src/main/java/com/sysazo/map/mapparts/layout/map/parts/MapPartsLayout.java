/*
 * Abstract RelativeLayout base for the map-parts layout variants, holding a chosen layout type and
 * an orientation value that callers set and read back through plain accessors. Subclasses must
 * supply setScrollStatus and onRefresh. attachRootView is an empty hook that subclasses may
 * override, and its default keeps no reference to the container.
 */
package com.sysazo.map.mapparts.layout.map.parts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.map.parts.MapPartsContainer;
import app.map.overlay3.MapPartsController;

public abstract class MapPartsLayout extends RelativeLayout {

    /**
     * Null until setMapPartsType is called; nothing in this class checks it.
     */
    protected MapPartsController.MapLayoutType mapPartsType;
    /**
     * Stored as given with no range check, and 0 until setOrientation runs.
     */
    protected int orientation;

    public MapPartsLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * MapPartsContainerをセットします.
     *
     * @param rootView MapPartsContainer
     */
    public void attachRootView(final MapPartsContainer rootView) {
    }

    /**
     * MapPartsをセットします.
     *
     * @param mapPartsType MapLayoutType
     */
    public void setMapPartsType(final MapPartsController.MapLayoutType mapPartsType) {
        this.mapPartsType = mapPartsType;
    }

    /**
     * MapPartsを取得します.
     *
     * @return MapPartsType
     */
    public MapPartsController.MapLayoutType getMapPartsType() {
        return mapPartsType;
    }

    /**
     * 画面向きをセットします.
     *
     * @param orientation orientation
     */
    public void setOrientation(final int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * スクロールしているかをセットします.
     *
     * @param scroll Trueならスクロール中
     */
    public abstract void setScrollStatus(final boolean scroll);

    /**
     * 再描画の処理をします.
     */
    public abstract void onRefresh();

}
