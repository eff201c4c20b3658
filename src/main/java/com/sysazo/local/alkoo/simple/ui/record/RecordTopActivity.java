package com.sysazo.local.alkoo.simple.ui.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.common.PermissionUtil;
import app.common.YearMonth;
import app.events.EventBusHelper;
import app.events.model.TabSelectedEvent;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.BaseNavigationActivity;
import com.sysazo.local.alkoo.simple.ui.display.AnalyticsScreen;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;

import permissions.dispatcher.PermissionRequest;

/**
 * 記録画面（下のタブの記録）。今月の記録一覧 RecordListFragment を載せる。
 * 一覧の表紙写真を読むためにストレージの権限を求める。
 */
public class RecordTopActivity extends BaseNavigationActivity {

    public static Intent createIntent(final Context context) {
        return new Intent(context, RecordTopActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AnalyticsScreen.AC_RECORD_TOP.getLayoutId(DisplayModeProvider.getMode(this)));

        // After recreation the fragment restored by the system is used. The list is shown once
        // the permission is answered, with or without the photos.
        if (savedInstanceState == null) {
            RecordTopPermissions.requestStoragePermission(this);
        }
    }

    private void showRecordList() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, RecordListFragment.newInstance(new YearMonth()))
                .commit();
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
                onStoragePermissionDenied();
            }
        });
    }
}
