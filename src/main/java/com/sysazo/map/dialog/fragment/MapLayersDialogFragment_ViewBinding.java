/*
 * Connects MapLayersDialogFragment to its inflated layout. For each of the four layers it finds
 * the tile view, casts it to CheckableImageView, stores the tile and its label TextView in the
 * fragment, and routes the tile's clicks to onClickNormal through a debouncing listener. The tile
 * views are also kept here so unbind can detach their listeners. unbind clears every field it set,
 * and it can run only once: it nulls target and throws on a second call.
 */
package com.sysazo.map.dialog.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class MapLayersDialogFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; that null is how a second unbind call is detected.
   */
  private MapLayersDialogFragment target;

  /**
   * These four are kept only so unbind can remove the click listeners after the fragment's own
   * fields are cleared.
   */
  private View normalView;

  private View elevationView;

  private View rainfallView;

  private View walkRangeView;

  public MapLayersDialogFragment_ViewBinding(final MapLayersDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The lookup is split from the cast so the same View both fills the field and receives the
    // listener; the quoted text names both uses in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.map_layer_normal, "field 'mLayerNormal' and method 'onClickNormal'");
    // castView fails unless the tile is a CheckableImageView, so the layout must use that nested
    // class for all four tiles.
    target.mLayerNormal = Utils.castView(view, R.id.map_layer_normal, "field 'mLayerNormal'", MapLayersDialogFragment.CheckableImageView.class);
    normalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, which lets the shared onClickNormal tell the tiles apart by id;
        // the debouncing listener filters rapid repeat clicks.
        target.onClickNormal(p0);
      }
    });
    target.mLayerNormalText = Utils.findRequiredViewAsType(source, R.id.map_layer_normal_text, "field 'mLayerNormalText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.map_layer_elevation, "field 'mLayerElevation' and method 'onClickNormal'");
    target.mLayerElevation = Utils.castView(view, R.id.map_layer_elevation, "field 'mLayerElevation'", MapLayersDialogFragment.CheckableImageView.class);
    elevationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNormal(p0);
      }
    });
    target.mLayerElevationText = Utils.findRequiredViewAsType(source, R.id.map_layer_elevation_text, "field 'mLayerElevationText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.map_layer_rainfall, "field 'mLayerRainfall' and method 'onClickNormal'");
    target.mLayerRainfall = Utils.castView(view, R.id.map_layer_rainfall, "field 'mLayerRainfall'", MapLayersDialogFragment.CheckableImageView.class);
    rainfallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNormal(p0);
      }
    });
    target.mLayerRainfallText = Utils.findRequiredViewAsType(source, R.id.map_layer_rainfall_text, "field 'mLayerRainfallText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.map_layer_walk_range, "field 'mLayerWalkRange' and method 'onClickNormal'");
    target.mLayerWalkRange = Utils.castView(view, R.id.map_layer_walk_range, "field 'mLayerWalkRange'", MapLayersDialogFragment.CheckableImageView.class);
    walkRangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNormal(p0);
      }
    });
    target.mLayerWalkRangeText = Utils.findRequiredViewAsType(source, R.id.map_layer_walk_range_text, "field 'mLayerWalkRangeText'", TextView.class);
  }

  @Override
  public void unbind() {
    MapLayersDialogFragment target = this.target;
    // A second call finds target null and throws instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayerNormal = null;
    target.mLayerNormalText = null;
    target.mLayerElevation = null;
    target.mLayerElevationText = null;
    target.mLayerRainfall = null;
    target.mLayerRainfallText = null;
    target.mLayerWalkRange = null;
    target.mLayerWalkRangeText = null;

    // Listeners are removed before the references are dropped, so the tiles no longer reach the
    // fragment through the anonymous listeners.
    normalView.setOnClickListener(null);
    normalView = null;
    elevationView.setOnClickListener(null);
    elevationView = null;
    rainfallView.setOnClickListener(null);
    rainfallView = null;
    walkRangeView.setOnClickListener(null);
    walkRangeView = null;
  }
}
