/*
 * Picks the record screen fragment to show from an Intent's action string. Each branch reads that
 * action's extras and builds the matching fragment. The fragment then replaces whatever is in
 * R.id.content, with the back stack cleared. Any other action, including a null one, shows the
 * record list for a default-constructed YearMonth.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import app.common.YearMonth;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;

import java.util.Date;

public class RecordIntentRouter {

    private FragmentActivity activity;

    public RecordIntentRouter(FragmentActivity activity) {
        this.activity = activity;
    }

    public void showFragmentForIntent(Intent intent) {
        Fragment fragment;
        String action = intent.getAction();
        if (TextUtils.equals(action, "action_record_detail")) {
            Date date = (Date) intent.getSerializableExtra("key_detail_date");
            fragment = RecordDetailFragment.newInstance(date);
        } else if (TextUtils.equals(action, "action_pre_record_graph")) {
            YearMonth yearMonth = (YearMonth) intent.getSerializableExtra("key_year_month");
            // A missing term extra defaults to 1.
            int term = intent.getIntExtra("key_term", 1);
            fragment = PreRecordGraphFragment.newInstance(yearMonth, term);
        } else if (TextUtils.equals(action, "action_record_post_data")) {
            Date date = (Date) intent.getSerializableExtra("key_detail_date");
            fragment = RecordDataPostFragment.newInstance(date);
        } else {
            fragment = RecordListFragment.newInstance(new YearMonth());
        }
        FragmentUtils.replaceClearingStack(activity.getSupportFragmentManager(), fragment, R.id.content);
    }
}
