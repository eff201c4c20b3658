/*
 * Looks up the four views of one treasure grid cell by id and stores them in the ViewHolder
 * fields, then clears them again in unbind. ButterKnife.bind(this, view) in the ViewHolder
 * constructor resolves to this class.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class DiscoveredTreasureFragment$TreasureAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiscoveredTreasureFragment.TreasureAdapter.ViewHolder target;

  public DiscoveredTreasureFragment$TreasureAdapter$ViewHolder_ViewBinding(DiscoveredTreasureFragment.TreasureAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type; the quoted
    // text names the field in that message.
    target.image = Utils.findRequiredViewAsType(source, R.id.discovered_treasure_image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.discovered_treasure_name, "field 'name'", TextView.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.discovered_treasure_limit, "field 'limit'", TextView.class);
    target.expired = Utils.findRequiredView(source, R.id.discovered_treasure_expired, "field 'expired'");
  }

  @Override
  public void unbind() {
    DiscoveredTreasureFragment.TreasureAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.limit = null;
    target.expired = null;
  }
}
