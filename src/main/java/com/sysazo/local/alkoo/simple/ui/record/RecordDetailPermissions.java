/*
 * Asks for read access to external storage from RecordDetailFragment and turns the system's answer
 * into one of that fragment's granted, denied or never-ask-again callbacks.
 * requestStoragePermission is the entry point. The fragment must pass its permission results to
 * onPermissionsResult, which acts only on this class's request code.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.Manifest;
import android.os.Build;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class RecordDetailPermissions {

    private static final int REQUEST_STORAGE_PERMISSION = 4;

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Passed to the fragment's rationale UI. proceed repeats the system request and cancel does
     * nothing. The weak reference lets the fragment be collected while the rationale is still
     * open; if it is gone, proceed does nothing.
     */
    private static final class RecordDetailPermissionCallback implements PermissionRequest {
        private final WeakReference<RecordDetailFragment> fragmentRef;

        private RecordDetailPermissionCallback(RecordDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            RecordDetailFragment target = fragmentRef.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(STORAGE_PERMISSIONS, REQUEST_STORAGE_PERMISSION);
        }

        @Override
        public void cancel() {
            // 何もしない
        }
    }

    /**
     * The request goes through the fragment, so the result comes back to the fragment's own
     * permission callback with code 4.
     */
    static void requestStoragePermission(RecordDetailFragment fragment) {
        // ストレージアクセス権限を持っていなければリクエスト
        final String[] perm = STORAGE_PERMISSIONS;
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), perm)) {
            // 権限を既にもう持っていればそのまま行う
            fragment.onStoragePermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), perm)) {
            // 一度権限を拒否しているなら再表示確認ダイアログ表示
            fragment.showStoragePermissionRationale(new RecordDetailPermissionCallback(fragment));
        } else {
            // それ以外は権限リクエスト
            fragment.requestPermissions(perm, REQUEST_STORAGE_PERMISSION);
        }
    }

    /**
     * Results with any other request code are ignored, so other requests made by the fragment pass
     * through untouched.
     */
    static void onPermissionsResult(RecordDetailFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE_PERMISSION) {
            return;
        }

        // Lollipop以前はリクエストが出る前に全てのパーミッションが許可される
        if (fragment.getActivity().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
                && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), STORAGE_PERMISSIONS)) {
            // Lollipop以前でAndroidManifestから権限を削除したらこのルート<- ここにはこないはず
            fragment.onStoragePermissionDenied();
            return;
        }

        // verifyPermissions requires every entry to be granted. When the grant fails and the
        // rationale flag is false, the system will no longer show its dialog, so never-ask-again
        // is reported instead of a plain denial.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            // ストレージアクセスを許可する -> 次の処理へ
            fragment.onStoragePermissionGranted();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), STORAGE_PERMISSIONS)) {
            // 一度PermissionのリクエストダイアログでNeverAskAgainが選択されている場合
            fragment.onStoragePermissionNeverAskAgain();
        } else {
            // 権限が拒否された場合
            fragment.onStoragePermissionDenied();
        }
    }
}
