/*
 * Screen that asks the account API for an update each time it resumes, showing progress while the
 * request runs. A successful completion shows a toast and opens the home screen. A failure shows
 * the connection error view and the close button, from which the user can retry or go home. The
 * subscription ties each request to the resume and pause cycle, so callbacks stop once the screen
 * pauses.
 */
package com.sysazo.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.BaseNavigationActivity;
import com.sysazo.local.alkoo.simple.ui.top.HomeActivity;
import com.sysazo.local.alkoo.simple.ui.widget.CommonConnectionLayout;
import com.sysazo.net.entity.common.ResponseModel;

import app.network.ApiClient;
import app.network.api.AccountApi;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class UpdateAccountActivity extends BaseNavigationActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, UpdateAccountActivity.class);
    }

    @BindView(R.id.account_update_connection)
    CommonConnectionLayout mConnectionLayout;

    @BindView(R.id.account_update_close)
    View mCloseButton;

    /**
     * Starts as an empty subscription, so onPause before any request still has something to
     * unsubscribe.
     */
    private Subscription subscription = Subscriptions.empty();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_account);
        // Must follow setContentView, since binding looks up the annotated views in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.account_update_close)
    void onClickClose() {
        startActivity(HomeActivity.createIntent(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen repeats the request.
        requestAccountUpdate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the pending request's callbacks, so no toast, error view or navigation happens
        // after the screen is paused.
        subscription.unsubscribe();
    }

    @OnClick(R.id.common_connection_layout_connection_reload)
    void onReloadClick() {
        requestAccountUpdate();
    }

    private void requestAccountUpdate() {
        final UpdateAccountActivity context = this;
        mConnectionLayout.showProgress();
        // Hidden while loading and shown again only on error.
        mCloseButton.setVisibility(View.GONE);
        // The request is subscribed on the io scheduler and observed on the main thread, so the
        // callbacks below can touch views.
        AccountApi service = ApiClient.createService(context, AccountApi.class);
        // Each call overwrites subscription, so only the most recent request reaches
        // unsubscribe() in onPause.
        subscription = service
                .getAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseModel>() {
                    // Fires only after the request ends without error. Nothing from the response
                    // is read, so completion alone counts as success.
                    @Override
                    public void onCompleted() {
                        Toast.makeText(context, R.string.relative_update_account_success, Toast.LENGTH_LONG).show();
                        openHomeScreen();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mConnectionLayout.showError();
                        mCloseButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(ResponseModel responseModel) {
                    }
                });
    }

    private void openHomeScreen() {
        startActivity(HomeActivity.createIntent(this));
    }
}
