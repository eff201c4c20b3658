/*
 * Binds WebViewActivity's web view and spinner fields to the views with those ids under a given
 * root, and clears them again on unbind.
 */
package com.sysazo.local.alkoo.simple.ui.web;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity activity;

  public WebViewActivity_ViewBinding(WebViewActivity activity) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(activity, activity.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(WebViewActivity activity, View view) {
    this.activity = activity;

    activity.mWebView = Utils.findRequiredViewAsType(view, R.id.webview,
        "field 'mWebView'", AlkooWebView.class);
    activity.mProgress = Utils.findRequiredViewAsType(view, R.id.loading_spinner,
        "field 'mProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebViewActivity activity = this.activity;
    // A second unbind throws instead of doing nothing.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mWebView = null;
    activity.mProgress = null;
  }
}
