/*
 * ButterKnife view binding for RecordMapActivity: it assigns the toolbar view to mToolbar on
 * construction and nulls it again on unbind.
 */
package com.sysazo.local.alkoo.simple.ui.map.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class RecordMapActivity_ViewBinding implements Unbinder {
  private RecordMapActivity target;

  public RecordMapActivity_ViewBinding(RecordMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordMapActivity_ViewBinding(RecordMapActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the layout has no toolbar view.
    target.mToolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
  }

  @Override
  public void unbind() {
    RecordMapActivity target = this.target;
    // Unbinding twice throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
