/*
 * Shows the report tab of the my-page screen: a total-steps panel and a best-record card, or a
 * free-plan panel. Fetching depends on the hosting MyPageTopActivity's posted flag; until it is
 * set the fragment shows progress and listens on the event bus for an OperationEvent, where
 * SUCCESS leads to refresh. refresh picks the free panel, a network load, or redisplay of the
 * cached reportModel; loadReport fetches on an IO thread, delivers on the main thread, and passes
 * the result to showReport. The report request and the photo load share one subscription holder
 * that is cleared when the view is destroyed.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.analytics.Analytics;
import app.common.StepConverter;
import app.common.SubscriptionHolder;
import app.events.EventBusHelper;
import app.events.model.OperationEvent;
import app.network.ApiClient;
import app.network.api.ReportApi;
import app.webpage.InviteUrlBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.core.PlanStatus;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.mypage.MyPageActivity;
import com.sysazo.local.alkoo.simple.ui.mypage.MyPageTopActivity;
import com.sysazo.local.alkoo.simple.ui.personal.myspot.MySpotPrefs;
import com.sysazo.local.alkoo.simple.ui.record.PhotoLoader;
import com.sysazo.local.alkoo.simple.ui.record.RecordActivity;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;
import com.sysazo.local.alkoo.simple.ui.widget.CommonConnectionLayout;
import com.sysazo.net.entity.ResultItemModel;
import com.sysazo.net.entity.mypage.ReportModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;

public class MyPageReportFragment extends Fragment {

    private Unbinder unbinder;
    @BindView(R.id.report_progress)
    CommonConnectionLayout mConnectionLayout;
    @BindView(R.id.report_content)
    View mContentView;
    @BindView(R.id.report_content_for_free)
    View mFreeView;
    @BindView(R.id.report_total_step_view)
    TotalStepView mTotalStepView;
    @BindView(R.id.report_my_best_view)
    MyBestView mMyBestView;

    private SubscriptionHolder subscriptions = new SubscriptionHolder();
    /**
     * Cached report; once set, refresh reuses it instead of requesting again and the click
     * handlers read it. It lives on the fragment, so it survives onDestroyView and a later view
     * can show it without a request.
     */
    private ReportModel reportModel = null;

    /**
     * Casts the host activity, so this fragment must be attached to a MyPageTopActivity.
     */
    private boolean isPosted() {
        return ((MyPageTopActivity) getActivity()).isPosted();
    }

    public static MyPageReportFragment newInstance() {
        MyPageReportFragment fragment = new MyPageReportFragment();
        return fragment;
    }

    /**
     * Total steps are filled at once, but the best-record card and content area become visible
     * only when MyBestView calls back, so progress stays up until the day's photos finish loading
     * or fail.
     */
    private void showReport(ReportModel model) {
        mTotalStepView.updateWithModel(model.totalInfo);

        mMyBestView.bind(model.bestRecord, subscriptions, new PhotoLoader(getActivity()), new Action0() {
            @Override
            public void call() {
                // 進捗表示を隠す
                mConnectionLayout.hideAll();

                mMyBestView.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hides the content and shows progress before the request; on the main thread the result is
     * either cached and shown or, on failure, replaced by the error state with its reload button.
     */
    private void loadReport() {
        mContentView.setVisibility(View.GONE);
        mConnectionLayout.showProgress();
        Subscription reportSubscription = ApiClient.createService(getContext(), ReportApi.class).getBestRecordReport(MySpotPrefs.buildReferencesJson(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultItemModel<ReportModel>>() {
                    @Override
                    public void onNext(ResultItemModel<ReportModel> model) {
                        // An empty response is dropped, leaving reportModel null so a later
                        // refresh requests again.
                        if (model == null || model.item == null) {
                            return;
                        }
                        reportModel = model.item;
                        showReport(reportModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mConnectionLayout.showError();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        subscriptions.addSubscription(reportSubscription);
    }

    /**
     * Example: a paid user with nothing cached gets loadReport; once that succeeds, the next
     * refresh, such as after a later SUCCESS event, redisplays reportModel without a request.
     */
    private void refresh() {
        // The plan check comes first, so a free user sees the free panel even when a report was
        // cached earlier.
        if (PlanStatus.isFree()) {
            mConnectionLayout.hideAll();
            mContentView.setVisibility(View.GONE);
            mFreeView.setVisibility(View.VISIBLE);
        } else if (reportModel == null) {
            mFreeView.setVisibility(View.GONE);
            loadReport();
        } else {
            mFreeView.setVisibility(View.GONE);
            showReport(reportModel);
        }
    }

    @OnClick(R.id.report_member_register)
    void onClickMemberRegister() {
        // The invite URL is tagged with the report-tab source and opened in a web view under the
        // member-register title.
        String url = new InviteUrlBuilder(getActivity(), InviteUrlBuilder.InviteSource.MYPAGE_REPORT).buildUri().toString();
        startActivity(WebViewActivity.createIntentWithTitle(getActivity(), url, getString(R.string.title_fragment_member_register)));
    }

    @OnClick(R.id.report_my_best_view)
    void onClickMyBest() {
        // Opens the record screen for the cached best record's date.
        startActivity(RecordActivity.createIntent(getContext(), reportModel.bestRecord.record.date));
        Analytics.sendEvent(getContext(), "\u30de\u30a4\u30da\u30fc\u30b8\u30ec\u30dd\u30fc\u30c8",
                "\u81ea\u5df1\u30d9\u30b9\u30c8\u30bf\u30c3\u30d7");
    }

    @OnClick(R.id.common_connection_layout_connection_reload)
    void onClickReload() {
        // Before posting is done, retry asks the activity to post again while progress is shown;
        // the outcome arrives through onEvent.
        if (isPosted()) {
            refresh();
        } else {
            mConnectionLayout.showProgress();
            ((MyPageTopActivity) getActivity()).postReport();
        }
    }

    @OnClick(R.id.report_total_step_view)
    void onClickTotalStep() {
        // Taps are ignored until a report with total info is cached.
        if (reportModel == null || reportModel.totalInfo == null) {
            return;
        }
        // Total steps are converted to kilometres and passed to the distance screen.
        float kmDistance = StepConverter.stepsToKilometers(getContext(), reportModel.totalInfo.totalStep);
        Intent mapIntent = MyPageActivity.createDistanceIntent(getContext(), kmDistance);
        startActivity(mapIntent);
        Analytics.sendEvent(getContext(), "\u30de\u30a4\u30da\u30fc\u30b8\u30ec\u30dd\u30fc\u30c8",
                "\u6b69\u3044\u305f\u7dcf\u8ddd\u96e2\u30bf\u30c3\u30d7");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mypage_report, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Event registration happens only while posting is still pending; otherwise the report is
        // shown or loaded straight away.
        if (isPosted()) {
            refresh();
        } else {
            EventBusHelper.registerSubscriber(this);
            mConnectionLayout.showProgress();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregisterSubscriber(this);
        // Pending report and photo requests are cancelled before unbinding, so their callbacks
        // cannot touch views whose fields are about to be nulled.
        subscriptions.clearSubscriptions();
        unbinder.unbind();
    }

    @Subscribe
    public void onEvent(OperationEvent event) {
        // SUCCESS runs refresh, which starts the report request when nothing is cached; ERROR
        // shows the error layout; other statuses are ignored.
        switch (event.status) {
            case SUCCESS:
                refresh();
                break;
            case ERROR:
                mConnectionLayout.showError();
                break;
            default:
                break;
        }
    }
}
