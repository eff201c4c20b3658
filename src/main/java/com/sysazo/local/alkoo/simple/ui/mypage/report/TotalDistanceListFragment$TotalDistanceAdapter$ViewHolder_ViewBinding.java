/*
 * Fills a list row holder's icon, name, distance and great fields from the row view by id and
 * clears them on unbind. Each lookup is required and type-checked, so a row layout missing one of
 * these ids fails as soon as the holder is created.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class TotalDistanceListFragment$TotalDistanceAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TotalDistanceListFragment.TotalDistanceAdapter.ViewHolder target;

    public TotalDistanceListFragment$TotalDistanceAdapter$ViewHolder_ViewBinding(TotalDistanceListFragment.TotalDistanceAdapter.ViewHolder target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.total_distance_list_item_icon, "field 'icon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.total_distance_list_item_name, "field 'name'", TextView.class);
        target.distance = Utils.findRequiredViewAsType(source, R.id.total_distance_list_item_distance, "field 'distance'", TextView.class);
        target.great = Utils.findRequiredViewAsType(source, R.id.total_distance_list_item_great, "field 'great'", ImageView.class);
    }

    @Override
    public void unbind() {
        TotalDistanceListFragment.TotalDistanceAdapter.ViewHolder target = this.target;
        // target is nulled before the fields, so a second unbind finds it null and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.name = null;
        target.distance = null;
        target.great = null;
    }
}
