/*
 * Runs one mileage lottery draw. onCreate sets the layout, registers this activity as the
 * LotteryAnimationView listener and posts the draw request. The result's isHit flag goes to the
 * animation view, which calls back onGreatHit or onGreatLose to show a treasure dialog or a lose
 * dialog; a failed request shows an error dialog instead. The animation plays between onResume and
 * onPause, the screen runs full-screen, and back is swallowed, so the screen closes only through
 * finishLottery from the dialog callbacks.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import app.analytics.Analytics;
import app.events.EventBusHelper;
import app.events.model.RouteEvent;
import app.network.ApiClient;
import app.network.api.MileageApi;
import app.common.HtmlTextUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.BaseNavigationActivity;
import com.sysazo.local.alkoo.simple.ui.widget.ConfirmDialogFragment;
import com.sysazo.net.entity.ResultItemModel;
import com.sysazo.net.entity.mileage.LotteryResultModel;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LotteryActivity extends BaseNavigationActivity implements
    LotteryAnimationView.LotteryResultListener, ConfirmDialogFragment.AlertDialogCallback, DialogInterface.OnDismissListener {


    /**
     * Null until the draw succeeds; onGreatHit reads it, so it relies on the animation calling
     * back only after a result was set.
     */
    private LotteryResultModel lotteryResult;

    @BindView(R.id.lottery_animation_view) LotteryAnimationView mAnimationView;

    public static Intent createIntent(final Context context) {
        return new Intent(context, LotteryActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity Transitionの設定
        if (HtmlTextUtil.isLollipopOrLater()) {
            // Must come before setContentView, because Window.requestFeature throws once content
            // has been added.
            enableFadeTransition();
        }
        setContentView(R.layout.activity_lottery);
        ButterKnife.bind(this);
        // Registered before the request starts, so the animation has a target for its callbacks
        // whenever the result arrives.
        mAnimationView.setListener(this);
        loadLotteryResult();
        Analytics.sendEventWithLabel(this, "マイレージ", "抽選画面", "表示");
    }

    private void loadLotteryResult() {
        ApiClient.createService(this, MileageApi.class)
            .postLottery()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ResultItemModel<LotteryResultModel>>() {
                @Override
                public void onNext(final ResultItemModel<LotteryResultModel> result) {
                    lotteryResult = result.item;
                    // Only the hit flag goes to the view; the gift details stay in lotteryResult
                    // for onGreatHit.
                    mAnimationView.setLotteryResult(lotteryResult.isHit);
                }

                @Override
                public void onError(final Throwable e) {
                    // The activity implements ConfirmDialogFragment.AlertDialogCallback, and its
                    // onButtonClicked and onCancelled below both finish the screen.
                    ConfirmDialogFragment.ConfirmDialogBuilder builder = new ConfirmDialogFragment.ConfirmDialogBuilder(LotteryActivity.this);
                    builder.setTitle(R.string.communication_error);
                    builder.setMessage(R.string.communication_error_message);
                    builder.setPositiveLabel(R.string.back_to_top);
                    builder.build().showIn(getSupportFragmentManager());
                    Analytics.sendEventWithLabel(LotteryActivity.this, "マイレージ", "抽選画面", "通信エラー");
                }

                // Not called when onError runs, so the RouteEvent goes out only for a draw request
                // that ended without error.
                @Override
                public void onCompleted() {
                    // 抽選の完了を通知
                    EventBusHelper.postEvent(new RouteEvent());
                }
            });
    }
    /**
     * Only reached after the HtmlTextUtil.isLollipopOrLater check in onCreate.
     */
    @TargetApi(21)
    private void enableFadeTransition() {
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setEnterTransition(new Fade());
    }

     private void finishLottery() {
         // finishAfterTransition needs API 21; older versions fall back to finish.
         if (HtmlTextUtil.isLollipopOrLater()) {
             finishAfterTransition();
         } else {
             finish();
         }
     }

    @Override
    public void onGreatHit() {
        // Passes true where DiscoveredTreasureFragment passes false.
        TreasureDialogFragment.newInstance(true, lotteryResult.giftInformation)
                              .show(getSupportFragmentManager(), "treasure");
        Analytics.sendEventWithLabel(this, "マイレージ", "抽選画面", "当選");
    }

    @Override
    public void onGreatLose() {
        LotteryLoseDialogFragment.newInstance()
                                 .show(getSupportFragmentManager(), "lose");
        Analytics.sendEventWithLabel(this, "マイレージ", "抽選画面", "はずれ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animation restarts on each resume, matching the stop in onPause, and the full-screen
        // flags below are set again each time.
        mAnimationView.playAnimations();
        // 全画面モードに設定
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mAnimationView.stopAnimations();
    }

    /**
     * Button, cancel and dismiss all end in finishLottery, so any way out of a dialog closes the
     * screen.
     */
    @Override
    public void onButtonClicked(final int requestCode, final int which) {
        finishLottery();
    }
    
    @Override
    public void onCancelled(final int requestCode) {
        finishLottery();
    }
    
    @Override
    public void onDismiss(final DialogInterface dialog) {
        finishLottery();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming back keeps it from reaching super, so the user cannot leave mid-draw
            // except through a dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
