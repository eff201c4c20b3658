/*
 * Hands an http or https link to the system's ACTION_VIEW resolution instead of opening an in-app
 * screen.
 */
package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NetworkUrlHandler implements UriHandler  {
    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
