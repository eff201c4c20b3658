/*
 * Opens the my-page top screen on its mileage tab. If that screen is already in the task,
 * FLAG_ACTIVITY_CLEAR_TOP closes the activities above it instead of stacking another copy.
 */
package com.sysazo.local.alkoo.simple.ui.web.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import com.sysazo.local.alkoo.simple.ui.mypage.MyPageTopActivity;

public class MileageTopAction implements UrlActionHandler {
    @Override
    public void handle(WebView view, Context context, Uri uri, FragmentManager fragmentManager) {
        context.startActivity(MyPageTopActivity.createIntent(context, MyPageTopActivity.MyPageTab.MILEAGE)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
