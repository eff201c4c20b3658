/*
 * Binds RouteSelectMapFragment's views and callbacks. The pager, FAB, step view, upsell view and
 * upsell image are assigned to the fragment's fields. The pager, FAB and member-register button
 * get listeners that forward to onPageChange, onClickFab and onClickMemberRegister. Each view with
 * a listener is kept so unbind can detach exactly what was added. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.currentmap.widget.ForAchievementStepView;

public class RouteSelectMapFragment_ViewBinding implements Unbinder {

    private RouteSelectMapFragment target;

    private View viewPagerView;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View fabView;
    private View memberRegisterView;

    public RouteSelectMapFragment_ViewBinding(final RouteSelectMapFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.fragment_route_search_result_pager, "field 'mViewPager' and method 'onPageChange'");
        // castView throws with the quoted field description if the view is not a ViewPager, so a
        // layout mismatch fails at bind time.
        target.mViewPager = Utils.castView(view, R.id.fragment_route_search_result_pager, "field 'mViewPager'", ViewPager.class);
        viewPagerView = view;
        // Only onPageSelected is forwarded and the scroll callbacks do nothing, so onPageChange
        // runs once per newly selected page, including pages chosen with setCurrentItem.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                target.onPageChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
        view = Utils.findRequiredView(source, R.id.use_route_fab, "field 'mFab' and method 'onClickFab'");
        target.mFab = Utils.castView(view, R.id.use_route_fab, "field 'mFab'", FloatingActionButton.class);
        fabView = view;
        // Debouncing drops rapid repeat taps, so a double tap does not push the walking screen
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFab();
            }
        });
        // The step view and the upsell image get no listener, so no view reference is kept for
        // them.
        target.mAchievementStepView = Utils.findRequiredViewAsType(source, R.id.route_select_achievement_view, "field 'mAchievementStepView'", ForAchievementStepView.class);
        view = Utils.findRequiredView(source, R.id.route_select_induce_view, "field 'mInduceView'");
        target.mInduceView = view;
        target.mInduceImage = Utils.findRequiredViewAsType(source, R.id.route_select_induce_image, "field 'mInduceImage'", ImageView.class);
        // The register button has no field in the fragment; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.route_select_member_register, "method 'onClickMemberRegister'");
        memberRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMemberRegister();
            }
        });
    }

    @Override
    public void unbind() {
        RouteSelectMapFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields are cleared, which is what makes a repeated unbind
        // fail the null check.
        this.target = null;

        target.mViewPager = null;
        target.mFab = null;
        target.mAchievementStepView = null;
        target.mInduceView = null;
        target.mInduceImage = null;

        ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
        // The removal just above needs the same listener instance that was stored at bind time.
        // Both references are then dropped so the binding no longer holds the pager.
        pageChangeListener = null;
        viewPagerView = null;
        fabView.setOnClickListener(null);
        fabView = null;
        memberRegisterView.setOnClickListener(null);
        // Once unbind finishes, the binding holds no views, listeners or target.
        memberRegisterView = null;
    }
}
