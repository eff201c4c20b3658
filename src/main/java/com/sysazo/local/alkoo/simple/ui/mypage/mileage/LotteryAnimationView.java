/*
 * Plays a staged lottery animation built from five Lottie layers and reports the outcome to a
 * LotteryResultListener. The mGreat layer keeps looping until it has repeated at least twice and
 * setLotteryResult has been called. It then hands off to mGreatHappening, and when that ends the
 * stored result picks either mGreatHit or mGreatLose. When that final layer ends, the listener is
 * called. The host sets the listener and the result, and uses playAnimations and stopAnimations to
 * resume or pause only the layers that are visible.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.sysazo.local.alkoo.simple.R;

public class LotteryAnimationView extends FrameLayout {
    @BindView(R.id.lottery_animation_background)
    LottieAnimationView mBackground;
    @BindView(R.id.lottery_animation_great)
    LottieAnimationView mGreat;
    @BindView(R.id.lottery_animation_great_happening)
    LottieAnimationView mGreatHappening;
    @BindView(R.id.lottery_animation_great_hit)
    LottieAnimationView mGreatHit;
    @BindView(R.id.lottery_animation_great_lose)
    LottieAnimationView mGreatLose;

    /**
     * Must be set before the hit or lose layer finishes, because their end handlers call it
     * directly.
     */
    private LotteryResultListener listener;
    private boolean won;
    private boolean resultSet = false;
    private int repeatCount = 0;

    public LotteryAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_lottery_animation, this);
        ButterKnife.bind(this);
        setUpListeners();
    }

    interface LotteryResultListener {
        void onGreatHit();

        void onGreatLose();
    }

    private void playIfVisible(LottieAnimationView view) {
        if (view.getVisibility() == VISIBLE) {
            view.resumeAnimation();
        }
    }

    private void stopIfVisible(LottieAnimationView view) {
        if (view.getVisibility() == VISIBLE) {
            view.pauseAnimation();
        }
    }

    private void setUpListeners() {
        mGreat.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // Trace: on the first repeat, repeatCount goes from 0 to 1 and mGreat loops again.
                // On the second repeat with resultSet true, mGreat is paused and hidden and
                // mGreatHappening starts. If resultSet is still false, mGreat keeps looping and
                // the check runs again at each later repeat.
                if (repeatCount < 1) {
                    repeatCount += 1;
                    //最初の1回はそのまま繰り返す
                } else if (resultSet) {
                    mGreat.loop(false);
                    mGreat.pauseAnimation();
                    mGreat.setVisibility(GONE);
                    mGreatHappening.setVisibility(VISIBLE);
                    mGreatHappening.playAnimation();
                }
            }
        });

        mGreatHappening.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // By this point mGreat is paused and the background stops too, so only the hit or
                // lose layer moves from here on.
                mBackground.pauseAnimation();
                mGreatHappening.setVisibility(GONE);
                mGreatHappening.cancelAnimation();
                if (won) {
                    mGreatHit.setVisibility(VISIBLE);
                    mGreatHit.playAnimation();
                } else {
                    mGreatLose.setVisibility(VISIBLE);
                    mGreatLose.playAnimation();
                }
            }
        });

        mGreatHit.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.onGreatHit();
            }
        });

        mGreatLose.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.onGreatLose();
            }
        });
    }

    void playAnimations() {
        playIfVisible(mGreat);
        playIfVisible(mGreatHappening);
        playIfVisible(mGreatLose);
        playIfVisible(mGreatHit);
    }

    void stopAnimations() {
        stopIfVisible(mGreat);
        stopIfVisible(mGreatHappening);
        stopIfVisible(mGreatLose);
        stopIfVisible(mGreatHit);
    }

    void setListener(LotteryResultListener listener) {
        this.listener = listener;
    }

    /**
     * May be called before or during the mGreat loop, because the flag is checked at each repeat.
     * A later call replaces the outcome if it comes before mGreatHappening ends.
     */
    void setLotteryResult(boolean won) {
        resultSet = true;
        this.won = won;
    }
}
