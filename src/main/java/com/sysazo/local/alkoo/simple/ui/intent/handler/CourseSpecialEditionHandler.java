/*
 * Accepts the course list link but opens nothing, so following it only ends with RelativeActivity
 * finishing.
 */
package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.net.Uri;

public class CourseSpecialEditionHandler implements UriHandler {
    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        // 何もしない
    }
}
