/*
 * Hosts the home tab screen: onCreate sets the layout for the current display mode and adds
 * HomeFragment only on a first start. The activity listens on the event bus only between onStart
 * and onStop, so text events posted while it is stopped are not handled here. A text event reports
 * its text to the promotion API in the background and may open the one-month dialog. The back key
 * posts a home tab selection before normal back handling, and the menu callbacks open native
 * screens or titled web views.
 */
package com.sysazo.local.alkoo.simple.ui.top;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.events.EventBusHelper;
import app.events.model.TabSelectedEvent;
import app.events.model.text.TextEvent;
import app.network.ApiClient;
import app.network.api.PromotionApi;
import app.webpage.PageUrlBuilder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.BaseNavigationActivity;
import com.sysazo.local.alkoo.simple.ui.display.AnalyticsScreen;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;
import com.sysazo.local.alkoo.simple.ui.help.HelpActivity;
import com.sysazo.local.alkoo.simple.ui.mypage.MyPageTopActivity;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;
import com.sysazo.net.entity.common.ResponseModel;

import rx.Observable;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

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
        // The layout id depends on the display mode, so every mode's layout must have the content
        // container used below.
        setContentView(AnalyticsScreen.AC_HOME.getLayoutId(DisplayModeProvider.getMode(this)));

        // After recreation the fragment restored by the system is used.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, HomeFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBusHelper.registerSubscriber(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusHelper.unregisterSubscriber(this);
    }

    /**
     * 起動時チェックのプロモーション: 分析を送信し、利用1ヶ月後なら会員登録誘導ダイアログを表示する
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final TextEvent event) {
        // The report is fire and forget: errors become an empty stream, so no error reaches a
        // handler, and nothing observes on the main thread because the result never touches the
        // UI.
        ApiClient.createService(this, PromotionApi.class).postPromotionAnalysis(event.text)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(Observable.<ResponseModel>empty())
                .subscribe();
        // The dialog check runs at once and does not wait for the report; any other trigger only
        // sends the report.
        if (InductionTrigger.fromValue(event.text) == InductionTrigger.ONE_MONTH_PASSED) {
            // ThreadMode.MAIN makes this dialog transaction run on the main thread.
            OneMonthAfterInductionDialog.newInstance().show(getSupportFragmentManager(), "one_month_after_induction");
        }
    }

    /**
     * 端末のバックボタンが押された時の処理
     * タブ選択イベントを通知
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The event is posted on every back press, and the result still comes from the
            // superclass, so the press is not consumed here.
            EventBusHelper.postEvent(new TabSelectedEvent(TabSelectedEvent.TabType.HOME));
        }
        return super.onKeyDown(keyCode, event);
    }

    /* > OtherMenuDialog.OtherMenuCallback */

    @Override
    public void openUsage() {
        // Usage and account are web pages built by PageUrlBuilder, while mileage, opinion and help
        // open native screens.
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
        // The page type decides the address, and the string resource becomes the web view's title.
        final String url = new PageUrlBuilder(this, pageType).buildUri().toString();
        startActivity(WebViewActivity.createIntentWithTitle(this, url, getString(titleRes)));
    }
}
