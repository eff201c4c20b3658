/*
 * Shows the mileage top screen: the point balance, the cost of one treasure lottery and a list of
 * gift items, all loaded from the mileage API. The result is cached in mileageTop, so a recreated
 * view redraws without a new request. Loading starts from onResume when the host activity reports
 * isPosted, from a SUCCESS OperationEvent, from the reload button, or after the point and GPS
 * dialogs close; a RouteEvent clears the cache. First use runs a chain: tutorial dialog, then the
 * install-point claim, then the first-point dialog, then a GPS prompt if location is off, then a
 * reload.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.analytics.Analytics;
import app.common.DistanceFormatter;
import app.common.HttpErrorHandler;
import app.common.IntentLauncher;
import app.common.LocationUtil;
import app.common.PreferenceUtils;
import app.common.SubscriptionHolder;
import app.events.EventBusHelper;
import app.events.model.OperationEvent;
import app.events.model.RouteEvent;
import app.network.ApiClient;
import app.network.api.MileageApi;
import app.webpage.PageUrlBuilder;
import app.nav.settings.PreferenceKey;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.mypage.MyPageActivity;
import com.sysazo.local.alkoo.simple.ui.mypage.MyPageTopActivity;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;
import com.sysazo.local.alkoo.simple.ui.widget.CommonConnectionLayout;
import com.sysazo.local.alkoo.simple.ui.widget.ConfirmDialogFragment;
import com.sysazo.net.entity.ResultItemModel;
import com.sysazo.net.entity.common.ResponseStatusModel;
import com.sysazo.net.entity.mileage.GiftInformationModel;
import com.sysazo.net.entity.mileage.MileageStatusModel;
import com.sysazo.net.entity.mileage.MileageTopModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for the tutorial, first-point, GPS and confirm dialogs, which call back
 * here when they close or a button is pressed.
 */
