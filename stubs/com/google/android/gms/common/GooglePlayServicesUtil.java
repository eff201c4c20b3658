/*
 * Stand-in for Google Play services: the library is not served on Maven Central and the
 * GoogleApiClient-era APIs this app calls are gone. Written from the app's calls only.
 * GooglePlayServicesUtil shows the dialog for a Play services error; the stand-in has no errors.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

/**
 * Play services error dialogs.
 */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * Would show the dialog that lets the user fix the error errorCode. Connections in the stand-in
     * never fail, so there is no error to show: nothing is shown and false is returned.
     */
    public static boolean showErrorDialogFragment(int errorCode, Activity activity, Fragment fragment,
            int requestCode, DialogInterface.OnCancelListener cancelListener) {
        return false;
    }
}
