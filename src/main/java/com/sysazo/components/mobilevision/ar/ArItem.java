/*
 * Base for an item placed in the AR view. It pairs a geographic location with a view that
 * subclasses build in createView. Package code can store a distance on it, and applyScale shrinks
 * the view with distance around a pivot taken from the item's alignment. Scaling only happens when
 * it was enabled at construction.
 */
package com.sysazo.components.mobilevision.ar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * AR で表示するアイテムのベースクラス
 */
public abstract class ArItem {

    private final Context context;
    private final NTGeoLocation location;
    private Alignment alignment = Alignment.CENTER;
    private boolean scalingEnabled = true;
    /**
     * Set only through setDistance; applyScale does not read it and uses its own argument.
     */
    private double distance;

    protected ArItem(Context context, NTGeoLocation location, Alignment alignment, boolean scalingEnabled) {
        this.context = context;
        this.location = location;
        this.alignment = alignment;
        this.scalingEnabled = scalingEnabled;
    }

    protected Context getContext() {
        return context;
    }

    double getDistance() {
        return distance;
    }

    Alignment getAlignment() {
        return alignment;
    }

    /**
     * Viewを生成します.
     * @param inflater LayoutInflater
     * @param parent 親Layout
     * @return 生成したView
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup parent);

    /**
     * Viewのサイズが変更された時に呼び出されます.
     * @param width View width
     * @param height View height
     */
    protected void onSizeChanged(int width, int height) {
    }

    /**
     * Viewにスケールを適用します.
     * @param view 対象のView
     * @param distance 距離
     */
    protected void applyScale(View view, int distance) {
        if (scalingEnabled) {
            // Scale shrinks linearly with distance: 0 gives 1.0, 150 gives 0.5, 300 gives 0, and
            // beyond 300 the scale stays at 0.
            float scale = Math.max(0f, 1f - (float) distance / 300);
            view.setScaleX(scale);
            view.setScaleY(scale);
            // The pivot is the alignment's fraction of the current size. For BOTTOM on a 200 by
            // 100 view it is (100, 100), so the bottom centre stays fixed while the view shrinks.
            // A view that has not been laid out yet has width 0 and gets pivot 0.
            view.setPivotX(view.getWidth() * alignment.pivotX);
            view.setPivotY(view.getHeight() * alignment.pivotY);
        }
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Viewに対する配置の基準のこと.<br/>
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public enum Alignment {
        // The pivot fractions run across width and height: 0 is the left or top edge, 0.5 the
        // centre, and 1 the right or bottom edge.
        TOP_LEFT(0f, 0f),
        TOP(0.5f, 0f),
        TOP_RIGHT(1f, 0f),
        LEFT(0f, 0.5f),
        CENTER(0.5f, 0.5f),
        RIGHT(1f, 0.5f),
        BOTTOM_LEFT(0f, 1f),
        BOTTOM(0.5f, 1f),
        BOTTOM_RIGHT(1f, 1f);

        final float pivotX;
        final float pivotY;

        Alignment(float pivotX, float pivotY) {
            this.pivotX = pivotX;
            this.pivotY = pivotY;
        }
    }
}
