/*
 * Dialog fragment holding a version text, a description, and review, later and close buttons; its
 * fields and click methods are wired by VersionUpInfoDialog_ViewBinding.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysazo.local.alkoo.simple.R;

public class VersionUpInfoDialog extends SingleDialogFragment {

    /**
     * Set only while the binding is active, and null again after unbind.
     */
    @BindView(R.id.widget_version_up_info_dialog_version)
    TextView mVersionView;
    @BindView(R.id.widget_version_up_info_dialog_description)
    TextView mDescriptionView;

    @OnClick(R.id.widget_version_up_info_dialog_review_button)
    public void onReviewSelected() {
        throw null;
    }

    @OnClick(R.id.widget_version_up_info_dialog_later_button)
    public void onLaterSelected() {
        throw null;
    }

    @OnClick(R.id.widget_version_up_info_dialog_close)
    void onCloseClick() {
        throw null;
    }
}
