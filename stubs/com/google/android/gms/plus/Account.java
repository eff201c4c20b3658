/*
 * Stand-in for Google Play services (Plus): the library is not served on Maven Central and
 * Google+ sign-in and the +1 button are gone. Written from the app's calls only.
 * Account names the signed-in account: the stand-in signs in with the device's Google account.
 */
package com.google.android.gms.plus;

import android.accounts.AccountManager;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The account a client is signed in with.
 */
public class Account {

    Account() {
    }

    /**
     * The name of the first Google account on the device (the app asks for GET_ACCOUNTS first),
     * or null when the device has none.
     */
    public String getAccountName(GoogleApiClient client) {
        // Takes the first Google account on the device, whereas Play services returns the account
        // the client signed in with.
        android.accounts.Account[] accounts = AccountManager.get(client.getContext()).getAccountsByType("com.google");
        return accounts.length > 0 ? accounts[0].name : null;
    }
}
