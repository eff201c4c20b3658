/*
 * Handles the storage permission result for RecordMapFragment's photo request, code 5. Results
 * with any other code fall outside the switch and are ignored. Unlike the detail and top handlers,
 * an old-target app still lacking the permission, or a denial that can still be explained, leads
 * to requestPhotoPermission again. Only a never-ask-again denial reaches onPhotoPermissionDenied.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.Manifest;
import android.os.Build;

import permissions.dispatcher.PermissionUtils;

final class RecordMapPermissions {

    private static final int REQUEST_STORAGE_PERMISSION = 5;

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    static void onPermissionsResult(RecordMapFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION: {
                // Lollipop以前はリクエストが出る前に全てのパーミッションが許可される
                if (fragment.getActivity().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
                        && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), STORAGE_PERMISSIONS)) {
                    // Lollipop以前でAndroidManifestから権限を削除したらこの処理に到達<- ここにはこないはず
                    fragment.requestPhotoPermission();
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // ストレージアクセスが許可された
                    fragment.onPhotoPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), STORAGE_PERMISSIONS)) {
                    // 一度PermissionのリクエストダイアログでNeverAskAgainが選択されている場合
                    fragment.onPhotoPermissionDenied();
                } else {
                    fragment.requestPhotoPermission();
                }
                break;
            }
        }
    }
}
