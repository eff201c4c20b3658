/*
 * Connects SpotDetailFragment's annotated view fields and its two click methods to views in an
 * inflated layout, and undoes that in unbind. The constructor looks up each required id in source,
 * casting it to the field's type. It sends taps on the image container and the show-route view to
 * clickImageContainer and clickShowRouteButton through debouncing listeners. unbind can run only
 * once: it clears target first, and a second call throws.
 */
package com.sysazo.local.alkoo.simple.ui.spot;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class SpotDetailFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null is what marks the bindings as cleared.
     */
    private SpotDetailFragment target;

    /**
     * Kept so unbind can remove the click listeners from these two views.
     */
    private View imageContainerView;
    private View showRouteView;

    public SpotDetailFragment_ViewBinding(final SpotDetailFragment target, View source) {
        this.target = target;

        View view;
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.spot_detail_name, "field 'mNameView'", TextView.class);
        target.mCategoryView = Utils.findRequiredViewAsType(source, R.id.spot_detail_category, "field 'mCategoryView'", TextView.class);
        target.mAddressView = Utils.findRequiredViewAsType(source, R.id.spot_detail_address, "field 'mAddressView'", TextView.class);
        target.mCopyView = Utils.findRequiredViewAsType(source, R.id.spot_detail_copy, "field 'mCopyView'", TextView.class);
        target.mActionListContainer = Utils.findRequiredViewAsType(source, R.id.spot_detail_action_list_container, "field 'mActionListContainer'", ViewGroup.class);
        // This id backs both a field and a click method, so it is looked up once as a plain View
        // and then cast for the field.
        view = Utils.findRequiredView(source, R.id.spot_detail_image_container, "field 'mImageContainer' and method 'clickImageContainer'");
        target.mImageContainer = Utils.castView(view, R.id.spot_detail_image_container, "field 'mImageContainer'", ViewGroup.class);
        imageContainerView = view;
        // The debouncing listener drops rapid repeated taps, so one tap does not push the pager
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickImageContainer();
            }
        });
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.spot_detail_image, "field 'mImageView'", ImageView.class);
        target.mImageNumView = Utils.findRequiredViewAsType(source, R.id.spot_detail_image_num, "field 'mImageNumView'", TextView.class);
        target.mProviderNameView = Utils.findRequiredViewAsType(source, R.id.spot_detail_provider, "field 'mProviderNameView'", TextView.class);
        target.mStepInfoView = Utils.findRequiredView(source, R.id.spot_detail_step_info, "field 'mStepInfoView'");
        target.mStepView = Utils.findRequiredViewAsType(source, R.id.spot_detail_step, "field 'mStepView'", TextView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.spot_detail_time, "field 'mTimeView'", TextView.class);
        target.mDistanceView = Utils.findRequiredViewAsType(source, R.id.spot_detail_distance, "field 'mDistanceView'", TextView.class);
        target.mDistanceUnitView = Utils.findRequiredViewAsType(source, R.id.spot_detail_distance_unit, "field 'mDistanceUnitView'", TextView.class);
        target.mKcalView = Utils.findRequiredViewAsType(source, R.id.spot_detail_kcal, "field 'mKcalView'", TextView.class);
        // The show-route view is bound only for its click, with no field on the fragment.
        view = Utils.findRequiredView(source, R.id.spot_detail_show_route, "method 'clickShowRouteButton'");
        showRouteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShowRouteButton();
            }
        });
    }

    @Override
    public void unbind() {
        SpotDetailFragment target = this.target;
        // A second unbind is an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameView = null;
        target.mCategoryView = null;
        target.mAddressView = null;
        target.mCopyView = null;
        target.mActionListContainer = null;
        target.mImageContainer = null;
        target.mImageView = null;
        target.mImageNumView = null;
        target.mProviderNameView = null;
        target.mStepInfoView = null;
        target.mStepView = null;
        target.mTimeView = null;
        target.mDistanceView = null;
        target.mDistanceUnitView = null;
        target.mKcalView = null;

        // Removing the listeners stops the views from keeping references to the fragment through
        // target.
        imageContainerView.setOnClickListener(null);
        imageContainerView = null;
        showRouteView.setOnClickListener(null);
        showRouteView = null;
    }
}
