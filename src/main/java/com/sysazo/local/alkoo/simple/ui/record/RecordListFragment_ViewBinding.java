/*
 * Connects RecordListFragment to its inflated layout. The constructor looks up each required view
 * by id, assigns it to the fragment's field, and attaches the list item listener and the reload
 * click listener, both of which call back into the fragment. unbind undoes this by clearing the
 * fields and detaching both listeners, and it can run only once.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.CommonConnectionLayout;

public class RecordListFragment_ViewBinding implements Unbinder {
  private RecordListFragment target;

  /**
   * Views that carry listeners are kept here so unbind can detach them after the fragment's fields
   * are cleared.
   */
  private View reloadView;
  private View listView;

  public RecordListFragment_ViewBinding(final RecordListFragment target, View source) {
    this.target = target;

    target.mConnectionLayout = Utils.findRequiredViewAsType(source, R.id.record_list_connection, "field 'mConnectionLayout'", CommonConnectionLayout.class);
    target.mContent = Utils.findRequiredView(source, R.id.record_list_content, "field 'mContent'");
    View view;
    // The same list view serves as the mListView field and as the source of item clicks, so it is
    // found once and then cast.
    view = Utils.findRequiredView(source, R.id.record_list_list_view, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.record_list_list_view, "field 'mListView'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(position);
      }
    });
    target.mTotalStepText = Utils.findRequiredViewAsType(source, R.id.record_list_total_step, "field 'mTotalStepText'", TextView.class);
    target.mMaxStepText = Utils.findRequiredViewAsType(source, R.id.record_list_max_step, "field 'mMaxStepText'", TextView.class);
    target.mAverageStepText = Utils.findRequiredViewAsType(source, R.id.record_list_average_step, "field 'mAverageStepText'", TextView.class);
    target.mNoDataView = Utils.findRequiredView(source, R.id.record_list_no_data_text, "field 'mNoDataView'");
    // The reload button belongs to the connection layout but is looked up from the fragment's root
    // view.
    view = Utils.findRequiredView(source, R.id.common_connection_layout_connection_reload, "method 'onClickReload'");
    reloadView = view;
    // DebouncingOnClickListener drops taps that follow too closely, so one tap posts one
    // CourseEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickReload();
      }
    });
  }

  @Override
  public void unbind() {
    RecordListFragment target = this.target;
    // The target is cleared first, so a second unbind throws instead of running on fields already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConnectionLayout = null;
    target.mContent = null;
    target.mListView = null;
    target.mTotalStepText = null;
    target.mMaxStepText = null;
    target.mAverageStepText = null;
    target.mNoDataView = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;

  }
}
