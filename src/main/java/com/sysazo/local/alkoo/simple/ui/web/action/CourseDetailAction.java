/*
 * Opens the course detail screen for the id in the courseid query parameter.
 */
package com.sysazo.local.alkoo.simple.ui.web.action;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.course.CourseActivity;

public class CourseDetailAction implements UrlActionHandler {

    private String getCourseId(Context context, Uri uri) {
        String courseId = uri.getQueryParameter("courseid");
        // A missing or empty id shows a long toast and returns null, and handle passes that null
        // straight to createDetailIntent and starts the activity.
        if (TextUtils.isEmpty(courseId)) {
            Toast.makeText(context, R.string.relative_action_course_detail_failed, Toast.LENGTH_LONG).show();
            return null;
        }
        return courseId;
    }

    @Override
    public void handle(WebView view, Context context, Uri uri, FragmentManager fragmentManager) {
        context.startActivity(CourseActivity.createDetailIntent(context, getCourseId(context, uri)));
    }
}
