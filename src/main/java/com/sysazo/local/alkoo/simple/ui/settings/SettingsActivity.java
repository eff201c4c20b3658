/*
 * Opens one settings screen chosen by the intent: createIntent stores the SettingsScreen name as
 * the action, and on first creation the activity turns that name back into the enum and shows the
 * matching fragment in the content container.
 */
package com.sysazo.local.alkoo.simple.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.BaseNavigationActivity;
import com.sysazo.local.alkoo.simple.ui.mypage.spot.MyPageSpotFragment;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;

public class SettingsActivity extends BaseNavigationActivity {

    public enum SettingsScreen {
        SPOT,
        DELETE_ALL_RECORD,
    }

    public static Intent createIntent(Context context, SettingsScreen screen) {
        return new Intent(context, SettingsActivity.class)
                .setAction(screen.name());
    }

    private void showFragment(Fragment fragment) {
        FragmentUtils.replaceClearingStack(getSupportFragmentManager(), fragment, R.id.content);
    }

    private void handleIntent(Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        // valueOf throws IllegalArgumentException for an action that is not an exact constant
        // name, so intents should come from createIntent.
        SettingsScreen screen = SettingsScreen.valueOf(intent.getAction());
        switch (screen) {
            case SPOT:
                showFragment(MyPageSpotFragment.newInstance());
                break;
            case DELETE_ALL_RECORD:
                showFragment(DeleteRecordsFragment.newInstance());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // After recreation the fragment manager already restores the shown fragment, so the intent
        // is handled only on a fresh start.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

}
