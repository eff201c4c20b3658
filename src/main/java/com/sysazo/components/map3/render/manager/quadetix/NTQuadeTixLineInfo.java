/*
 * Holds the drawing settings for the lines of a quad-tile figure: a priority, a visibility flag
 * that starts true, and its own copy of the stroke style list.
 */
package com.sysazo.components.map3.render.manager.quadetix;

import app.render.stroke.StrokeStyle;

import java.util.LinkedList;
import java.util.List;

/**
 * メッシュクラスタの線の描画スタイルなどの情報をもつクラス.<br>
 */
public class NTQuadeTixLineInfo {

    private int mPriority;
    private boolean mIsVisible;
    private List<StrokeStyle> mStrokeColorStyleList;

    /**
     * The list is copied, so later changes to the caller's list are not seen here.
     */
    public NTQuadeTixLineInfo(List<StrokeStyle> strokeColorStyleList) {
        // Copying into a new LinkedList means a null argument fails here with a
        // NullPointerException.
        mStrokeColorStyleList = new LinkedList<>(strokeColorStyleList);
        mIsVisible = true;
    }

    /**
     * Lines are drawn in ascending priority, so a higher value paints over a lower one.
     */
    public int getPriority() {
        return mPriority;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * later caller.
     */
    public synchronized List<StrokeStyle> getStrokeColorStyleList() {
        return mStrokeColorStyleList;
    }

    public final boolean isVisible() {
        return mIsVisible;
    }
}
