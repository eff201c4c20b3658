/*
 * Binds SpotDetailImageFragment's pager field to the required view in an inflated layout and sets
 * it to null again on unbind, which may run only once.
 */
package com.sysazo.local.alkoo.simple.ui.spot;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class SpotDetailImageFragment_ViewBinding implements Unbinder {
    private SpotDetailImageFragment target;

    public SpotDetailImageFragment_ViewBinding(SpotDetailImageFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.spot_detail_image_view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        SpotDetailImageFragment target = this.target;
        // A second unbind throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
    }
}
