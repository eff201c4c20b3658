/*
 * Binds the list, error and progress views of the prefecture selection screen, and routes a tapped
 * list row to onPrefectureSelected with its position. The list view is both a field and the
 * item-click source, so it is looked up once and type-checked by castView. unbind nulls the three
 * fields, removes the item-click listener and throws if it is called again.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class CourseSelectPrefectureFragment_ViewBinding implements Unbinder {
    private CourseSelectPrefectureFragment target;

    private View viewPrefectureList;

    public CourseSelectPrefectureFragment_ViewBinding(final CourseSelectPrefectureFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.course_select_prefecture_list, "field 'mListView' and method 'onPrefectureSelected'");
        target.mListView = Utils.castView(view, R.id.course_select_prefecture_list, "field 'mListView'", ListView.class);
        viewPrefectureList = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The row view and id are dropped; only the position reaches the fragment, which reads
            // the item from its own adapter.
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onPrefectureSelected(position);
            }
        });
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.course_select_prefecture_communication_error_view, "field 'mErrorView'", TextView.class);
        target.mProgressView = Utils.findRequiredView(source, R.id.course_select_prefecture_progress_bar, "field 'mProgressView'");
    }

    @Override
    public void unbind() {
        CourseSelectPrefectureFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled first, and then the item-click listener is removed, since its
        // handler captures the fragment.
        target.mListView = null;
        target.mErrorView = null;
        target.mProgressView = null;

        ((AdapterView<?>)viewPrefectureList).setOnItemClickListener(null);
        viewPrefectureList = null;
    }
}
