/*
 * Connects a RouteWalkingFragment to its inflated layout. The constructor finds the step info bar
 * and achievement view by id and writes them into the fragment's fields. It then attaches click
 * listeners to the finish, reroute and AR buttons that call the matching fragment methods. It
 * keeps the three button views so unbind can detach their listeners and null every reference. A
 * second unbind throws IllegalStateException.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.currentmap.widget.ForAchievementStepView;
import com.sysazo.local.alkoo.simple.ui.widget.StepInfoBar;

public class RouteWalkingFragment_ViewBinding implements Unbinder {
  private RouteWalkingFragment target;

  private View viewRouteWalkingFinish;

  private View viewRouteWalkingReroute;

  private View viewRouteWalkingAr;

  public RouteWalkingFragment_ViewBinding(final RouteWalkingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted field name in its message if the id is absent
    // or the view has another type.
    target.mStepInfoBar = Utils.findRequiredViewAsType(source, R.id.route_walking_step_info_bar, "field 'mStepInfoBar'", StepInfoBar.class);
    target.mAchievementStepView = Utils.findRequiredViewAsType(source, R.id.route_walking_achievement_view, "field 'mAchievementStepView'", ForAchievementStepView.class);
    view = Utils.findRequiredView(source, R.id.route_walking_finish, "method 'onClickRouteWalkingFinish'");
    viewRouteWalkingFinish = view;
    // DebouncingOnClickListener forwards a click to doClick and filters rapid repeat taps, so one
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRouteWalkingFinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.route_walking_reroute, "method 'onClickReroute'");
    viewRouteWalkingReroute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReroute();
      }
    });
    view = Utils.findRequiredView(source, R.id.route_walking_ar, "method 'onClickAR'");
    viewRouteWalkingAr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAR();
      }
    });
  }

  @Override
  public void unbind() {
    RouteWalkingFragment target = this.target;
    // A null target means unbind already ran; this is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStepInfoBar = null;
    target.mAchievementStepView = null;

    // Each listener is removed before the view reference is dropped, so the buttons no longer hold
    // the fragment through their listeners.
    viewRouteWalkingFinish.setOnClickListener(null);
    viewRouteWalkingFinish = null;
    viewRouteWalkingReroute.setOnClickListener(null);
    viewRouteWalkingReroute = null;
    viewRouteWalkingAr.setOnClickListener(null);
    viewRouteWalkingAr = null;
  }
}
