/*
 * ButterKnife binding for the pager adapter's ViewBinder. It looks up the eight summary views of
 * one unlocked route page in the inflated item view and assigns them to the holder's
 * package-private fields. unbind nulls those fields and the stored target. Every lookup is
 * required, so the source must be an unlocked route_result_info_item layout; the locked layout is
 * never bound this way.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class RouteResultInfoPagerAdapter$ViewBinder_ViewBinding implements Unbinder {
  private RouteResultInfoPagerAdapter.ViewBinder target;

  /**
   * The source is the inflated page view passed to ViewBinder's constructor.
   */
  public RouteResultInfoPagerAdapter$ViewBinder_ViewBinding(RouteResultInfoPagerAdapter.ViewBinder target,
      View source) {
    this.target = target;

    // The typed lookups fail when the view is missing or is not a TextView.
    target.priority = Utils.findRequiredViewAsType(source, R.id.route_result_info_priority, "field 'priority'", TextView.class);
    target.step = Utils.findRequiredViewAsType(source, R.id.route_result_info_step, "field 'step'", TextView.class);
    target.stepUnit = Utils.findRequiredViewAsType(source, R.id.route_result_info_step_unit, "field 'stepUnit'", TextView.class);
    // achievable is only shown or hidden, so it is bound as a plain View.
    target.achievable = Utils.findRequiredView(source, R.id.route_result_info_achievable, "field 'achievable'");
    target.time = Utils.findRequiredViewAsType(source, R.id.route_result_info_time, "field 'time'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.route_result_info_distance, "field 'distance'", TextView.class);
    target.distanceUnit = Utils.findRequiredViewAsType(source, R.id.route_result_info_distance_unit, "field 'distanceUnit'", TextView.class);
    target.kcal = Utils.findRequiredViewAsType(source, R.id.route_result_info_kcal, "field 'kcal'", TextView.class);
  }

  @Override
  public void unbind() {
    RouteResultInfoPagerAdapter.ViewBinder target = this.target;
    // Guards against unbinding twice, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priority = null;
    target.step = null;
    target.stepUnit = null;
    target.achievable = null;
    target.time = null;
    target.distance = null;
    target.distanceUnit = null;
    target.kcal = null;
  }
}
