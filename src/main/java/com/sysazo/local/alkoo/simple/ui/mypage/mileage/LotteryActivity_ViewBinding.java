/*
 * Binds the lottery screen's animation view into the mAnimationView field of LotteryActivity and
 * clears that field again on unbind, following the ButterKnife Unbinder pattern.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysazo.local.alkoo.simple.R;

public class LotteryActivity_ViewBinding implements Unbinder {
    private LotteryActivity target;

    public LotteryActivity_ViewBinding(LotteryActivity target) {
        // The view is looked up from the window's decor view, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public LotteryActivity_ViewBinding(LotteryActivity target, View source) {
        this.target = target;

        target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.lottery_animation_view, "field 'mAnimationView'", LotteryAnimationView.class);
    }

    @Override
    public void unbind() {
        LotteryActivity target = this.target;
        // A second unbind throws instead of clearing the field again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAnimationView = null;
    }
}
