/*
 * Fills the card, name and address fields of a RecordSpotPagerAdapter.ViewBinder from a spot
 * item's view, and clears them again. The constructor looks each view up by id and fails, quoting
 * the field name, when one is absent; name and address must also be TextViews. unbind nulls the
 * target before the fields, so a second call throws.
 */
package com.sysazo.local.alkoo.simple.ui.record.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class RecordSpotPagerAdapter$ViewBinder_ViewBinding implements Unbinder {
  private RecordSpotPagerAdapter.ViewBinder target;

  public RecordSpotPagerAdapter$ViewBinder_ViewBinding(RecordSpotPagerAdapter.ViewBinder target,
      View source) {
    this.target = target;

    target.cardView = Utils.findRequiredView(source, R.id.record_map_spot_card, "field 'cardView'");
    target.name = Utils.findRequiredViewAsType(source, R.id.record_map_spot_name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.record_map_spot_address, "field 'address'", TextView.class);
  }

  @Override
  public void unbind() {
    RecordSpotPagerAdapter.ViewBinder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.name = null;
    target.address = null;
  }
}
