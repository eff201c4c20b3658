/*
 * Turns an incoming Intent into the course screen to show: the action string picks which fragment
 * to build, extras supply its argument, and the chosen fragment replaces the content area with the
 * back stack cleared. An unknown action falls back to the course top screen. So does a detail
 * request with an empty id or a special edition request without its model. A missing area region
 * instead falls back to a default region.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import app.analytics.Analytics;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.course.model.Region;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;
import com.sysazo.net.entity.common.CoordinateModel;
import com.sysazo.net.entity.course.summary.CourseRecommendModel;

/**
 * コース用遷移Intentを処理する.
 */
public class CourseIntentHandler {

	/**
	 * Activity whose fragment manager receives the next screen and which is passed as context for
	 * analytics.
	 */
	private FragmentActivity activity;

	public CourseIntentHandler(FragmentActivity apiKeyCheckActivity) {
		activity = apiKeyCheckActivity;
	}

	public void handle(Intent in) {
		final String action = in.getAction();
		final Fragment nextFragment;
		if (TextUtils.equals(action, "action_course_area")) {
			Region area = (Region) in.getSerializableExtra("key_area_region");
			// Without a region extra the prefecture list opens for Region.TOHOKU.
			if (area == null) {
				area = Region.TOHOKU;
			}
			nextFragment = CourseSelectPrefectureFragment.newInstance(area);
		} else if (TextUtils.equals(action, "action_course_around")) {
			CoordinateModel coord = (CoordinateModel) in.getSerializableExtra("key_around_coord");
			nextFragment = CourseSummaryFragment.newInstanceForCoordinate(coord);
		} else if (TextUtils.equals(action, "action_course_detail")) {
			String courseId = in.getStringExtra("key_detail_course_id");
			if (TextUtils.isEmpty(courseId)) {
				nextFragment = CourseTopFragment.newInstance();
			} else {
				nextFragment = CourseDetailFragment.newInstance(courseId);
				// The analytics event is sent only when a detail screen actually opens, with the
				// course id as its label.
				Analytics.sendEventWithLabel(activity, "コース詳細", "コース詳細表示", courseId);
			}
		} else if (TextUtils.equals(action, "action_course_special_edition")) {
			CourseRecommendModel courseSpecial = (CourseRecommendModel) in.getSerializableExtra("key_summery_topic");
			if (null != courseSpecial) {
				nextFragment = CourseSummaryFragment.newInstanceForTopic(courseSpecial);
			} else {
				nextFragment = CourseTopFragment.newInstance();
			}
		} else {
			nextFragment = CourseTopFragment.newInstance();
		}
		FragmentUtils.replaceClearingStack(activity.getSupportFragmentManager(), nextFragment, R.id.content);
	}
}
