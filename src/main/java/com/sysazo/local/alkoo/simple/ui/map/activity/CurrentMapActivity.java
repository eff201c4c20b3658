/*
 * Main map screen with a bottom navigation bar. On first create CurrentMapDelegate fills
 * R.id.content with a CurrentMapFragment; on recreation only the bar's visibility is restored from
 * the saved bundle. Fragments can toggle the bar, and both the footer callback and the back key
 * unwind the fragment back stack.
 */
package com.sysazo.local.alkoo.simple.ui.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.currentmap.RouteSelectMapFragment;
import com.sysazo.local.alkoo.simple.ui.currentmap.RouteWalkingFragment;
import com.sysazo.local.alkoo.simple.ui.display.AnalyticsScreen;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;
import com.sysazo.local.alkoo.simple.ui.personal.myspot.EditMySpotMapFragment;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;
import com.sysazo.local.alkoo.simple.ui.widget.SimpleCallback;

import app.events.EventBusHelper;
import app.events.model.TabSelectedEvent;

/**
 * 地図画面Activity.
 */
public class CurrentMapActivity extends BaseMapActivity implements EditMySpotMapFragment.FooterListener, SimpleCallback {
    /**
     * Bundle key for the bottom bar's visibility, written in onSaveInstanceState and read in
     * onCreate.
     */
    private static final String BUNDLE_BOTTOM_BAR_VISIBILITY = "BUNDLE_BOTTOM_BAR_VISIBILITY";

    public static Intent createIntent(Context context) {
        return new Intent(context, CurrentMapActivity.class);
    }

    @BindView(R.id.bottom_navigation)
    View mBottomBar;

    @Override
    MapDelegate createDelegate() {
        return new CurrentMapDelegate(this);
    }

    /**
     * ボトムバの表示状態を設定します.
     */
    public void setBottomBarVisible(boolean visible) {
        // Null when called before ButterKnife.bind in onCreate or after the binding is cleared, in
        // which case the call does nothing.
        if (mBottomBar != null) {
            mBottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * ルート選択の地図画面まで戻ります.
     */
    @Override
    public void onAction() {
        // Passes RouteSelectMapFragment's class name as the back-stack name to
        // FragmentUtils.popBackStackInclusive.
        FragmentUtils.popBackStackInclusive(getSupportFragmentManager(), RouteSelectMapFragment.class.getName());
    }

    @Override
    public void onFinished() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout comes from the current display mode, and it must be set before
        // ButterKnife.bind, which looks the bottom bar up in the window's views.
        setContentView(AnalyticsScreen.AC_MAP.getLayoutId(DisplayModeProvider.getMode(this)));
        ButterKnife.bind(this);

        if (savedInstanceState == null) {
            getMapDelegate().handleIntent(getIntent());
        } else {
            // getBoolean yields false when the key is absent, which would hide the bar.
            final boolean isBottomBarVisible = savedInstanceState.getBoolean(BUNDLE_BOTTOM_BAR_VISIBILITY);
            mBottomBar.setVisibility(isBottomBarVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Posted for every back press, before the content fragment is checked.
            EventBusHelper.postEvent(new TabSelectedEvent(TabSelectedEvent.TabType.MAP));
            Fragment fragment = FragmentUtils.findFragment(getSupportFragmentManager(), R.id.content);
            if (fragment instanceof RouteWalkingFragment) {
                this.onAction();
                // Skips super.onKeyDown, so the activity's default back handling is not run for
                // this press.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // A missing bar is saved as visible.
        bundle.putBoolean(BUNDLE_BOTTOM_BAR_VISIBILITY, mBottomBar == null || mBottomBar.getVisibility() == View.VISIBLE);
    }
}
