/*
 * Hosts the course screens. Four static factories each build an explicit intent with its own
 * action string and one extra. onCreate passes the launching intent to a CourseIntentHandler that
 * was given this activity, and it does so only on a fresh start, not on recreation with saved
 * state.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.BaseNavigationActivity;
import com.sysazo.local.alkoo.simple.ui.course.model.Region;
import com.sysazo.net.entity.common.CoordinateModel;
import com.sysazo.net.entity.course.summary.CourseRecommendModel;

public class CourseActivity extends BaseNavigationActivity {

    /**
     * Each factory pairs an action with its own extra key. Any code that reads the intent must
     * match both strings exactly.
     */
    public static Intent createDetailIntent(Context context, String courseId) {
        Intent intent = new Intent("action_course_detail");
        intent.setClass(context, CourseActivity.class);
        intent.putExtra("key_detail_course_id", courseId);
        return intent;
    }

    public static Intent createAreaIntent(Context context, Region regionItem) {
        Intent intent = new Intent("action_course_area");
        intent.setClass(context, CourseActivity.class);
        intent.putExtra("key_area_region", regionItem);
        return intent;
    }

    public static Intent createAroundIntent(Context context, CoordinateModel coordinate) {
        Intent intent = new Intent("action_course_around");
        intent.setClass(context, CourseActivity.class);
        intent.putExtra("key_around_coord", coordinate);
        return intent;
    }

    /**
     * Follows the same pattern as a chained builder. The extra key is spelled "summery", and it
     * must be read back with that exact spelling.
     */
    public static Intent createSpecialEditionIntent(Context context, CourseRecommendModel model) {
        return new Intent("action_course_special_edition")
                .setClass(context, CourseActivity.class)
                .putExtra("key_summery_topic", model);
    }

    /**
     * Built by a field initializer, so the handler holds this activity from construction, before
     * onCreate runs.
     */
    private final CourseIntentHandler handler = new CourseIntentHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);

        // Skipping the handler when saved state exists keeps the intent from being processed again
        // after a configuration change or a state restore.
        if (savedInstanceState == null) {
            handler.handle(getIntent());
        }
    }
}
