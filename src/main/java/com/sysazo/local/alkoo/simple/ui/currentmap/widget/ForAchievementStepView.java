/*
 * Shows how many steps remain to the daily step target and swaps to an achieved message once the
 * target is reached. The target is read from personal preferences when the view is built.
 * attachActivity creates a step tracker that reports back through onSteps, which posts each count
 * to the UI thread for updateStep. Three seconds after the goal is reached, the view fades out,
 * sends an analytics event and then hides itself; hidden views ignore later counts. attachActivity
 * must run before the view is detached, because detaching uses the tracker it creates.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.analytics.Analytics;
import app.common.DistanceFormatter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;
import com.sysazo.tracking.steps.StepSensorTracker;

/**
 * いつもと違う道ページに表示されている目標歩数を表示するView.
 */
public class ForAchievementStepView extends FrameLayout implements StepSensorTracker.StepListener {

    /** 目標歩数. */
    private final int targetStep;

    /**
     * mForView is shown while steps remain and mAchievedView once the goal is met; mStep holds the
     * remaining count.
     */
    @BindView(R.id.for_achievement_step_step) TextView mStep;
    @BindView(R.id.for_achievement_step_for) View mForView;
    @BindView(R.id.for_achievement_step_achieved) View mAchievedView;
    private FragmentActivity activity;
    private StepSensorTracker tracker;

    public ForAchievementStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForAchievementStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_for_achievement_step, this);
        ButterKnife.bind(this);

        // 目標歩数を保持
        PersonalPreferences pref = new PersonalPreferences(context);
        // Read only once, so a target changed in settings takes effect only when a new view is
        // built.
        targetStep = pref.getTargetStep();
    }

    public void attachActivity(FragmentActivity activity) {
        // The tracker delivers counts to this view's onSteps.
        tracker = new StepSensorTracker(activity, this);
        this.activity = activity;
    }

    public void stopTracking() {
        // Releases the tracker only if attachActivity has already created one.
        if(tracker != null)
            tracker.release();
    }

    @Override
    public void onSteps(final int steps) {
        // post queues updateStep on the view's UI thread, so view changes happen there whatever
        // thread delivered the count.
        post(new Runnable() {
            @Override
            public void run() {
                updateStep(steps);
            }
        });
    }

    /**
     * 歩数表示を更新.
     */
    private void updateStep(int steps) {
        // 目標歩数に対する残りの歩数
        int reminingStep = targetStep - steps;
        // 目標達成したか
        boolean isAchieved = reminingStep <= 0;

        // ステータスが変化していない場合は早期リターン
        if ((getVisibility() == View.GONE) ||
                (isAchieved && (mForView.getVisibility() == View.GONE))) {
            // Once the goal is met and mForView is gone, repeated counts stop here, so the
            // three-second fade is scheduled only once; a view hidden after the fade also ignores
            // updates.
            return;
        }

        mForView.setVisibility(isAchieved ? View.GONE : View.VISIBLE);
        mAchievedView.setVisibility(isAchieved ? View.VISIBLE : View.GONE);
        // For example, a target of 8000 with 5500 steps shows "2,500", and any count of 8000 or
        // more shows "0".
        mStep.setText(String.valueOf(isAchieved ? 0 : DistanceFormatter.formatWithCommas(reminingStep)));

        if (isAchieved) {
            // フェードアウトアニメーションを開始
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 3000 ms after the goal is first reached; the animation's end triggers
                    // onAnimationEnd, which hides the view.
                    Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.for_achievement_fade_out);
                    startAnimation(fadeOut);

                    Analytics.sendEventWithLabel(getContext(), "いつもと違う道", "ルートを歩く画面", "目標達成に変化");
                }
            }, 3000);
        }
    }

    @Override
    protected void onAnimationEnd() {
        // Called when this view's own animation finishes. Setting GONE makes every later
        // updateStep return early.
        super.onAnimationEnd();
        // Animationが完了したらViewを非表示にする
        setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the tracker's link to the activity and drops the reference so the detached view no
        // longer holds it.
        tracker.stopManaging(activity);
        activity = null;
    }
}
