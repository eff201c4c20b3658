/*
 * Wires GoogleFitConnectActivity to its layout: looks up five views by ID and assigns them to the
 * activity's fields, and attaches click listeners that call onClick and onClickFinish. unbind
 * reverses all of this and may run only once.
 */
package com.sysazo.local.alkoo.simple;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.ui.widget.CommonConnectionLayout;

public class GoogleFitConnectActivity_ViewBinding implements Unbinder {
  private GoogleFitConnectActivity target;

  private View goSettingsButton;
  private View finishButton;


  /**
   * Looks views up under the window's decor view, so the content view must already be set.
   */
  public GoogleFitConnectActivity_ViewBinding(GoogleFitConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoogleFitConnectActivity_ViewBinding(final GoogleFitConnectActivity target, View resourceView) {
    this.target = target;

    View view;
    // Each required lookup fails at once when the ID is absent from the layout, naming the field
    // or method in the message.
    target.mToolbar = Utils.findRequiredViewAsType(resourceView, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mExplanationView = Utils.findRequiredView(resourceView, R.id.google_fit_connect_explanation_view, "field 'mExplanationView'");
    target.mSplashView = Utils.findRequiredView(resourceView, R.id.google_fit_connect_splash, "field 'mSplashView'");
    target.mConnectionLayout = Utils.findRequiredViewAsType(resourceView, R.id.google_fit_connect_connection, "field 'mConnectionLayout'", CommonConnectionLayout.class);
    target.mFinishButtonLayout = Utils.findRequiredView(resourceView, R.id.google_fit_connect_finish_button_layout, "field 'mFinishButtonLayout'");
    view = Utils.findRequiredView(resourceView, R.id.google_fit_connect_go_settings, "method 'onClick'");
    goSettingsButton = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so one tap starts the permission flow
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(resourceView, R.id.google_fit_connect_finish_button, "method 'onClickFinish'");
    finishButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFinish();
      }
    });
  }

  /**
   * A second call throws because target is already null; afterwards the activity's view fields are
   * null and both buttons have no listener.
   */
  @Override
  public void unbind() {
    GoogleFitConnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mExplanationView = null;
    target.mSplashView = null;
    target.mConnectionLayout = null;
    target.mFinishButtonLayout = null;

    goSettingsButton.setOnClickListener(null);
    goSettingsButton = null;
    finishButton.setOnClickListener(null);
    finishButton = null;
  }
}
