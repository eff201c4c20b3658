/*
 * Runs the camera permission flow for MobileVisionFragment using PermissionsDispatcher's
 * PermissionUtils. requestCameraPermission reports the permission as granted when it is already
 * held. Otherwise it asks the fragment to show a rationale, or it sends the system request under
 * one fixed request code. handlePermissionResult takes the result for that code and routes it to
 * the fragment, either as granted or to the settings prompt. The rationale callback holds the
 * fragment only weakly, so it does nothing once the fragment is gone.
 */
package com.sysazo.local.alkoo.simple.ui.ar;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class CameraPermissionHelper {

    /**
     * This code tags the system request; handlePermissionResult ignores results that carry any
     * other code.
     */
    private static final int REQUEST_ENABLE_CAMERA = 2;

    private static final String[] cameraPermissions = {
            Manifest.permission.CAMERA
    };

    static void requestCameraPermission(MobileVisionFragment target) {
        final FragmentActivity activity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            target.onCameraPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), cameraPermissions)) {
            // Android reports that a rationale should be shown after an earlier denial. The
            // fragment decides whether to continue through the callback's proceed or cancel.
            target.showPermissionRationale(new PermissionRequestCallback(target));
        } else {
            target.requestPermissions(cameraPermissions, REQUEST_ENABLE_CAMERA);
        }
    }

    static void handlePermissionResult(MobileVisionFragment target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_ENABLE_CAMERA) {
            return;
        }

        // For apps targeting below API 23, the grant results are not consulted. The current
        // permission state decides instead, and a missing permission goes straight to the settings
        // prompt.
        if (target.getActivity().getApplicationInfo().targetSdkVersion < 23
                && !PermissionUtils.hasSelfPermissions(target.getActivity(), cameraPermissions)) {
            target.showPermissionSettings();
            return;
        }

        // verifyPermissions passes only when every entry in grantResults is PERMISSION_GRANTED.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            target.onCameraPermissionGranted();
        } else {
            target.showPermissionSettings();
        }
    }

    private static final class PermissionRequestCallback implements PermissionRequest {
        private final WeakReference<MobileVisionFragment> fragmentRef;

        private PermissionRequestCallback(MobileVisionFragment target) {
            this.fragmentRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            // The weak reference lets the fragment be collected while the rationale is pending; a
            // cleared reference makes proceed a no-op.
            final Fragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            fragment.requestPermissions(cameraPermissions, REQUEST_ENABLE_CAMERA);
        }

        /**
         * A declined rationale counts as a denial, so it leads to the settings prompt like a
         * denied request does.
         */
        @Override
        public void cancel() {
            final MobileVisionFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            fragment.showPermissionSettings();
        }
    }

}
