/*
 * Opens the account update screen; nothing from the link is passed to it.
 */
package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.net.Uri;

import com.sysazo.billing.UpdateAccountActivity;

public class UpdateAccountHandler implements UriHandler {
    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        context.startActivity(UpdateAccountActivity.createIntent(context));
    }
}
