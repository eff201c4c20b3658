/*
 * Looks up the six views of a record list row by id and stores them in the fields of a
 * RecordListAdapter.ViewHolder, and clears them on unbind.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.widget.RecordProgressView;
import com.sysazo.local.alkoo.simple.ui.record.widget.RecordStepInfoView;

public class RecordListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RecordListAdapter.ViewHolder target;

    public RecordListAdapter$ViewHolder_ViewBinding(RecordListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the quoted field when the inflated row lacks
        // the id or has a view of another type.
        target.image = Utils.findRequiredViewAsType(source, R.id.record_list_item_image, "field 'image'", ImageView.class);
        // noTrackTexts and memoArea are bound as plain View because the adapter only changes their
        // visibility.
        target.noTrackTexts = Utils.findRequiredView(source, R.id.record_list_item_no_track_texts, "field 'noTrackTexts'");
        target.progress = Utils.findRequiredViewAsType(source, R.id.record_list_item_achievement_progress, "field 'progress'", RecordProgressView.class);
        target.memoArea = Utils.findRequiredView(source, R.id.record_list_item_memo_area, "field 'memoArea'");
        target.memo = Utils.findRequiredViewAsType(source, R.id.record_list_item_memo, "field 'memo'", TextView.class);
        target.stepInfoView = Utils.findRequiredViewAsType(source, R.id.record_list_item_step_info, "field 'stepInfoView'", RecordStepInfoView.class);
    }

    @Override
    public void unbind() {
        RecordListAdapter.ViewHolder target = this.target;
        // target doubles as the bound flag, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.noTrackTexts = null;
        target.progress = null;
        target.memoArea = null;
        target.memo = null;
        target.stepInfoView = null;
    }
}
