/*
 * Asks for read access to external storage from RecordTopActivity and routes the outcome to its
 * granted, denied or never-ask-again callbacks. It follows the same steps as the detail handler
 * but calls ActivityCompat.requestPermissions, so the result arrives in the activity, and uses
 * request code 6. The activity must forward results to onPermissionsResult.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class RecordTopPermissions {

    private static final int REQUEST_STORAGE_PERMISSION = 6;

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * The weak reference keeps an open rationale from holding the activity alive; once the
     * activity has been collected, proceed does nothing.
     */
    private static final class RecordTopPermissionCallback implements PermissionRequest {
        private final WeakReference<RecordTopActivity> activityRef;

        private RecordTopPermissionCallback(RecordTopActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            RecordTopActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_STORAGE_PERMISSION);
        }

        @Override
        public void cancel() {
            // 何もしない
        }
    }

    static void requestStoragePermission(RecordTopActivity activity) {
        // ストレージアクセス権限を持っていなければリクエスト
        final String[] perm = STORAGE_PERMISSIONS;
        if (PermissionUtils.hasSelfPermissions(activity, perm)) {
            // 権限を既にもう持っていればそのまま行う
            activity.onStoragePermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, perm)) {
            // 一度権限を拒否しているなら再表示確認ダイアログ表示
            activity.showStoragePermissionRationale(new RecordTopPermissionCallback(activity));
        } else {
            // それ以外は権限リクエスト
            ActivityCompat.requestPermissions(activity, perm, REQUEST_STORAGE_PERMISSION);
        }
    }

    /**
     * Any other request code is ignored. verifyPermissions needs every result granted. A refusal
     * with no rationale to show is reported as never-ask-again, and any other refusal as denied.
     */
    static void onPermissionsResult(RecordTopActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE_PERMISSION) {
            return;
        }

        // Lollipop以前はリクエストが出る前に全てのパーミッションが許可される
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
                && !PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            // Lollipop以前でAndroidManifestから権限を削除したらこのルートに到達<- ここにはこないはず
            activity.onStoragePermissionDenied();
            return;
        }

        if (PermissionUtils.verifyPermissions(grantResults)) {
            // ストレージアクセスを許可する
            activity.onStoragePermissionGranted();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
            // 一度PermissionのリクエストダイアログでNeverAskAgainが選択されている場合
            activity.onStoragePermissionNeverAskAgain();
        } else {
            // 権限が拒否された場合
            activity.onStoragePermissionDenied();
        }
    }
}
