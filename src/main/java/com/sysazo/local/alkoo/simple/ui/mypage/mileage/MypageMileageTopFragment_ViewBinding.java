/*
 * Connects the mileage top fragment's view fields and click handlers to views in its inflated
 * layout, and undoes that on unbind. The constructor finds each required view by id, fills six
 * fields, and wires five clickable views through debouncing listeners that call the matching
 * fragment methods. Each clickable view is kept in a field so unbind can detach its listener.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.CommonConnectionLayout;

public class MypageMileageTopFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private MypageMileageTopFragment target;

  private View reloadView;

  private View findTreasureView;

  private View pointHistoryView;

  private View discoveredTreasureView;

  private View helpView;

  public MypageMileageTopFragment_ViewBinding(final MypageMileageTopFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView call throws when the id is missing or has the wrong type, and the
    // description string names the field or method in the error.
    target.mConnectionLayout = Utils.findRequiredViewAsType(source, R.id.mileage_connection, "field 'mConnectionLayout'", CommonConnectionLayout.class);
    target.mContentView = Utils.findRequiredView(source, R.id.mileage_content, "field 'mContentView'");
    target.mPointView = Utils.findRequiredViewAsType(source, R.id.mileage_point, "field 'mPointView'", TextView.class);
    target.mFindPointText = Utils.findRequiredViewAsType(source, R.id.mileage_find_treasure_point, "field 'mFindPointText'", TextView.class);
    target.mHelpBadge = Utils.findRequiredView(source, R.id.mileage_help_badge, "field 'mHelpBadge'");
    target.mTreasureListContainer = Utils.findRequiredViewAsType(source, R.id.mileage_treasure_list_container, "field 'mTreasureListContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.common_connection_layout_connection_reload, "method 'onClickReload'");
    reloadView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // starts only one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReload();
      }
    });
    view = Utils.findRequiredView(source, R.id.mileage_find_treasure, "method 'onClickFindTreasure'");
    findTreasureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFindTreasure();
      }
    });
    view = Utils.findRequiredView(source, R.id.mileage_point_history, "method 'onClickPointHistory'");
    pointHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPointHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.mileage_discovered_treasure, "method 'onClickFoundTreasure'");
    discoveredTreasureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFoundTreasure();
      }
    });
    view = Utils.findRequiredView(source, R.id.mileage_help, "method 'onClickHelp'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelp();
      }
    });
  }

  @Override
  public void unbind() {
    MypageMileageTopFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the fragment holds no views after its view is destroyed.
    target.mConnectionLayout = null;
    target.mContentView = null;
    target.mPointView = null;
    target.mFindPointText = null;
    target.mHelpBadge = null;
    target.mTreasureListContainer = null;

    // Removing listeners drops the views' references back to the fragment.
    reloadView.setOnClickListener(null);
    reloadView = null;
    findTreasureView.setOnClickListener(null);
    findTreasureView = null;
    pointHistoryView.setOnClickListener(null);
    pointHistoryView = null;
    discoveredTreasureView.setOnClickListener(null);
    discoveredTreasureView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
