/*
 * Opens the my page top on its settings tab; unlike MileageTopHandler, it adds no
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.net.Uri;

import com.sysazo.local.alkoo.simple.ui.mypage.MyPageTopActivity;

public class SettingHandler implements UriHandler {
    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        context.startActivity(MyPageTopActivity.createIntent(context, MyPageTopActivity.MyPageTab.SETTING));
    }
}
