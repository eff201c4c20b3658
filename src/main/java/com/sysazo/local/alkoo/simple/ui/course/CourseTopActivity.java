/*
 * Activity for the course tab. It builds its own launch intent, picks a layout from the display
 * mode and, on a fresh start only, places a CourseTopFragment in R.id.content. A back key press
 * posts a TabSelectedEvent for the course tab on the event bus before the normal key handling
 * runs.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.events.EventBusHelper;
import app.events.model.TabSelectedEvent;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.BaseNavigationActivity;
import com.sysazo.local.alkoo.simple.ui.display.AnalyticsScreen;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;

/**
 * コース画面（下のタブのコース）。CourseTopFragment を載せる。
 */
public class CourseTopActivity extends BaseNavigationActivity {

    public static Intent createIntent(final Context context) {
        return new Intent(context, CourseTopActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whichever layout the display mode selects must contain R.id.content, or the fragment
        // transaction below has nowhere to go.
        setContentView(AnalyticsScreen.AC_COURSE_TOP.getLayoutId(DisplayModeProvider.getMode(this)));

        // After recreation the fragment restored by the system is used.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, CourseTopFragment.newInstance())
                    .commit();
        }
    }

    /**
     * 端末のバックボタンが押された時の処理
     * タブ選択イベントを通知
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBusHelper.postEvent(new TabSelectedEvent(TabSelectedEvent.TabType.COURSE));
        }
        // Posting the event does not consume the key; the super call still decides what back does
        // and what is returned.
        return super.onKeyDown(keyCode, event);
    }
}
