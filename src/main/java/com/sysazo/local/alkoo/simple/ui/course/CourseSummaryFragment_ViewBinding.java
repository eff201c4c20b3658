/*
 * Connects a CourseSummaryFragment to its inflated layout. The constructor looks up the list,
 * error and progress views by id, stores them in the fragment's fields, and sends list item clicks
 * to onCourseSelected. unbind must follow the constructor once. It nulls the fields and removes
 * the click listener, so the views no longer reach the fragment.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

/**
 * Binds the fragment's views and the list's item click to the inflated layout, and clears them
 * again in unbind.
 */
public class CourseSummaryFragment_ViewBinding implements Unbinder {
    private CourseSummaryFragment target;

    /**
     * Kept so that unbind can remove the item click listener from the same view it was set on.
     */
    private View listView;

    public CourseSummaryFragment_ViewBinding(final CourseSummaryFragment target, View source) {
        this.target = target;

        View view;
        // The description text only appears in the exception thrown when the layout has no view
        // with this id.
        view = Utils.findRequiredView(source, R.id.course_summary_list, "field 'mListView' and method 'onCourseSelected'");
        target.mListView = Utils.castView(view, R.id.course_summary_list, "field 'mListView'", ListView.class);
        listView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Only the row position is passed on; the clicked item view and the row id are
                // dropped.
                target.onCourseSelected(position);
            }
        });
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.course_summary_communication_error_view, "field 'mErrorView'", TextView.class);
        target.mProgressView = Utils.findRequiredView(source, R.id.course_summary_progress_bar, "field 'mProgressView'");
    }

    @Override
    public void unbind() {
        CourseSummaryFragment target = this.target;
        // unbind may run only once, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mErrorView = null;
        target.mProgressView = null;

        ((AdapterView<?>) listView).setOnItemClickListener(null);
        listView = null;
    }
}
