/*
 * Collects the stroke styles for one opened-road line, and the line counts as visible once at
 * least one style has been added.
 */
package com.sysazo.components.map3.render.manager.openedroad;

import app.render.stroke.StrokeStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 道路開通情報のラインポリゴン情報.
 */
public class NTOpenedRoadLineInfo {

    /** 道路開通情報のラインポリゴンのスタイル. **/
    private List<StrokeStyle> mStrokeColorStyles = new ArrayList<>();

    /**
     * 1ラインポリゴンに対してラインスタイルが1つ以上あれば表示
     */
    public final boolean isVisible() {
        // This method is not synchronized, unlike add and get, so it reads the list without taking
        // the instance lock.
        return !mStrokeColorStyles.isEmpty();
    }

    /**
     * ラインスタイルを追加.
     *
     * @param strokeColorStyle ラインスタイル
     */
    public synchronized void addStrokeColorStyle(StrokeStyle strokeColorStyle) {
        mStrokeColorStyles.add(strokeColorStyle);
    }

    /**
     * ラインスタイルを取得.
     *
     * @return ラインスタイルのList
     */
    public synchronized List<StrokeStyle> getStrokeColorStyles() {
        // Returns the internal list itself, not a copy, so callers see later additions and any
        // change they make alters this object.
        return mStrokeColorStyles;
    }
}
