/*
 * Wires MapConfigDialogFragment to its inflated layout. The constructor finds the spinner and
 * three switches by id, assigns them to the fragment's fields, and hooks the usage view's clicks
 * to onClickUsage through a debouncing listener. unbind clears those fields and the listener.
 */
package com.sysazo.map.dialog.fragment;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class MapConfigDialogFragment_ViewBinding implements Unbinder {
  private MapConfigDialogFragment target;

  private View usageView;

  public MapConfigDialogFragment_ViewBinding(final MapConfigDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mFontSizeSpinner = Utils.findRequiredViewAsType(source, R.id.map_config_font_size_spinner, "field 'mFontSizeSpinner'", Spinner.class);
    target.mZoomButtonSwitch = Utils.findRequiredViewAsType(source, R.id.map_config_zoombutton_switch, "field 'mZoomButtonSwitch'", SwitchCompat.class);
    target.mCursorSwitch = Utils.findRequiredViewAsType(source, R.id.map_config_cursor_switch, "field 'mCursorSwitch'", SwitchCompat.class);
    target.mBuildingSwitch = Utils.findRequiredViewAsType(source, R.id.map_config_building_switch, "field 'mBuildingSwitch'", SwitchCompat.class);
    // Kept in usageView so unbind can remove this listener later.
    view = Utils.findRequiredView(source, R.id.map_config_usage, "method 'onClickUsage'");
    usageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUsage();
      }
    });
  }

  @Override
  public void unbind() {
    MapConfigDialogFragment target = this.target;
    // target is nulled below, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFontSizeSpinner = null;
    target.mZoomButtonSwitch = null;
    target.mCursorSwitch = null;
    target.mBuildingSwitch = null;

    // The listener is removed so the view no longer holds the fragment through the anonymous
    // listener.
    usageView.setOnClickListener(null);
    usageView = null;
  }
}
