/*
 * Stand-in for Google Play services (Plus): the library is not served on Maven Central and
 * Google+ sign-in and the +1 button are gone. Written from the app's calls only.
 * Plus is the entry point to the signed-in account.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

/**
 * The Plus API: the name to add to a GoogleApiClient and the account object to call.
 */
public final class Plus {

    public static final Api API = new Api();

    public static final Account AccountApi = new Account();

    private Plus() {
    }
}
