package com.sysazo.local.alkoo.simple.ui.top;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.events.EventBusHelper;
import app.events.model.TabSelectedEvent;
import app.webpage.PageUrlBuilder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.BaseNavigationActivity;
import com.sysazo.local.alkoo.simple.ui.display.AnalyticsScreen;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;
import com.sysazo.local.alkoo.simple.ui.help.HelpActivity;
import com.sysazo.local.alkoo.simple.ui.mypage.MyPageTopActivity;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;

/**
 * ホーム画面（下のタブのホーム）。今日の歩数を表示する HomeFragment を載せる。
 */
public class HomeActivity extends BaseNavigationActivity implements OtherMenuDialog.OtherMenuCallback {

    public static Intent createIntent(final Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AnalyticsScreen.AC_HOME.getLayoutId(DisplayModeProvider.getMode(this)));

        // After recreation the fragment restored by the system is used.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, HomeFragment.newInstance())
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
            EventBusHelper.postEvent(new TabSelectedEvent(TabSelectedEvent.TabType.HOME));
        }
        return super.onKeyDown(keyCode, event);
    }

    /* > OtherMenuDialog.OtherMenuCallback */

    @Override
    public void openUsage() {
        openPage(PageUrlBuilder.PageType.USAGE, R.string.home_menu_usage);
    }

    @Override
    public void openMileage() {
        startActivity(MyPageTopActivity.createIntent(this, MyPageTopActivity.MyPageTab.MILEAGE));
    }

    @Override
    public void openCorner() {
        startActivity(HelpActivity.createOpinionIntent(this));
    }

    @Override
    public void openAccount() {
        openPage(PageUrlBuilder.PageType.ACCOUNT, R.string.home_menu_account_confirmation);
    }

    @Override
    public void openHelp() {
        startActivity(HelpActivity.createIntent(this));
    }

    private void openPage(final PageUrlBuilder.PageType pageType, final int titleRes) {
        final String url = new PageUrlBuilder(this, pageType).buildUri().toString();
        startActivity(WebViewActivity.createIntentWithTitle(this, url, getString(titleRes)));
    }
}
