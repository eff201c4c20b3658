/*
 * Connects RecordDetailFragment to its inflated layout. The constructor looks up each view field
 * by id and attaches debouncing click listeners that call the fragment's handler methods. The
 * click views are kept in fields so that unbind, after nulling the fragment's view fields, can
 * detach their listeners.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.widget.RecordStepInfoView;

/**
 * Binds the fragment's views and click handlers to the inflated layout, and clears them again in
 * unbind.
 */
public class RecordDetailFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; this is how a second unbind is detected.
     */
    private RecordDetailFragment target;

    /**
     * Kept only so unbind can remove the listeners from these views.
     */
    private View memoSaveView;
    private View showMapView;
    private View stepResendView;

    public RecordDetailFragment_ViewBinding(final RecordDetailFragment target, View source) {
        this.target = target;

        // A missing id or a wrong view type makes the lookup throw, and the quoted text names the
        // field in that error.
        target.mStepInfoView = Utils.findRequiredViewAsType(source, R.id.record_detail_step_info, "field 'mStepInfoView'", RecordStepInfoView.class);
        target.mTimelineView = Utils.findRequiredViewAsType(source, R.id.record_detail_timeline, "field 'mTimelineView'", RecordDetailTimelineView.class);
        target.mTimelineEmptyView = Utils.findRequiredViewAsType(source, R.id.record_detail_timeline_empty, "field 'mTimelineEmptyView'", TimelineEmptyView.class);
        target.mMemoText = Utils.findRequiredViewAsType(source, R.id.record_detail_memo, "field 'mMemoText'", EditText.class);
        target.mContent = Utils.findRequiredView(source, R.id.record_detail_content, "field 'mContent'");
        View view;
        view = Utils.findRequiredView(source, R.id.record_detail_memo_save, "method 'onClickMemoSave'");
        memoSaveView = view;
        // DebouncingOnClickListener drops a click that comes right after another, so a double tap
        // does not call onClickMemoSave twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMemoSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.record_detail_show_map, "method 'onClickShowMap'");
        showMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShowMap();
            }
        });
        view = Utils.findRequiredView(source, R.id.record_detail_step_resend, "method 'onClickStepResend'");
        stepResendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStepResend();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the fragment's fields can
        // still be cleared below.
        RecordDetailFragment target = this.target;
        // unbind may run only once, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStepInfoView = null;
        target.mTimelineView = null;
        target.mTimelineEmptyView = null;
        target.mMemoText = null;
        target.mContent = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // listeners.
        memoSaveView.setOnClickListener(null);
        memoSaveView = null;
        showMapView.setOnClickListener(null);
        showMapView = null;
        stepResendView.setOnClickListener(null);
        stepResendView = null;
    }
}