public class MypageMileageTopFragment extends Fragment implements
        MileageTutorialDialogFragment.TutorialDismissListener, FirstPointDialogFragment.DismissListener,
        PleaseGpsOnDialogFragment.GpsOnDialogListener, ConfirmDialogFragment.AlertDialogCallback {

    /**
     * Bound views are assigned by ButterKnife.bind in onCreateView and set to null by unbind in
     * onDestroyView, so they may only be touched between those two calls.
     */
    @BindView(R.id.mileage_connection) CommonConnectionLayout mConnectionLayout;
    @BindView(R.id.mileage_content) View mContentView;
    @BindView(R.id.mileage_point) TextView mPointView;
    @BindView(R.id.mileage_find_treasure_point) TextView mFindPointText;
    @BindView(R.id.mileage_help_badge) View mHelpBadge;
    @BindView(R.id.mileage_treasure_list_container) ViewGroup mTreasureListContainer;

    private Unbinder unbinder;
    /**
     * Last loaded mileage data. Null means nothing has been loaded yet or a RouteEvent cleared it,
     * and onCreateView and onResume then treat the screen as needing a load. It outlives
     * onDestroyView, so a recreated view is filled from it directly.
     */
    private MileageTopModel mileageTop;
    /**
     * Status that came with the last successful load. onClickFindTreasure uses its code to decide
     * whether the lottery can run, and otherwise shows its message.
     */
    private ResponseStatusModel responseStatus;

    /**
     * Holds the loadMileageTop subscriptions and is cleared in onDestroyView, so a late response
     * cannot reach unbound views.
     */
    private SubscriptionHolder subscriptions = new SubscriptionHolder();

    public static MypageMileageTopFragment newInstance() {
        return new MypageMileageTopFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_mypage_mileage_top, container, false);
        unbinder = ButterKnife.bind(this, contentView);

        // The badge stays visible until onClickHelp stores the pushed flag.
        mHelpBadge.setVisibility(PreferenceUtils.getDefaultBoolean(getContext(), PreferenceKey.IS_PUSHED_MILEAGE_HELP_BUTTON, false)
                ? View.GONE : View.VISIBLE);

        // With cached data the content is drawn at once; otherwise the loading state stays up
        // until a load is started and answered.
        if (mileageTop == null) {
            mConnectionLayout.showLoading();
        } else {
            showMileageTop(mileageTop);
        }

        // Registration follows the view's lifetime, paired with the unregister in onDestroyView.
        EventBusHelper.registerSubscriber(this);

        // setUserVisibleHint can run before the fragment has a context, and showTutorialIfNeeded
        // returns early in that case, so the check is repeated here once the view exists.
        if (getUserVisibleHint()) {
            showTutorialIfNeeded();
        }

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering comes before unbind so that no event handler runs against nulled views.
        EventBusHelper.unregisterSubscriber(this);
        unbinder.unbind();
        subscriptions.clearSubscriptions();
    }

    /**
     * Delivered on the main thread. SUCCESS starts a load, ERROR switches to the error layout, and
     * any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperationEvent event) {
        switch (event.status) {
            case SUCCESS:
                loadMileageTop();
                break;

            case ERROR:
                mConnectionLayout.showError();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only when the host reports isPosted and nothing is cached; otherwise the load has
        // to come from an OperationEvent or the reload button.
        if (isParentLoggedIn() && mileageTop == null) {
            loadMileageTop();
        }

        boolean isTutorialShown = PreferenceUtils.getDefaultBoolean(getContext(), PreferenceKey.IS_SHOWED_MILEAGE_TUTORIAL_DIALOG, false);
        boolean isInstallPointGot = PreferenceUtils.getDefaultBoolean(getContext(), PreferenceKey.IS_GOT_INSTALL_POINT, false);
        // Retries the install claim. Example: the tutorial flag is true but the earlier claim
        // failed, so the install flag is still false and the claim runs again.
        if (isTutorialShown && !isInstallPointGot) {
            requestInstallPoint();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The analytics event is sent each time the page becomes visible, not only the first time.
        if (isVisibleToUser) {
            showTutorialIfNeeded();
            Analytics.sendEventWithLabel(getContext(), "マイレージ", "マイレージトップ", "表示");
        }
    }

    private boolean isParentLoggedIn() {
        // Requires the host activity to be a MyPageTopActivity; any other host fails here with a
        // ClassCastException.
        return ((MyPageTopActivity) getActivity()).isPosted();
    }

    private void showTutorialIfNeeded() {
        // Needed because setUserVisibleHint may be called before the fragment is attached.
        if (getContext() == null) {
            return;
        }

        // The tutorial comes first; the install bonus is claimed only once the tutorial is
        // confirmed (see onTutorialDismissed).
        if (!PreferenceUtils.getDefaultBoolean(getContext(), PreferenceKey.IS_SHOWED_MILEAGE_TUTORIAL_DIALOG, false)) {
            MileageTutorialDialogFragment.newInstance(this)
                    .show(getFragmentManager(), "tutorial");
            Analytics.sendEventWithLabel(getContext(), "マイレージ", "マイレージチュートリアル", "表示");
        } else if (!PreferenceUtils.getDefaultBoolean(getContext(), PreferenceKey.IS_GOT_INSTALL_POINT, false)) {
            requestInstallPoint();
        }
    }

    private void loadMileageTop() {
        // Hides old content while loading. A reply with no item shows the server's message, and a
        // failed request shows the generic connection error.
        mContentView.setVisibility(View.GONE);
        mConnectionLayout.showLoading();
        Subscription subscription = ApiClient.createServiceShowingErrors(getContext(),
                MileageApi.class, false)
                .getMileageTop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultItemModel<MileageTopModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(ResultItemModel<MileageTopModel> data) {
                        MileageTopModel item = data.item;
                        if (item == null) {
                            mConnectionLayout.showError();
                            mConnectionLayout.setErrorText(data.responseStatus.message);
                            return;
                        }
                        // responseStatus is stored only together with a non-null item, so the two
                        // always describe the same reply.
                        mileageTop = item;
                        responseStatus = data.responseStatus;
                        showMileageTop(mileageTop);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mConnectionLayout.setErrorText(R.string.connection_error_message);
                        mConnectionLayout.showError();
                    }
                });
        subscriptions.addSubscription(subscription);
    }

    // Claims the one-time install bonus and shows the point dialog when it was granted
    private void requestInstallPoint() {
        // Needs the fragment to be attached at call time. The application context is taken up
        // front so the preference write in onNext does not depend on the fragment still being
        // attached when the reply arrives.
        final Context appContext = getContext().getApplicationContext();
        ApiClient.createServiceShowingErrors(getContext(),
                MileageApi.class, false)
                .postPoints(MileageApi.InstallSource.INSTALL.value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultItemModel<MileageStatusModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored. IS_GOT_INSTALL_POINT stays false, so onResume tries the
                    // claim again later.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultItemModel<MileageStatusModel> data) {
                        // The point counts as granted only when the HTTP status is a success code,
                        // an item is present, and that item reports success.
                        if (HttpErrorHandler.isSuccessCode(data.responseStatus.code)
                                && data.item != null && data.item.isSuccess()) {

                            PreferenceUtils.putDefaultBoolean(appContext, PreferenceKey.IS_GOT_INSTALL_POINT, true);
                            // When the fragment is not resumed, the point is still recorded but no
                            // dialog is shown and nothing shows it later.
                            if (isResumed()) {
                                FirstPointDialogFragment.newInstance(MypageMileageTopFragment.this)
                                        .show(getFragmentManager(), "point");
                            }
                        }
                    }
                });
    }

    private void showMileageTop(MileageTopModel mileageTop) {
        mPointView.setText(DistanceFormatter.formatWithCommas(mileageTop.point));
        mFindPointText.setText(getString(R.string.mileage_x_pt, mileageTop.lotteryCost));
        mContentView.setVisibility(View.VISIBLE);

        // Clears the previous rows so a redraw from the cache does not append duplicates.
        mTreasureListContainer.removeAllViews();
        TreasureItemRenderer renderer = new TreasureItemRenderer(getContext(), mTreasureListContainer);
        for (GiftInformationModel gift : mileageTop.giftInformations) {
            View view = renderer.createItemView(gift);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row's listener captures its own gift, so tapping a row opens the dialog
                    // for that item.
                    TreasureDialogFragment.newInstance(false, gift)
                            .show(getFragmentManager(), "treasure");
                    Analytics.sendEventWithLabel(getContext(), "マイレージ", "マイレージトップ", "商品ボタン押下");
                }
            });
            mTreasureListContainer.addView(view);
        }

        // The connection layout is hidden only after the content and rows are in place.
        mConnectionLayout.hide();
    }

    @Override
    public void onTutorialDismissed() {
        // The flag is stored before the claim so the tutorial never reappears, even if the claim
        // fails; onResume retries the claim.
        PreferenceUtils.putDefaultBoolean(getContext(), PreferenceKey.IS_SHOWED_MILEAGE_TUTORIAL_DIALOG, true);
        requestInstallPoint();
    }

    /**
     * Called when the first-point dialog closes. If location is unavailable, the GPS prompt is
     * shown and its own dismissal does the reload through onGpsOnDialogDismissed; otherwise the
     * reload happens here.
     */
    @Override
    public void onDismissed() {
        if (!isGpsEnabled()) {
            PleaseGpsOnDialogFragment.newInstance(this).show(getFragmentManager(), "gps_on");
            return;
        }

        // The reload is skipped when the fragment is not resumed or the host has not posted;
        // onResume covers the resumed case later.
        if (!isResumed() || !isParentLoggedIn()) {
            return;
        }

        loadMileageTop();
    }

    @Override
    public void onGpsOnDialogDismissed() {
        if (!isResumed() || !isParentLoggedIn()) {
            return;
        }

        loadMileageTop();
    }

    @OnClick(R.id.mileage_discovered_treasure)
    void onClickFoundTreasure() {
        startActivity(MyPageActivity.createIntent(getContext(),
                MyPageActivity.MyPageAction.MILEAGE_DISCOVER_TREASURE));

        Analytics.sendEventWithLabel(getContext(), "マイレージ", "マイレージトップ", "発見したお宝押下");
    }

    @OnClick(R.id.mileage_point_history)
    void onClickPointHistory() {
        startActivity(MyPageActivity.createIntent(getContext(), MyPageActivity.MyPageAction.MILEAGE_POINT_HISTORY));

        Analytics.sendEventWithLabel(getContext(), "マイレージ", "マイレージトップ", "ポイント履歴押下");
    }

    @OnClick(R.id.mileage_find_treasure)
    void onClickFindTreasure() {
        // Location is checked before the lottery. This dialog uses request code 10 so that
        // onButtonClicked can route its positive button.
        if (!isGpsEnabled()) {
            ConfirmDialogFragment.ConfirmDialogBuilder builder = new ConfirmDialogFragment.ConfirmDialogBuilder(this);
            builder.setTitle(R.string.mileage_find_treasure_gps_failed_title);
            builder.setMessage(R.string.mileage_find_treasure_gps_failed_message);
            builder.setPositiveLabel(R.string.dialog_setting);
            builder.setNegativeLabel(R.string.close);
            builder.setRequestCode(10);

            ConfirmDialogFragment dialogFragment = builder.build();
            dialogFragment.showIn(getFragmentManager());
            return;
        }

        // Both responseStatus and mileageTop come from the last successful load. A success code
        // opens the use-point dialog with the current balance and cost; any other code shows the
        // server's message with only a close button.
        if (HttpErrorHandler.isSuccessCode(responseStatus.code)) {
            UsePointDialogFragment.newInstance(mileageTop.point, mileageTop.lotteryCost)
                    .show(getFragmentManager(), "use_point");
            Analytics.sendEventWithLabel(getContext(), "マイレージ", "マイレージトップ", "抽選可能で抽選ボタン押下");
        } else {
            ConfirmDialogFragment.ConfirmDialogBuilder builder = new ConfirmDialogFragment.ConfirmDialogBuilder(getContext());
            builder.setMessage(responseStatus.message);
            builder.setNegativeLabel(R.string.close);
            ConfirmDialogFragment dialogFragment = builder.build();
            dialogFragment.showIn(getFragmentManager());

            Analytics.sendEventWithLabel(getContext(), "マイレージ", "マイレージトップ", "抽選不可能で抽選ボタン押下");
        }
    }

    @OnClick(R.id.mileage_help)
    void onClickHelp() {
        // The flag is stored and the badge hidden right away, so the badge stays gone on later
        // views too.
        PreferenceUtils.putDefaultBoolean(getContext(), PreferenceKey.IS_PUSHED_MILEAGE_HELP_BUTTON, true);
        mHelpBadge.setVisibility(View.GONE);

        startActivity(WebViewActivity.createIntent(getContext(), new PageUrlBuilder(getContext(),
                PageUrlBuilder.PageType.MILEAGE_HELP).buildUri().toString()));

        Analytics.sendEventWithLabel(getContext(), "マイレージ", "マイレージトップ", "ヘルプボタン押下");
    }

    @OnClick(R.id.common_connection_layout_connection_reload)
    void onClickReload() {
        // When the host has not posted, it is asked to postReport instead of loading here.
        mConnectionLayout.showLoading();
        if (isParentLoggedIn()) {
            loadMileageTop();
        } else {
            ((MyPageTopActivity)getActivity()).postReport();
        }
    }

    /**
     * Uses the default thread mode and only drops the cache, so the next onResume reloads if the
     * host reports isPosted.
     */
    @Subscribe
    public void onEvent(RouteEvent event) {
        mileageTop = null;
    }

    @Override
    public void onButtonClicked(int requestCode, int resId) {
        // Request code 10 is the GPS-failed dialog; the positive button opens the settings
        if (requestCode == 10 && resId == DialogInterface.BUTTON_POSITIVE) {
            IntentLauncher.openSettings(getContext());
        }
    }

    @Override
    public void onCancelled(int requestCode) {

    }

    /**
     * Both the fine location permission and the device location setting are required; either one
     * missing counts as GPS off.
     */
    private boolean isGpsEnabled() {
        return LocationUtil.hasFineLocationPermission(getContext()) && LocationUtil.isLocationEnabled(getContext());
    }
}
