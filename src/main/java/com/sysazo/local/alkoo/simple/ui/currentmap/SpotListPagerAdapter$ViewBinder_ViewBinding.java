/*
 * Fills the seven view fields of a SpotListPagerAdapter.ViewBinder from one inflated list-item
 * view. unbind nulls them again. The ViewBinder's constructor starts this binding through
 * ButterKnife.bind. Nothing in the adapter calls unbind, so the fields live as long as the page
 * views.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class SpotListPagerAdapter$ViewBinder_ViewBinding implements Unbinder {
  private SpotListPagerAdapter.ViewBinder target;

  public SpotListPagerAdapter$ViewBinder_ViewBinding(SpotListPagerAdapter.ViewBinder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the layout lacks the id or the view has another
    // type. A layout missing any of the seven views therefore fails at bind time, not when text is
    // set.
    target.image = Utils.findRequiredViewAsType(source, R.id.map_spot_list_image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.map_spot_list_name, "field 'name'", TextView.class);
    target.step = Utils.findRequiredViewAsType(source, R.id.map_spot_list_step, "field 'step'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.map_spot_list_time, "field 'time'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.map_spot_list_distance, "field 'distance'", TextView.class);
    target.distanceUnit = Utils.findRequiredViewAsType(source, R.id.map_spot_list_distance_unit, "field 'distanceUnit'", TextView.class);
    target.kcal = Utils.findRequiredViewAsType(source, R.id.map_spot_list_kcal, "field 'kcal'", TextView.class);
  }

  @Override
  public void unbind() {
    SpotListPagerAdapter.ViewBinder target = this.target;
    // A null target means unbind already ran, and repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.step = null;
    target.time = null;
    target.distance = null;
    target.distanceUnit = null;
    target.kcal = null;
  }
}
