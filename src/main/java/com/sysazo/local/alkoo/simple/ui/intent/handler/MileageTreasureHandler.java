/*
 * Opens MyPageActivity with the discovered-treasure action for the prize_list link; query values
 * are not passed on.
 */
package com.sysazo.local.alkoo.simple.ui.intent.handler;

import android.content.Context;
import android.net.Uri;

import com.sysazo.local.alkoo.simple.ui.mypage.MyPageActivity;

public class MileageTreasureHandler implements UriHandler  {
    @Override
    public void handle(Context context, Uri uri) throws IllegalArgumentException {
        context.startActivity(MyPageActivity.createIntent(context, MyPageActivity.MyPageAction.MILEAGE_DISCOVER_TREASURE));
    }
}
