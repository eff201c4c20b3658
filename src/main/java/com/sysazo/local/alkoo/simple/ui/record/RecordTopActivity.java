/*
 * Hosts the monthly record list. On first creation it asks for the storage permission, and every
 * answer ends by placing a RecordListFragment for yearMonth into R.id.content. While started it
 * keeps the latest IndexedResultEvent, which onCreateOptionsMenu uses for the month item's title.
 * Picking a month replaces yearMonth, drops the stored result and shows a new list. Back posts a
 * tab selection event before the normal key handling.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import app.common.PermissionUtil;
import app.common.YearMonth;
import app.events.EventBusHelper;
import app.events.model.IndexedResultEvent;
import app.events.model.TabSelectedEvent;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.BaseNavigationActivity;
import com.sysazo.local.alkoo.simple.ui.display.AnalyticsScreen;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;
import com.sysazo.local.alkoo.simple.ui.widget.MonthPickerDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 記録画面（下のタブの記録）。今月の記録一覧 RecordListFragment を載せる。
 * 一覧の表紙写真を読むためにストレージの権限を求める。メニューの月選択で別の月を表示する。
 */
public class RecordTopActivity extends BaseNavigationActivity implements MonthPickerDialog.OnMonthSelectedListener {

    /**
     * 表示中の月
     */
    private YearMonth yearMonth = new YearMonth();

    /**
     * 読み込み済みの月と達成数。読み込むまではnull
     */
    private IndexedResultEvent loadedMonth;

    public static Intent createIntent(final Context context) {
        return new Intent(context, RecordTopActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id depends on the display mode returned by DisplayModeProvider.
        setContentView(AnalyticsScreen.AC_RECORD_TOP.getLayoutId(DisplayModeProvider.getMode(this)));

        // After recreation the fragment restored by the system is used. The list is shown once
        // the permission is answered, with or without the photos.
        if (savedInstanceState == null) {
            RecordTopPermissions.requestStoragePermission(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop, so a result posted while the activity is
        // stopped is missed.
        EventBusHelper.registerSubscriber(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusHelper.unregisterSubscriber(this);
    }

    /**
     * 一覧が読み込んだ月と達成数。一覧が更新するメニューの月選択に表示する
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final IndexedResultEvent event) {
        // Only the latest event is kept; its title is applied the next time onCreateOptionsMenu
        // runs.
        loadedMonth = event;
    }

    private void showRecordList() {
        // replace keeps a single list in R.id.content, so a new month swaps out the old list.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, RecordListFragment.newInstance(yearMonth))
                .commit();
    }

    /**
     * ナビゲーションのメニューに月選択を加える
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_record_top, menu);
        if (loadedMonth != null) {
            // Until an event arrives, the item keeps the title from the menu resource. After that,
            // record_month_achieved is formatted with the month's Calendar and the event index.
            menu.findItem(R.id.action_record_month).setTitle(getString(R.string.record_month_achieved,
                    loadedMonth.result.toCalendar(), loadedMonth.index));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_record_month) {
            // 表示中の月を初期値に今月まで選べる。無料プランでロックされた月は会員登録へ
            new MonthPickerDialog.Builder()
                    .setInitDate(yearMonth.toCalendar())
                    .setMaxDate(Calendar.getInstance())
                    .build()
                    .showSingle(getSupportFragmentManager());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /* > MonthPickerDialog.OnMonthSelectedListener */

    @Override
    public void onMonthSelected(final int year, final int month) {
        // The selection becomes the first day of that month in the default time zone before being
        // wrapped as a YearMonth. The month value goes to GregorianCalendar unchanged.
        yearMonth = new YearMonth(new GregorianCalendar(year, month, 1).getTime());
        // The achieved count belonged to the old month, so it is dropped until the new list
        // reports.
        loadedMonth = null;
        showRecordList();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RecordTopPermissions.onPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 端末のバックボタンが押された時の処理
     * タブ選択イベントを通知
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The event is posted on every Back press, and super still handles the key afterwards.
            EventBusHelper.postEvent(new TabSelectedEvent(TabSelectedEvent.TabType.RECORD));
        }
        return super.onKeyDown(keyCode, event);
    }

    /* > RecordTopPermissions */

    void onStoragePermissionGranted() {
        showRecordList();
    }

    void onStoragePermissionDenied() {
        // 写真なしで一覧を表示する
        PermissionUtil.showPermissionToast(this, PermissionUtil.PermissionType.READ_PHOTO);
        showRecordList();
    }

    void onStoragePermissionNeverAskAgain() {
        // A permanent denial is handled exactly like a denial, toast included.
        onStoragePermissionDenied();
    }

    void showStoragePermissionRationale(final PermissionRequest request) {
        PermissionUtil.showPermissionDialog(this, PermissionUtil.PermissionType.READ_PHOTO, new PermissionUtil.PermissionCallback() {
            @Override
            public void onAllow() {
                request.proceed();
            }

            @Override
            public void onDeny() {
                request.cancel();
                // Denying in the rationale dialog cancels the request and still shows the list.
                onStoragePermissionDenied();
            }
        });
    }
}
