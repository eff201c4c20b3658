/*
 * Binds a PointHistoryAdapter row holder's detail and date text views from a row view, and clears
 * them again. The constructor looks up each view by id and fails with the quoted field name if the
 * view is missing or of the wrong type. unbind nulls both fields and works only once.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class PointHistoryFragment$PointHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {

    private PointHistoryFragment.PointHistoryAdapter.ViewHolder target;

    @UiThread
    public PointHistoryFragment$PointHistoryAdapter$ViewHolder_ViewBinding(PointHistoryFragment.PointHistoryAdapter.ViewHolder target, View source) {
        this.target = target;

        target.detail = Utils.findRequiredViewAsType(source, R.id.point_history_detail, "field 'detail'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.point_history_date, "field 'date'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PointHistoryFragment.PointHistoryAdapter.ViewHolder target = this.target;
        // A second unbind throws because the first call sets target to null; the local copy keeps
        // the holder reachable while its fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.detail = null;
        target.date = null;
    }
}
