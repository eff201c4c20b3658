/*
 * Shows the my-page screen as a ViewPager with one tab per MyPageTab constant, opened on the tab
 * named by the Intent action. On creation it also starts one upload through PastRecordPostManager
 * on an IO thread. The outcome returns on the main thread, updates postStatus and is broadcast as
 * an OperationEvent. postStatus moves from STANDBY to POSTING to POSTED, or back to STANDBY on
 * error, and isPosted reads it. Pressing back posts a TabSelectedEvent before default key
 * handling.
 */
package com.sysazo.local.alkoo.simple.ui.mypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import app.events.EventBusHelper;
import app.events.model.OperationEvent;
import app.events.model.TabSelectedEvent;

import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.BaseNavigationActivity;
import com.sysazo.local.alkoo.simple.ui.display.AnalyticsScreen;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;
import com.sysazo.local.alkoo.simple.ui.mypage.mileage.MypageMileageTopFragment;
import com.sysazo.local.alkoo.simple.ui.mypage.report.MyPageReportFragment;
import com.sysazo.local.alkoo.simple.ui.mypage.setting.MyPageSettingFragment;
import com.sysazo.local.alkoo.simple.ui.mypage.spot.MyPageSpotFragment;
import com.sysazo.local.alkoo.simple.ui.mypage.userinformation.MyPageUserInformationFragment;
import com.sysazo.tracking.post.PastRecordPostManager;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyPageTopActivity extends BaseNavigationActivity {

    /**
     * The observer callbacks that write this field are delivered on the main thread via observeOn.
     */
    private PostStatus postStatus = PostStatus.STANDBY;

    public static Intent createIntent(final Context context, final MyPageTab tab) {
        return new Intent(context, MyPageTopActivity.class).setAction(tab.name());
    }

    public static Intent createReportIntent(final Context context) {
        return createIntent(context, MyPageTab.REPORT);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AnalyticsScreen.AC_MYPAGE_TOP.getLayoutId(DisplayModeProvider.getMode(this)));

        ButterKnife.bind(this);

        // A null intent opens REPORT; otherwise the action must be a MyPageTab name, as
        // createIntent sets it.
        final MyPageTab tab = getIntent() == null ? MyPageTab.REPORT : MyPageTab.valueOf(getIntent().getAction());
        setupTabs(tab);
        postReport();
    }

    /**
     * タブを設定する
     */
    private void setupTabs(final MyPageTab tab) {
        final ViewPager pager = ButterKnife.findById(this, R.id.mypage_pager);
        final TabLayout tabLayout = ButterKnife.findById(this, R.id.mypage_tabs);
        pager.setAdapter(new MyPageTabAdapter(getSupportFragmentManager(), this));
        // This works because adapter positions follow MyPageTab.values() order; for example,
        // MILEAGE has ordinal 1 and is the second page.
        pager.setCurrentItem(tab.ordinal());
        // Called after the adapter is set, so the tabs take their titles from getPageTitle.
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * 送信済みかどうかを返す
     *
     * @return if true 送信済み
     */
    public boolean isPosted() {
        return postStatus == PostStatus.POSTED;
    }

    /**
     * 送信処理を行う（待機中の場合のみ）
     */
    public void postReport() {
        // Calls made while POSTING or after POSTED do nothing; only an error returns the state to
        // STANDBY and allows another post.
        if (this.postStatus != PostStatus.STANDBY) {
            return;
        }
        this.postStatus = PostStatus.POSTING;
        new PastRecordPostManager(this).post()
                                       .subscribeOn(Schedulers.io())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(new Observer<Object>() {
                                           @Override
                                           public void onCompleted() {
                                               EventBusHelper.postEvent(new OperationEvent(OperationEvent.ResultStatus.SUCCESS));
                                               postStatus = PostStatus.POSTED;
                                           }

                                           @Override
                                           public void onError(final Throwable e) {
                                               // Reset before the error event goes out, so a
                                               // handler of that event can call postReport again.
                                               postStatus = PostStatus.STANDBY;
                                               EventBusHelper.postEvent(new OperationEvent(OperationEvent.ResultStatus.ERROR));
                                           }

                                           // Emitted items are ignored; only completion or error
                                           // changes the state.
                                           @Override
                                           public void onNext(final Object object) {
                                           }
                                       });
    }

    private enum PostStatus {
        STANDBY,
        POSTING,
        POSTED,
    }

    /**
     * Declaration order is the tab order and the ordinal is the page index, so reordering the
     * constants moves the tabs and changes which page an intent opens.
     */
    public enum MyPageTab {
        REPORT(R.string.mypage_tab_report),
        MILEAGE(R.string.mypage_tab_mileage),
        SPOT(R.string.mypage_tab_spot),
        USER_INFORMATION(R.string.mypage_tab_user),
        SETTING(R.string.mypage_tab_setting);

        public final int titleResId;


        MyPageTab(final int titleResId) {
            this.titleResId = titleResId;
        }
    }

    /**
     * Maps each page position to the MyPageTab at that index and creates a new fragment for it;
     * FragmentPagerAdapter asks for an item only when it holds no fragment for that position.
     */
    private static class MyPageTabAdapter extends FragmentPagerAdapter {
        private final Context context;

        MyPageTabAdapter(final FragmentManager fm, final Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(final int position) {
            final MyPageTab tab = MyPageTab.values()[position];
            switch (tab) {
                case REPORT:
                    return MyPageReportFragment.newInstance();
                case MILEAGE:
                    return MypageMileageTopFragment.newInstance();
                case SPOT:
                    return MyPageSpotFragment.newInstance();
                case USER_INFORMATION:
                    return MyPageUserInformationFragment.newInstance();
                case SETTING:
                    return MyPageSettingFragment.newInstance();
            }
            // Reached only if a constant lacks a case above; every constant has one, but Java
            // still needs a return after the switch.
            return MyPageReportFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return context.getString(MyPageTab.values()[position].titleResId);
        }

        @Override
        public int getCount() {
            return MyPageTab.values().length;
        }
    }


    /**
     * 端末のバックボタンが押された時の処理
     * タブ選択イベントを通知
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The event is posted before super, and the key still goes to default handling because the
        // method returns super's result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBusHelper.postEvent(new TabSelectedEvent(TabSelectedEvent.TabType.MYPAGE));
        }
        return super.onKeyDown(keyCode, event);
    }
}
