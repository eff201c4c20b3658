/*
 * Connects MyBestView's view fields to the children with matching ids and clears them again on
 * unbind. The constructor looks up each id under source through ButterKnife's required-view
 * lookup, which fails if a view is absent or of the wrong type, quoting the field name in the
 * error. unbind releases the references once; a second call throws IllegalStateException.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.report;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class MyBestView_ViewBinding implements Unbinder {
    private MyBestView target;

    /**
     * Uses the view itself as the lookup root, which fits a custom view whose children were
     * inflated into it.
     */
    public MyBestView_ViewBinding(MyBestView target) {
        this(target, target);
    }

    public MyBestView_ViewBinding(MyBestView target, View source) {
        this.target = target;

        // container, noDataText and distanceCalorieArea are plain View fields, so they need no
        // cast and use the untyped lookup.
        target.container = Utils.findRequiredView(source, R.id.view_my_best_container, "field 'container'");
        target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.view_my_best_bg, "field 'backgroundImage'", ImageView.class);
        target.bestDateText = Utils.findRequiredViewAsType(source, R.id.view_my_best_date_text, "field 'bestDateText'", TextView.class);
        target.step = Utils.findRequiredViewAsType(source, R.id.view_my_best_step, "field 'step'", TextView.class);
        target.noDataText = Utils.findRequiredView(source, R.id.view_my_best_nodata_text, "field 'noDataText'");
        target.distanceCalorieArea = Utils.findRequiredView(source, R.id.view_my_best_distance_calorie_area, "field 'distanceCalorieArea'");
        target.distance = Utils.findRequiredViewAsType(source, R.id.view_my_best_distance, "field 'distance'", TextView.class);
        target.calorie = Utils.findRequiredViewAsType(source, R.id.view_my_best_calorie, "field 'calorie'", TextView.class);
        target.photoContainer = Utils.findRequiredViewAsType(source, R.id.view_my_best_photo_container, "field 'photoContainer'", ViewGroup.class);
        target.mapImage = Utils.findRequiredViewAsType(source, R.id.view_my_best_map, "field 'mapImage'", ImageView.class);
        target.photo1 = Utils.findRequiredViewAsType(source, R.id.view_my_best_photo1, "field 'photo1'", ImageView.class);
        target.photo2 = Utils.findRequiredViewAsType(source, R.id.view_my_best_photo2, "field 'photo2'", ImageView.class);
        target.photo3 = Utils.findRequiredViewAsType(source, R.id.view_my_best_photo3, "field 'photo3'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyBestView target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the view's fields are null, so any of its methods that touch them must not
        // run again.
        target.container = null;
        target.backgroundImage = null;
        target.bestDateText = null;
        target.step = null;
        target.noDataText = null;
        target.distanceCalorieArea = null;
        target.distance = null;
        target.calorie = null;
        target.photoContainer = null;
        target.mapImage = null;
        target.photo1 = null;
        target.photo2 = null;
        target.photo3 = null;
    }
}
