/*
 * Opens home for any link that no route matches; the Uri is not read, so its parameters are lost.
 */
package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.net.Uri;

import com.sysazo.local.alkoo.simple.ui.top.HomeActivity;

public class HomeFallbackHandler implements UriHandler {
    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        context.startActivity(HomeActivity.createIntent(context));
    }
}
