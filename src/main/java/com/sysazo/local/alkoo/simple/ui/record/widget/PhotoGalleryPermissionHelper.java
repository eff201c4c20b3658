package com.sysazo.local.alkoo.simple.ui.record.widget;

/**
 * Handles the outcome of the read-storage permission request.
 */
final class PhotoGalleryPermissionHelper {

    private static final String[] permissions = {
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    static void handlePermissionResult(PhotoGalleryPopupFragment fragment, int requestCode, int[] grantResults) {
        // Only request code 7 is handled; results for any other code are ignored.
        if (requestCode == 7) {

            // API 23未満で権限がない場合
            if (h.a.b_2.a(fragment.getActivity()) < 23) {
                if (!h.a.b_2.d(fragment.getActivity(), permissions)) {
                    fragment.requestReadPhotoPermission();
                    return;
                }
            }

            if (h.a.b_2.g(grantResults)) {
                // 許可された場合
                fragment.onPhotoPermissionAccepted();
            } else {
                if (h.a.b_2.f(fragment.getActivity(), permissions)) {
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
