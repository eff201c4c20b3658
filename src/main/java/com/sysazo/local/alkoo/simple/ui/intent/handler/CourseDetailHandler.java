/*
 * Opens course detail for the courseID query value, or only shows a failure toast when it is
 * absent.
 */
package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.course.CourseActivity;

public class CourseDetailHandler implements UriHandler {
    private String resolveCourseId(Context context, Uri uri) {
        // getQueryParameter matches the key case-sensitively, so courseid or CourseID count as
        // missing; an empty value is treated like an absent one.
        String courseId = uri.getQueryParameter("courseID");
        if (TextUtils.isEmpty(courseId)) {
            Toast.makeText(context, R.string.relative_action_course_detail_failed, Toast.LENGTH_LONG).show();
            return null;
        }
        return courseId;
    }

    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        String courseId = resolveCourseId(context, uri);
        // A missing id ends with the toast alone: no screen opens, no exception is thrown, and
        // there is no home fallback.
        if (courseId == null) {
            return;
        }
        context.startActivity(CourseActivity.createDetailIntent(context, courseId));
    }
}
