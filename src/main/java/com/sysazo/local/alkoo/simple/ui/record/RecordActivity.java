/*
 * Builds explicit intents that open this activity in one of three modes, each marked by its own
 * action string. On first creation it hands the received intent to the router, which puts the
 * matching fragment on screen. The detail and post intents carry a Date under the same key, while
 * the graph intent carries a YearMonth and an int term.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.common.YearMonth;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.BaseNavigationActivity;

import java.util.Date;

/**
 * 記録の詳細・グラフ・記録送信を表示する画面. The intent action selects which one
 * RecordIntentRouter shows.
 */
public class RecordActivity extends BaseNavigationActivity {

    /**
     * The action string and extra keys written here must match what RecordIntentRouter reads.
     */
    public static Intent createIntent(Context context, Date date) {
        Intent intent = new Intent("action_record_detail");
        // setClass makes the intent explicit, so the custom action only labels the mode and never
        // resolves to another app's component.
        intent.setClass(context, RecordActivity.class);
        intent.putExtra("key_detail_date", date);
        return intent;
    }

    public static Intent createGraphIntent(Context context, YearMonth yearMonth, int term) {
        Intent intent = new Intent("action_pre_record_graph");
        intent.setClass(context, RecordActivity.class);
        intent.putExtra("key_year_month", yearMonth);
        intent.putExtra("key_term", term);
        return intent;
    }

    public static Intent createPostIntent(Context context, Date date) {
        Intent intent = new Intent("action_record_post_data");
        intent.setClass(context, RecordActivity.class);
        intent.putExtra("key_detail_date", date);
        return intent;
    }

    /**
     * Created together with the activity, so the router belongs to this instance and is built
     * again on recreation.
     */
    private final RecordIntentRouter router = new RecordIntentRouter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);

        // The intent is handled only on first creation. After recreation the fragments restored by
        // the system are used, so no duplicate is added.
        if (savedInstanceState == null) {
            router.showFragmentForIntent(getIntent());
        }
    }
}
