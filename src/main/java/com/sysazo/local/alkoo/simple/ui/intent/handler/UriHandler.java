/*
 * One link action; throwing IllegalArgumentException makes RelativeActivity open home instead.
 */
package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.net.Uri;

public interface UriHandler {
    void handle(Context context, Uri uri) throws IllegalArgumentException;
}
