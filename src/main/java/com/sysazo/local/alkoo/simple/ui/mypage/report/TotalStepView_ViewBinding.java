/*
 * Connects a TotalStepView to its layout. The constructor looks up each annotated id in a source
 * view and assigns the result into the target's package-visible fields, and unbind clears those
 * fields again. The single-argument constructor treats the view itself as the place to search.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class TotalStepView_ViewBinding implements Unbinder {
    private TotalStepView target;

    public TotalStepView_ViewBinding(TotalStepView target) {
        this(target, target);
    }

    public TotalStepView_ViewBinding(TotalStepView target, View source) {
        this.target = target;

        // Each lookup uses ButterKnife's required-view helpers, which throw if the id is missing
        // from source. The AsType variants also cast to the field's type, so a layout that swaps a
        // TextView for another widget fails here rather than later.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.view_total_step_title, "field 'mTitleView'", TextView.class);
        target.mDistance = Utils.findRequiredViewAsType(source, R.id.view_total_step_distance, "field 'mDistance'", TextView.class);
        target.mChallengingImage = Utils.findRequiredViewAsType(source, R.id.view_total_step_challenging_image, "field 'mChallengingImage'", ImageView.class);
        target.mPreviousImage = Utils.findRequiredViewAsType(source, R.id.view_total_step_previous_image, "field 'mPreviousImage'", ImageView.class);
        target.mNextImage = Utils.findRequiredViewAsType(source, R.id.view_total_step_next_image, "field 'mNextImage'", ImageView.class);
        target.mLeftLine = Utils.findRequiredView(source, R.id.view_total_step_left_line, "field 'mLeftLine'");
        target.mNodataText = Utils.findRequiredView(source, R.id.view_total_step_nodata_text, "field 'mNodataText'");
        target.mProgressTextArea = Utils.findRequiredView(source, R.id.view_total_step_progress_text_area, "field 'mProgressTextArea'");
        target.mChallengingTitleView = Utils.findRequiredViewAsType(source, R.id.view_total_step_view_title, "field 'mChallengingTitleView'", TextView.class);
        target.mChallengingText = Utils.findRequiredViewAsType(source, R.id.view_total_step_challenging_text, "field 'mChallengingText'", TextView.class);
        target.mPleaseWaitView = Utils.findRequiredView(source, R.id.view_total_step_please_wait, "field 'mPleaseWaitView'");
    }

    @Override
    public void unbind() {
        TotalStepView target = this.target;
        // A second unbind call throws, because target is cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the target's references to its child views after
        // unbinding.
        target.mTitleView = null;
        target.mDistance = null;
        target.mChallengingImage = null;
        target.mPreviousImage = null;
        target.mNextImage = null;
        target.mLeftLine = null;
        target.mNodataText = null;
        target.mProgressTextArea = null;
        target.mChallengingTitleView = null;
        target.mChallengingText = null;
        target.mPleaseWaitView = null;
    }
}
