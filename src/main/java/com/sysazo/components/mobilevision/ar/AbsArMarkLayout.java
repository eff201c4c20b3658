/*
 * Hosts AR mark views as children of a layout whose public add and remove methods are closed off,
 * so children enter only through attachMarkView, which reuses a view cached for the ArItem or has
 * the item create one. An ArItemList adapter is observed while the view is attached. Each data
 * change, new adapter or new center viewpoint triggers requestLayout so subclasses can reposition
 * the marks. The static helpers derive what placement needs: the screen rectangle around an anchor
 * point, an item's bearing relative to the viewer's heading, and each item's distance. onMeasure
 * and onLayout record the measure spec and bounds that setChildMeasure and isVisible later read.
 */
package com.sysazo.components.mobilevision.ar;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.common.location.NTGeoLocation;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract class AbsArMarkLayout extends ViewGroup {

        /**
         * Holds the width measure spec passed to onMeasure, not a pixel size; setChildMeasure
         * derives child specs from it.
         */
        private int measuredWidth;

        private int measuredHeight;

        /**
         * Set whenever an observer is registered and cleared on detach; onAttachedToWindow skips
         * registration while it is non-null, so an observer already added by setAdapter is not
         * added twice.
         */
        private AdapterObserver adapterObserver;

        protected ArItemList mAdapter;

        private LayoutInflater inflater;

        /* map for cache attach view. */
        private final Map<ArItem, View> markViews = new HashMap<>();
        /**
         * Per-item position data that this class only hands to subclasses through
         * getArMarkViewPositionMap.
         */
        private final Map<ArItem, Object> markPositions = new HashMap<>();

        /**
         * Private copy of the viewer's position and heading made by setCenterLocation, or null
         * when none is set.
         */
        protected ArViewpoint centerLocation;
        /**
         * Last edges passed to onLayout, which are this view's position in its parent; isVisible
         * tests mark rects against it, and it stays empty until the first layout pass.
         */
        protected final Rect bounds = new Rect();

        public AbsArMarkLayout(final Context context, final AttributeSet attributeSet) {
                super(context, attributeSet);
                initInflater();
        }

        /**
         * Returns the width-by-height rect whose named edge or corner sits on point; any alignment
         * not listed centers it. Coordinates are truncated to int and halves use integer division,
         * so odd sizes lose a pixel: BOTTOM at (100.7, 200) with 41 by 30 gives left 80, top 170,
         * right 120, bottom 200.
         */
        static Rect createAnchoredRect(ArItem.Alignment alignment, PointF point, int width, int height) {
                Rect rect = new Rect();

                switch (alignment) {
                        case TOP_LEFT:
                                rect.set((int) point.x, (int) point.y, (int) point.x + width, (int) point.y
                                                + height);
                                break;
                        case TOP:
                                rect.set((int) point.x - width / 2, (int) point.y, (int) point.x + width / 2,
                                                (int) point.y + height);
                                break;
                        case TOP_RIGHT:
                                rect.set((int) point.x - width, (int) point.y, (int) point.x,
                                                (int) point.y + height);
                                break;
                        case LEFT:
                                rect.set((int) point.x, (int) point.y - height / 2, (int) point.x + width, (int) point.y
                                                + height / 2);
                                break;
                        case RIGHT:
                                rect.set((int) point.x - width, (int) point.y - height / 2, (int) point.x,
                                                (int) point.y + height / 2);
                                break;
                        case BOTTOM_LEFT:
                                rect.set((int) point.x, (int) point.y - height, (int) point.x + width,
                                                (int) point.y);
                                break;
                        case BOTTOM:
                                rect.set((int) point.x - width / 2, (int) point.y - height, (int) point.x + width / 2,
                                                (int) point.y);
                                break;
                        case BOTTOM_RIGHT:
                                rect.set((int) point.x - width, (int) point.y - height, (int) point.x,
                                                (int) point.y);
                                break;
                        default:
                                rect.set((int) point.x - width / 2, (int) point.y - height / 2, (int) point.x + width / 2,
                                                (int) point.y + height / 2);
                                break;
                }
                return rect;
        }

        /**
         * Angle from the viewer's heading to the item: the GPS direction minus the azimuth, moved
         * up by 360 when negative and then truncated to int. For example, a direction of 10 and an
         * azimuth of 350 give -340, which is returned as 20.
         */
        static int getRelativeBearing(ArViewpoint viewpoint, ArItem item) {
                double d = NTLocationUtil.getGPSDirection(viewpoint.getLocation(), item.getLocation()) - viewpoint.getAzimuth();
                if (d < 0.0) return (int) (d + 360.0);
                else return (int) d;
        }

        /**
         * Overwrites each item's stored distance in the unit that getDistance returns;
         * sortByDistance orders items by these stored values.
         */
        static void updateDistances(NTGeoLocation location, List<ArItem> items) {
                for (ArItem item : items) {
                        double dis = NTLocationUtil.getDistance(location, item.getLocation());
                        item.setDistance(dis);
                }
        }

        private void initInflater() {
                inflater = LayoutInflater.from(getContext());
        }

        /**
         * Every public add and remove overload throws, so the child list changes only through
         * attachMarkView, which uses the protected addViewInLayout and attachViewToParent.
         */
        @Override
        public final void addView(View child) {
                throw new UnsupportedOperationException(
                                "addView(View) is not supported in NTAbsArMarkLayout");
        }

        @Override
        public final void addView(View child, int index) {
                throw new UnsupportedOperationException(
                                "addView(View, int) is not supported in NTAbsArMarkLayout");
        }

        @Override
        public final void addView(View child, ViewGroup.LayoutParams params) {
                throw new UnsupportedOperationException(
                                "addView(View, LayoutParams) is not supported in NTAbsArMarkLayout");
        }

        @Override
        public final void addView(View child, int index, ViewGroup.LayoutParams params) {
                throw new UnsupportedOperationException(
                                "addView(View, int, LayoutParams) is not supported in NTAbsArMarkLayout");
        }

        /**
         * Empties the cache only; views already in the child list stay there.
         */
        protected void clearViews() {
                markViews.clear();
        }

        /**
         * Takes the view cached for markItem or has the item inflate one, gives it default layout
         * params if it has none, and appends it to the child list. A newly created view goes in
         * through addViewInLayout with layout requests suppressed. A cached view is re-attached
         * with attachViewToParent, which expects a view previously detached from this layout. New
         * views are not put into the cache here; only restoreViews fills it.
         */
        protected View attachMarkView(ArItem markItem) {

                View view = markViews.get(markItem);
                if (view == null) {
                        view = markItem.createView(inflater, this);
                }

                if (view.getLayoutParams() == null) {
                        view.setLayoutParams(this.generateDefaultLayoutParams());
                }

                // Identity check: it differs only for a view created just above, because a view
                // found in the cache is the same object.
                if (view != markViews.get(markItem)) {
                        // with internal index.
                        addViewInLayout(view, -1, view.getLayoutParams(), true);
                } else {
                        attachViewToParent(view, -1, view.getLayoutParams());
                }
                return view;
        }

        /**
         * A mark counts as visible if its rect lies inside or overlaps the last laid-out bounds at
         * all; the rect must use the same coordinates as bounds.
         */
        protected boolean isVisible(Rect rect) {
                if (bounds == null) {
                        return false;
                }
                return bounds.contains(rect) || bounds.intersects(rect.left, rect.top, rect.right, rect.bottom);
        }

        /**
         * Merges into the cache and replaces entries for items already present, so attachMarkView
         * re-attaches these views instead of inflating new ones.
         */
        protected void restoreViews(Map<ArItem, View> views) {
                markViews.putAll(views);
        }

        public ArItemList getAdapter() {
                return mAdapter;
        }

        protected Map<ArItem, Object> getArMarkViewPositionMap() {
                return markPositions;
        }

        /**
         * Sorts in place, farthest first. The distance difference is scaled by 1000 and truncated,
         * so items less than 0.001 apart compare as equal and keep their order, because
         * Collections.sort is stable.
         */
        protected void sortByDistance(List<ArItem> items) {
                Collections.sort(items, new Comparator<ArItem>() {
                        @Override
                        public int compare(ArItem lhs, ArItem rhs) {
                                return (int) ((rhs.getDistance() - lhs.getDistance()) * 1000.0);
                        }
                });
        }

        /**
         * Registers only if setAdapter has not already done so, so a detach followed by a
         * re-attach resumes change notifications.
         */
        @Override
        protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (mAdapter != null && adapterObserver == null) {
                        adapterObserver = new AdapterObserver();
                        mAdapter.registerObserver(adapterObserver);
                }
        }

        /**
         * Unregisters and clears the observer so change notifications stop while detached; the
         * next attach registers a fresh one.
         */
        @Override
        protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                if (mAdapter != null && adapterObserver != null) {
                        mAdapter.unregisterObserver(adapterObserver);
                        adapterObserver = null;
                }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right,
                        int bottom) {
                bounds.set(left, top, right, bottom);
        }

        /**
         * super.onMeasure sizes this view from the specs, and the raw specs are kept for
         * setChildMeasure; no child is measured here.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                measuredWidth = widthMeasureSpec;
                measuredHeight = heightMeasureSpec;
        }

        @Override
        public final void removeAllViews() {
                throw new UnsupportedOperationException(
                                "removeAllViews() is not supported in NTAbsArMarkLayout");
        }

        @Override
        public final void removeView(View view) {
                throw new UnsupportedOperationException(
                                "removeView(View) is not supported in NTAbsArMarkLayout");
        }

        @Override
        public final void removeViewAt(int index) {
                throw new UnsupportedOperationException(
                                "removeViewAt(int) is not supported in NTAbsArMarkLayout");
        }

        /**
         * Unregisters the observer from the previous adapter and registers a new one on the new
         * adapter, whether or not the view is attached, then requests a layout.
         */
        public void setAdapter(ArItemList adapter) {
                if (mAdapter != null && adapterObserver != null) {
                        mAdapter.unregisterObserver(adapterObserver);
                }

                mAdapter = adapter;
                if (mAdapter != null) {
                        adapterObserver = new AdapterObserver();
                        mAdapter.registerObserver(adapterObserver);
                }
                requestLayout();
        }

        /**
         * Copies the viewpoint, so later changes to the caller's object do not move marks until
         * this is called again; null clears the center.
         */
        public void setCenterLocation(ArViewpoint location) {
                if (location == null) {
                        this.centerLocation = null;
                } else {
                        this.centerLocation = new ArViewpoint(location);
                }
                requestLayout();
        }

        /**
         * Measures child with zero padding, using the specs stored by onMeasure and the child's
         * LayoutParams width and height. It needs a prior onMeasure and a child with layout
         * params, and attachMarkView supplies those params for the views it attaches.
         */
        protected void setChildMeasure(View child) {
                child.measure(ViewGroup.getChildMeasureSpec(measuredWidth, 0, child
                                .getLayoutParams().width), ViewGroup.getChildMeasureSpec(
                                measuredHeight, 0, child.getLayoutParams().height));
        }

        /**
         * Each change reported by the adapter leads to a new layout pass; invalidation gets no
         * separate handling.
         */
        private class AdapterObserver extends DataSetObserver {

                @Override
                public void onChanged() {
                        super.onChanged();
                        requestLayout();
                }

        }
}
