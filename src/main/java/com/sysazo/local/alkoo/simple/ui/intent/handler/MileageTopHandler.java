/*
 * Opens the my page top on its mileage tab.
 */
package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sysazo.local.alkoo.simple.ui.mypage.MyPageTopActivity;

public class MileageTopHandler implements UriHandler {
    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and closes the
        // activities above it, instead of stacking a new one.
        context.startActivity(MyPageTopActivity.createIntent(context, MyPageTopActivity.MyPageTab.MILEAGE).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
