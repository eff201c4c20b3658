/*
 * Binds MyPageReportFragment's view fields under the fragment's inflated root and attaches click
 * listeners that forward to its handler methods. The total-step and best-record views are both
 * stored in fields and clickable, while the member-register and reload views are only clickable.
 * Each clickable view is kept in a field here so unbind can detach its listener. Listeners are
 * DebouncingOnClickListener instances, which ignore a click that follows another too quickly, and
 * unbind clears everything once, throwing if called again.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.report;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.CommonConnectionLayout;

public class MyPageReportFragment_ViewBinding implements Unbinder {
    private MyPageReportFragment target;

    /**
     * These four views are held only so unbind can remove their listeners.
     */
    private View totalStepClickView;
    private View myBestClickView;
    private View memberRegisterView;
    private View reloadView;

    public MyPageReportFragment_ViewBinding(final MyPageReportFragment target, View source) {
        this.target = target;

        target.mConnectionLayout = Utils.findRequiredViewAsType(source, R.id.report_progress, "field 'mConnectionLayout'", CommonConnectionLayout.class);
        target.mContentView = Utils.findRequiredView(source, R.id.report_content, "field 'mContentView'");
        target.mFreeView = Utils.findRequiredView(source, R.id.report_content_for_free, "field 'mFreeView'");
        // Lookup and cast are split because the view serves both a field and a click method; the
        // description text names both for the error message.
        View totalStepView = Utils.findRequiredView(source, R.id.report_total_step_view, "field 'mTotalStepView' and method 'onClickTotalStep'");
        target.mTotalStepView = Utils.castView(totalStepView, R.id.report_total_step_view, "field 'mTotalStepView'", TotalStepView.class);
        totalStepClickView = totalStepView;
        totalStepView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTotalStep();
            }
        });

        View myBestView = Utils.findRequiredView(source, R.id.report_my_best_view, "field 'mMyBestView' and method 'onClickMyBest'");
        target.mMyBestView = Utils.castView(myBestView, R.id.report_my_best_view, "field 'mMyBestView'", MyBestView.class);
        myBestClickView = myBestView;
        myBestView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMyBest();
            }
        });
        // Bound only for its click, so the fragment keeps no field for this view.
        View memberRegisterView = Utils.findRequiredView(source, R.id.report_member_register, "method 'onClickMemberRegister'");
        this.memberRegisterView = memberRegisterView;
        memberRegisterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMemberRegister();
            }
        });
        // The reload view sits inside the connection layout but is found by id through the
        // fragment's root.
        View reloadView = Utils.findRequiredView(source, R.id.common_connection_layout_connection_reload, "method 'onClickReload'");
        this.reloadView = reloadView;
        reloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReload();
            }
        });
    }

    @Override
    public void unbind() {
        MyPageReportFragment target = this.target;
        // target is nulled first, so the check catches a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConnectionLayout = null;
        target.mContentView = null;
        target.mFreeView = null;
        target.mTotalStepView = null;
        target.mMyBestView = null;

        // Detaching listeners stops a late click on a still-attached view from calling into a
        // fragment whose fields are already null.
        totalStepClickView.setOnClickListener(null);
        totalStepClickView = null;
        myBestClickView.setOnClickListener(null);
        myBestClickView = null;
        memberRegisterView.setOnClickListener(null);
        memberRegisterView = null;
        reloadView.setOnClickListener(null);
        reloadView = null;
    }
}
