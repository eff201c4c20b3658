/*
 * Binds the help list of HelpTopFragment. The constructor finds the required list view, casts it
 * to ListView for the field, and routes item clicks to onHelpListItemClick with the clicked
 * position. unbind clears the field and the listener, and throws if called a second time.
 */
package com.sysazo.local.alkoo.simple.ui.help;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class HelpTopFragment_ViewBinding implements Unbinder {
  private HelpTopFragment target;

  private View listView;

  public HelpTopFragment_ViewBinding(final HelpTopFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.help_list, "field 'mHelpList' and method 'onHelpListItemClick'");
    target.mHelpList = Utils.castView(view, R.id.help_list, "field 'mHelpList'", ListView.class);
    // The view is kept separately because unbind must remove the item click listener after the
    // fragment's field has been cleared.
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onHelpListItemClick(position);
      }
    });
  }

  @Override
  public void unbind() {
    HelpTopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHelpList = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
  }
}
