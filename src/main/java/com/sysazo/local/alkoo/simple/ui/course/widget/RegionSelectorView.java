/*
 * Inflates the region tile layout and reports taps on any tile as the matching Region. Tiles get
 * click handlers only when setOnRegionSelectListener runs, which binds the view of each Region in
 * one pass.
 */
package com.sysazo.local.alkoo.simple.ui.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.course.model.Region;

/**
 * 地方選択Viewで表示されるのはRegionで設定された値。
 */
public class RegionSelectorView extends LinearLayout {

    private OnRegionSelectListener listener = null;

    /**
     * リージョンクリック時に呼ばれるリスナ。
     */
    public interface OnRegionSelectListener {
        void onRegionSelected(Region region);
    }

    public RegionSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_region_selector_view, this);
    }

    private void bindRegionClick(final Region region) {

        // Each Region's view ID must name a FrameLayout in widget_region_selector_view, or the
        // cast or the click setup fails.
        FrameLayout regionView = (FrameLayout)this.findViewById(region.getViewId());
        regionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so the latest listener set is the one called.
                listener.onRegionSelected(region);
            }
        });
    }

    /**
     * リスナーを設定。
     * @param listener {@link OnRegionSelectListener}
     */
    public void setOnRegionSelectListener(OnRegionSelectListener listener) {
        this.listener = listener;

        // Calling this again rebinds every tile, replacing the previous click handlers.
        Region regions[] = Region.values();
        for (Region region : regions) {
            bindRegionClick(region);
        }
    }
}
