/*
 * Connects DiscoveredTreasureFragment to its layout. It assigns mConnection, mGridView and
 * mEmptyView by id and routes grid item clicks, the reload button and the how-to-store link to the
 * fragment's handler methods. The three views that get listeners are kept here so that unbind,
 * called from onDestroyView, can detach them.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.CommonConnectionLayout;

public class DiscoveredTreasureFragment_ViewBinding implements Unbinder {
  private DiscoveredTreasureFragment target;

  private View gridView;

  private View reloadButton;

  private View howToStoreButton;

  public DiscoveredTreasureFragment_ViewBinding(final DiscoveredTreasureFragment target, View source) {
    this.target = target;

    target.mConnection = Utils.findRequiredViewAsType(source, R.id.treasure_discover_connection, "field 'mConnection'", CommonConnectionLayout.class);
    View view;
    // The grid is looked up once as a plain View and then cast for the field, so the same
    // reference also carries the item listener.
    view = Utils.findRequiredView(source, R.id.treasure_discover_grid, "field 'mGridView' and method 'onItemClick'");
    target.mGridView = Utils.castView(view, R.id.treasure_discover_grid, "field 'mGridView'", GridView.class);
    gridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the parent, checked by castParam, and the position reach the fragment; the clicked
        // view and the row id are dropped.
        target.onItemClick(Utils.<AdapterView>castParam(p0, "onItemClick", 0, "onItemClick", 0, AdapterView.class), p2);
      }
    });
    target.mEmptyView = Utils.findRequiredView(source, R.id.treasure_discover_empty, "field 'mEmptyView'");
    view = Utils.findRequiredView(source, R.id.common_connection_layout_connection_reload, "method 'onClickReload'");
    reloadButton = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after a
    // click, so a quick double tap reloads only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReload();
      }
    });
    view = Utils.findRequiredView(source, R.id.treasure_discover_empty_how_to_store, "method 'onClickHowToStore'");
    howToStoreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHowToStore();
      }
    });
  }

  @Override
  public void unbind() {
    DiscoveredTreasureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields and each stored view's listener, so the views cannot call the fragment
    // after this point.
    target.mConnection = null;
    target.mGridView = null;
    target.mEmptyView = null;

    ((AdapterView<?>) gridView).setOnItemClickListener(null);
    gridView = null;
    reloadButton.setOnClickListener(null);
    reloadButton = null;
    howToStoreButton.setOnClickListener(null);
    howToStoreButton = null;
  }
}
