/*
 * Decides what the photo popup does after the storage-read permission request returns: reload
 * photos when granted, ask again while the system still allows a rationale, and otherwise call
 * onPhotoPermissionGranted. Results for any other request code are ignored.
 */
package com.sysazo.local.alkoo.simple.ui.record.widget;

import permissions.dispatcher.PermissionUtils;

final class PhotoGalleryPermissionHelper {

    private static final String[] permissions = {
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    static void handlePermissionResult(PhotoGalleryPopupFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode == 7) {

            // API 23未満で権限がない場合
            if (fragment.getActivity().getApplicationInfo().targetSdkVersion < 23) {
                if (!PermissionUtils.hasSelfPermissions(fragment.getActivity(), permissions)) {
                    fragment.requestReadPhotoPermission();
                    return;
                }
            }

            if (PermissionUtils.verifyPermissions(grantResults)) {
                // 許可された場合
                fragment.refreshPhotos();
            } else {
                if (PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), permissions)) {
                    // 拒否されたが再度確認できる場合
                    fragment.requestReadPhotoPermission();
                } else {
                    // 今後表示しないが選択された場合
                    fragment.onPhotoPermissionGranted();
                }
            }

        }
    }

}
