/*
 * Pairs each screen with two layout resources, one for the normal display mode and one for the
 * senior mode, so callers pick a layout by passing the current DisplayMode.
 */
package com.sysazo.local.alkoo.simple.ui.display;

import com.sysazo.local.alkoo.simple.R;

public enum AnalyticsScreen {

    /**
     * Constants prefixed AC_ map activity layouts; the rest map fragment or list-item layouts.
     */
    AC_HOME(R.layout.activity_home, R.layout.activity_home_senior),
    AC_RECORD_TOP(R.layout.activity_record_top, R.layout.activity_record_top_senior),
    AC_MAP(R.layout.activity_current_map, R.layout.activity_current_map_senior),
    AC_COURSE_TOP(R.layout.activity_course_top, R.layout.activity_course_top_senior),
    AC_MYPAGE_TOP(R.layout.activity_mypage_top, R.layout.activity_mypage_top_senior),

    HOME(R.layout.fragment_home, R.layout.fragment_home_senior),
    COURSE_TOP(R.layout.fragment_course_top, R.layout.fragment_course_top_senior),
    COURSE_PICKUP_COURSE(R.layout.widget_pickup_course_item, R.layout.widget_pickup_course_item_senior),
    COURSE_PICKUP_TOPIC(R.layout.widget_pickup_topic_item, R.layout.widget_pickup_topic_item_senior),
    COURSE_SUMMERY_ITEM(R.layout.course_summary_list_item, R.layout.course_summary_list_item_senior),
    COURSE_DETAIL(R.layout.fragment_course_detail, R.layout.fragment_course_detail_senior),
    SPOT_DETAIL(R.layout.fragment_spot_detail, R.layout.fragment_spot_detail_senior),
    SPOT_EDIT_SELECT_CANDIDATE(R.layout.fragment_spot_edit_select_candidate, R.layout.fragment_spot_edit_select_candidate_senior),
    SETTINGS_PERSONAL(R.layout.fragment_settings_personal, R.layout.fragment_settings_personal_senior);

    AnalyticsScreen(int normalLayoutId, int seniorLayoutId) {
        this.normalLayoutId = normalLayoutId;
        this.seniorLayoutId = seniorLayoutId;
    }

    /**
     * Any mode other than SENIOR, including null, gets the normal layout; for example AC_HOME with
     * NORMAL yields activity_home and with SENIOR yields activity_home_senior.
     */
    public int getLayoutId(DisplayMode mode) {
        return mode == DisplayMode.SENIOR ? seniorLayoutId : normalLayoutId;
    }

    public int normalLayoutId;

    public int seniorLayoutId;

}
