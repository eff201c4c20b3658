/*
 * Handles any URI that matches no route. When the context is a WebViewActivity, it shows a confirm
 * dialog offering to go to the market. In any other context nothing happens.
 */
package com.sysazo.local.alkoo.simple.ui.web.action;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;
import com.sysazo.local.alkoo.simple.ui.widget.ConfirmDialogFragment.ConfirmDialogBuilder;

public class FallbackAction implements UrlActionHandler {
    @Override
    public void handle(WebView view, Context context, Uri uri, FragmentManager fragmentManager) {
        if (context instanceof WebViewActivity) {
            WebViewActivity activity = (WebViewActivity) context;
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(activity);
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.relative_fail_dialog_message);
            builder.setPositiveLabel(R.string.relative_fail_dialog_go_market);
            builder.setNegativeLabel(R.string.cancel);
            // Request code 100 equals WebViewActivity's REQUEST_ERROR_EXIT, and that activity's
            // onButtonClicked opens the service target on a positive result.
            builder.setRequestCode(100);
            builder.build().show(activity.getSupportFragmentManager(), "relative_fail");
        }
    }
}
