/*
 * Wires TreasureDialogFragment's seven view fields and three click handlers to the dialog layout,
 * and undoes the wiring in unbind. Every lookup is required, so a missing id or a wrong view type
 * fails here with the field or method name in the message. The receive view serves as both the
 * mReceiveOnlyView field and one onClickReceive target. The lottery receive view and the
 * back-to-top view are kept only so their listeners can be detached. Every handler runs through a
 * debouncing listener.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class TreasureDialogFragment_ViewBinding implements Unbinder {

    private TreasureDialogFragment target;

    private View receiveView;
    private View receiveLotteryView;
    private View backToTopView;

    @UiThread
    public TreasureDialogFragment_ViewBinding(final TreasureDialogFragment target, View source) {
        this.target = target;

        View view;
        // mHeader is bound as a plain View because the fragment only changes its visibility.
        target.mHeader = Utils.findRequiredView(source, R.id.dialog_treasure_header, "field 'mHeader'");
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.dialog_treasure_image, "field 'mImageView'", ImageView.class);
        target.mTreasureName = Utils.findRequiredViewAsType(source, R.id.dialog_treasure_name, "field 'mTreasureName'", TextView.class);
        target.mTreasureDetail = Utils.findRequiredViewAsType(source, R.id.dialog_treasure_detail, "field 'mTreasureDetail'", TextView.class);
        target.mReceiveDate = Utils.findRequiredViewAsType(source, R.id.dialog_treasure_limit, "field 'mReceiveDate'", TextView.class);
        target.mLotteryButtonArea = Utils.findRequiredView(source, R.id.dialog_treasure_lottery_button_area, "field 'mLotteryButtonArea'");
        // One lookup supplies both the field and the click target, so the failure message names
        // both.
        view = Utils.findRequiredView(source, R.id.dialog_treasure_receive, "field 'mReceiveOnlyView' and method 'onClickReceive'");
        target.mReceiveOnlyView = view;
        receiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so that onClickReceive can tell the two receive
                // buttons apart by id.
                target.onClickReceive(p0);
            }
        });
        // The lottery receive button has no field in the fragment; it is held here only so its
        // listener can be removed later.
        view = Utils.findRequiredView(source, R.id.dialog_treasure_receive_lottery, "method 'onClickReceive'");
        receiveLotteryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReceive(p0);
            }
        });
        // Back-to-top only dismisses the dialog and logs, so it takes no view argument.
        view = Utils.findRequiredView(source, R.id.dialog_treasure_back_to_top, "method 'onClickBackToTop'");
        backToTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBackToTop();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final TreasureDialogFragment target = this.target;
        // A second unbind throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeader = null;
        target.mImageView = null;
        target.mTreasureName = null;
        target.mTreasureDetail = null;
        target.mReceiveDate = null;
        target.mLotteryButtonArea = null;
        target.mReceiveOnlyView = null;

        // Each listener is removed before its view reference is dropped, which releases the views'
        // hold on the fragment.
        receiveView.setOnClickListener(null);
        receiveView = null;
        receiveLotteryView.setOnClickListener(null);
        receiveLotteryView = null;
        backToTopView.setOnClickListener(null);
        backToTopView = null;
    }
}
