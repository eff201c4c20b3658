/*
 * Turns a CourseMapActivity intent into a fragment: course parameters present give a
 * CourseMapFragment, absent parameters fall back to a CurrentMapFragment, and the result goes into
 * R.id.content through FragmentUtils.replaceClearingStack.
 */
package com.sysazo.local.alkoo.simple.ui.map.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.course.CourseMapFragment;
import com.sysazo.local.alkoo.simple.ui.currentmap.CurrentMapFragment;
import com.sysazo.local.alkoo.simple.ui.map.model.CourseMapParams;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;

public class CourseMapDelegate implements MapDelegate {
    private FragmentActivity activity;

    public CourseMapDelegate(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleIntent(Intent intent) {
        // valueOf throws NullPointerException for an intent with no action and
        // IllegalArgumentException for a name that is not a CourseMode, so intents should come
        // from CourseMapActivity.createIntent.
        final CourseMapActivity.CourseMode mode = CourseMapActivity.CourseMode.valueOf(intent.getAction());
        // Key must match CourseMapActivity.createIntent; a missing extra yields null and selects
        // the CurrentMapFragment branch.
        final CourseMapParams paramsSerializable = (CourseMapParams) intent.getSerializableExtra("EXTRA_KEY_COURSE_MAP_PARAMS");
        Fragment fragment;
        switch (mode) {
            case COURSE:
                if (paramsSerializable != null) {
                	fragment = CourseMapFragment.newInstance(paramsSerializable);
                }else{
                    fragment = new CurrentMapFragment();
                }
                break;
            default:
            	fragment = new CurrentMapFragment();
                break;
        }
        FragmentUtils.replaceClearingStack(activity.getSupportFragmentManager(), fragment, R.id.content);
    }
}
