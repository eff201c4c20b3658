/*
 * Connects a SingleSpotMapFragment to its inflated layout. The constructor assigns the bottom spot
 * view and attaches a click listener to the FAB that calls onFabClick. unbind clears the field and
 * the listener, and a second call throws IllegalStateException.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.BottomSpotView;

public class SingleSpotMapFragment_ViewBinding implements Unbinder {
  private SingleSpotMapFragment target;

  private View viewSingleSpotFab;

  public SingleSpotMapFragment_ViewBinding(final SingleSpotMapFragment target, View source) {
    this.target = target;

    View view;
    target.mBottomSpotView = Utils.findRequiredViewAsType(source, R.id.single_spot_bottom_view, "field 'mBottomSpotView'", BottomSpotView.class);
    view = Utils.findRequiredView(source, R.id.single_spot_fab, "method 'onFabClick'");
    viewSingleSpotFab = view;
    // Click handling is debounced, so a quick double tap on the FAB opens the route screen only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick();
      }
    });
  }

  @Override
  public void unbind() {
    SingleSpotMapFragment target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomSpotView = null;

    viewSingleSpotFab.setOnClickListener(null);
    viewSingleSpotFab = null;
  }
}
