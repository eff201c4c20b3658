/*
 * ButterKnife view binding for CurrentMapActivity: construction assigns the bottom_navigation view
 * to mBottomBar, and unbind clears it again.
 */
package com.sysazo.local.alkoo.simple.ui.map.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class CurrentMapActivity_ViewBinding implements Unbinder {
  private CurrentMapActivity target;

  public CurrentMapActivity_ViewBinding(CurrentMapActivity target) {
    // Without an explicit source view, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public CurrentMapActivity_ViewBinding(CurrentMapActivity target, View source) {
    this.target = target;

    target.mBottomBar = Utils.findRequiredView(source, R.id.bottom_navigation, "field 'mBottomBar'");
  }

  @Override
  public void unbind() {
    CurrentMapActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomBar = null;
  }
}
