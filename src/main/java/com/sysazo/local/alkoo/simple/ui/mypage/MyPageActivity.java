/*
 * Shows one of three my-page screens, chosen by the Intent action, which carries the name of a
 * MyPageAction constant set by the factory methods. handleIntent turns that name back into the
 * constant and puts the matching fragment into R.id.content through FragmentUtils.
 */
package com.sysazo.local.alkoo.simple.ui.mypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.BaseNavigationActivity;
import com.sysazo.local.alkoo.simple.ui.mypage.mileage.DiscoveredTreasureFragment;
import com.sysazo.local.alkoo.simple.ui.mypage.mileage.PointHistoryFragment;
import com.sysazo.local.alkoo.simple.ui.mypage.report.TotalDistanceListFragment;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;

public class MyPageActivity extends BaseNavigationActivity {

    public static Intent createIntent(final Context context, final MyPageAction action) {
        // The constant's name is used as the action so that valueOf in handleIntent can recover
        // it.
        return new Intent(context, MyPageActivity.class).setAction(action.name());
    }

    public static Intent createDistanceIntent(final Context context, final float distance) {
        // The kilometre value is read back under the same key in handleIntent, which defaults to 0
        // when it is missing.
        return createIntent(context, MyPageAction.TOTAL_DISTANCE_LIST).putExtra("EXTRA_DISTANCE_KM_FLOAT", distance);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypage);

        // On recreation the fragment manager restores the fragment already shown, so the intent is
        // handled only on a fresh start.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    private void showFragment(final Fragment fragment) {
        FragmentUtils.replaceClearingStack(getSupportFragmentManager(), fragment, R.id.content);
    }

    /**
     * 入ってくるIntentの従ってFragmentを表示する
     */
    private void handleIntent(final Intent intent) {
        // A missing intent or an empty action leaves the content area empty.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        // valueOf throws IllegalArgumentException for an action that names no constant.
        final MyPageAction action = MyPageAction.valueOf(intent.getAction());
        switch (action) {
            case TOTAL_DISTANCE_LIST:
                showFragment(TotalDistanceListFragment.newInstance(intent.getFloatExtra("EXTRA_DISTANCE_KM_FLOAT", 0)));
                break;
            case MILEAGE_POINT_HISTORY:
                showFragment(PointHistoryFragment.newInstance());
                break;
            case MILEAGE_DISCOVER_TREASURE:
                showFragment(DiscoveredTreasureFragment.newInstance());
                break;
        }
    }

    public enum MyPageAction {
        MILEAGE_POINT_HISTORY,
        MILEAGE_DISCOVER_TREASURE,
        TOTAL_DISTANCE_LIST
    }
}
