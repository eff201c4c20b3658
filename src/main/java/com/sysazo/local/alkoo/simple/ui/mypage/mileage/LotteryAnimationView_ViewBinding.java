/*
 * Binds the five Lottie layers of LotteryAnimationView to its fields by id and sets those fields
 * back to null on unbind.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sysazo.local.alkoo.simple.R;

public class LotteryAnimationView_ViewBinding implements Unbinder {
    private LotteryAnimationView target;

    public LotteryAnimationView_ViewBinding(LotteryAnimationView target) {
        // The view serves as its own lookup source, because its layers are inflated directly into
        // it.
        this(target, target);
    }

    public LotteryAnimationView_ViewBinding(LotteryAnimationView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not a LottieAnimationView, and
        // the message names the field.
        target.mBackground = Utils.findRequiredViewAsType(source, R.id.lottery_animation_background, "field 'mBackground'", LottieAnimationView.class);
        target.mGreat = Utils.findRequiredViewAsType(source, R.id.lottery_animation_great, "field 'mGreat'", LottieAnimationView.class);
        target.mGreatHappening = Utils.findRequiredViewAsType(source, R.id.lottery_animation_great_happening, "field 'mGreatHappening'", LottieAnimationView.class);
        target.mGreatHit = Utils.findRequiredViewAsType(source, R.id.lottery_animation_great_hit, "field 'mGreatHit'", LottieAnimationView.class);
        target.mGreatLose = Utils.findRequiredViewAsType(source, R.id.lottery_animation_great_lose, "field 'mGreatLose'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        LotteryAnimationView target = this.target;
        // A second unbind throws. The target reference is dropped before the fields are cleared,
        // so this binding no longer holds the view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackground = null;
        target.mGreat = null;
        target.mGreatHappening = null;
        target.mGreatHit = null;
        target.mGreatLose = null;
    }
}
