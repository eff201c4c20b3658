/*
 * Connects AboutAppFragment to its inflated view. The constructor looks up the three required
 * views by id, assigns them to the fragment's fields, and wires the license label to
 * onClickLicenseLabel through a debouncing listener that ignores rapid repeat clicks. unbind
 * reverses all of this.
 */
package com.sysazo.local.alkoo.simple.ui.help;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.plus.PlusOneButton;
import com.sysazo.local.alkoo.simple.R;

public class AboutAppFragment_ViewBinding implements Unbinder {
  private AboutAppFragment target;

  private View licenseView;

  public AboutAppFragment_ViewBinding(final AboutAppFragment target, View source) {
    this.target = target;

    target.mAppVersionView = Utils.findRequiredViewAsType(source, R.id.about_app_version, "field 'mAppVersionView'", TextView.class);
    target.mContentsUrlView = Utils.findRequiredViewAsType(source, R.id.about_app_contents_url, "field 'mContentsUrlView'", TextView.class);
    target.mPlusOneButton = Utils.findRequiredViewAsType(source, R.id.about_app_plus_one_button, "field 'mPlusOneButton'", PlusOneButton.class);
    // The license label is kept so unbind can detach its listener; the description string names
    // the method in the error raised if the view is missing.
    licenseView = Utils.findRequiredView(source, R.id.about_app_license, "method 'onClickLicenseLabel'");
    licenseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLicenseLabel();
      }
    });
  }

  @Override
  public void unbind() {
    AboutAppFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppVersionView = null;
    target.mContentsUrlView = null;
    target.mPlusOneButton = null;

    licenseView.setOnClickListener(null);
    licenseView = null;
  }
}
