/*
 * Lays out one child view per AR mark, placing each at the screen point where the camera projects
 * the mark's location. The camera is created on attach and destroyed on detach. Each onLayout
 * refreshes it from the current bounds and viewpoint before projecting. Marks are copied, given
 * distances from the viewpoint and sorted by distance. Each view is then attached, scaled,
 * measured and anchored. Views that cannot be projected or land outside the visible area are
 * hidden, and their item is told its distance and relative bearing. Finally the attached views go
 * to restoreViews, keyed by item.
 */
package com.sysazo.components.mobilevision.ar;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NTArMarkLayout extends AbsArMarkLayout {

    /**
     * Native-backed camera, non-null only between attach and detach.
     */
    private NTNvArCamera camera;

    public NTArMarkLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sorts a copy, so the adapter's own list keeps its order.
     */
    private List<ArItem> prepareMarks(final ArViewpoint location, final List<ArItem> items) {
        List<ArItem> localMarks = new ArrayList<ArItem>(items);
        updateDistances(location.getLocation(), localMarks);
        sortByDistance(localMarks);
        return localMarks;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (camera == null) {
            camera = new NTNvArCamera(getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (camera != null) {
            camera.destroy();
        }
        camera = null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reads the field once, so the whole pass uses one viewpoint.
        ArViewpoint centerLocation = this.centerLocation;
        invalidate();
        // With no viewpoint or no items, every child is removed and the camera is left untouched.
        if (centerLocation == null || mAdapter == null || mAdapter.isEmpty()) {
            removeAllViewsInLayout();
            return;
        }
        Map<ArItem, View> viewSet = new HashMap<ArItem, View>();
        List<ArItem> localMarks = prepareMarks(centerLocation, mAdapter.getItems());
        camera.setClientRect(this.bounds);
        camera.updateCamera(centerLocation);
        // Children are detached before the loop, which attaches only the views for the current
        // marks.
        detachAllViewsFromParent();
        for (ArItem item : localMarks) {
            View view = attachMarkView(item);
            viewSet.put(item, view);
            PointF screen = camera.worldToClient(item.getLocation());
            int relativeAngle = getRelativeBearing(centerLocation, item);
            // A null projection means the camera could not place the mark. The view is hidden, but
            // the item still receives its distance and bearing.
            if (screen == null) {
                view.setVisibility(View.GONE);
                item.onSizeChanged((int) item.getDistance(), relativeAngle);
                continue;
            }
            view.setVisibility(View.VISIBLE);
            item.applyScale(view, (int) item.getDistance());
            // applyScale may hide the view itself. Such views are skipped without being measured
            // or laid out.
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            setChildMeasure(view);
            Rect anchorRect = createAnchoredRect(item.getAlignment(), screen, view.getMeasuredWidth(), view.getMeasuredHeight());
            // If the anchored rectangle is not visible, the view is hidden instead of laid out,
            // and the item is still told its size inputs.
            if (!isVisible(anchorRect)) {
                view.setVisibility(View.GONE);
                item.onSizeChanged((int) item.getDistance(), relativeAngle);
                continue;
            }
            view.layout(anchorRect.left, anchorRect.top, anchorRect.right, anchorRect.bottom);
        }
        clearViews();
        restoreViews(viewSet);
    }

}
