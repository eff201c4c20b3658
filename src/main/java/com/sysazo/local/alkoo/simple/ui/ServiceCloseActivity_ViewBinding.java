/*
 * Connects the five buttons of ServiceCloseActivity's layout to its click methods and undoes that
 * on unbind. The constructor looks each view up by ID in the given source view, keeps it in a
 * field and sets a debouncing listener that calls the matching handler. unbind clears every
 * listener and reference and marks the binding as spent.
 */
package com.sysazo.local.alkoo.simple.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class ServiceCloseActivity_ViewBinding implements Unbinder {
  private ServiceCloseActivity target;

  private View skipButton;

  private View storeButton;

  private View migrationButton;

  private View unsubscribeButton;

  private View supportButton;

  public ServiceCloseActivity_ViewBinding(ServiceCloseActivity target) {
    // The one-argument form searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ServiceCloseActivity_ViewBinding(final ServiceCloseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the ID is missing, naming the method in its error, so all five
    // views must exist in the layout, including those ServiceCloseActivity later hides.
    view = Utils.findRequiredView(source, R.id.skip, "method 'onClickSkipButton'");
    skipButton = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSkipButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.store, "method 'onClickStoreButton'");
    storeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStoreButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.migration, "method 'onClickMigrationButton'");
    migrationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMigrationButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.unsubscribe, "method 'onClickUnsubscribeButton'");
    unsubscribeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUnsubscribeButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.support, "method 'onClickSupportButton'");
    supportButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSupportButton();
      }
    });
  }

  @Override
  public void unbind() {
    ServiceCloseActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is removed before its field is cleared, so the views no longer call into the
    // activity after unbinding.
    skipButton.setOnClickListener(null);
    skipButton = null;
    storeButton.setOnClickListener(null);
    storeButton = null;
    migrationButton.setOnClickListener(null);
    migrationButton = null;
    unsubscribeButton.setOnClickListener(null);
    unsubscribeButton = null;
    supportButton.setOnClickListener(null);
    supportButton = null;
  }
}
