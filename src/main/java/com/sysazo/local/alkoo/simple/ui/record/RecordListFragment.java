/*
 * Shows one month's step history, with the month taken from the arguments that newInstance sets.
 * On each resume it either reuses the cached summary and photos or calls loadRecords. loadRecords
 * merges the monthly summary request with the month's photo query and stores each result in a
 * field as it arrives. Only when both complete does it fill the totals and list through
 * showRecords, or show the no-data view. Pending subscriptions are dropped on pause, and EventBus
 * stays registered from onCreate to onDestroy, so a CourseEvent reloads while resumed and an
 * ItemEvent for this month discards the cache so the next resume fetches again.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.common.DeviceUtil;
import app.common.DistanceFormatter;
import app.common.DateFormatType;
import app.common.SubscriptionHolder;
import app.common.YearMonth;
import app.events.EventBusHelper;
import app.events.model.CourseEvent;
import app.events.model.IndexedResultEvent;
import app.events.model.ItemEvent;
import app.network.ApiClient;
import app.network.api.RecordSummaryApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.data.PhotoData;
import com.sysazo.local.alkoo.simple.ui.record.util.PhotoUtils;
import com.sysazo.local.alkoo.simple.ui.widget.CommonConnectionLayout;
import com.sysazo.net.entity.record.summary.RecordSummaryListModel;
import com.sysazo.net.entity.record.summary.RecordSummaryModel;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 履歴一覧画面Fragment.
 * <p/>
 * 月間の合計・平均・最大歩数や、日別歩数の一覧、写真等を表示する.
 */
public class RecordListFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the YearMonth that onCreate reads back.
     */
    private static final String BUNDLE_YEAR_MONTH = "BUNDLE_YEAR_MONTH";

    public static RecordListFragment newInstance(YearMonth yearMonth) {
        final Bundle args = new Bundle();
        args.putSerializable(BUNDLE_YEAR_MONTH, yearMonth);
        final RecordListFragment fragment = new RecordListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the running load so onPause can clear it; loadRecords adds one per call.
     */
    private SubscriptionHolder subscriptions = new SubscriptionHolder();

    @BindView(R.id.record_list_connection)
    CommonConnectionLayout mConnectionLayout;

    @BindView(R.id.record_list_content)
    View mContent;

    @BindView(R.id.record_list_list_view)
    ListView mListView;

    @BindView(R.id.record_list_total_step)
    TextView mTotalStepText;

    @BindView(R.id.record_list_max_step)
    TextView mMaxStepText;

    @BindView(R.id.record_list_average_step)
    TextView mAverageStepText;

    @BindView(R.id.record_list_no_data_text)
    View mNoDataView;

    private Unbinder unbinder;
    /**
     * Cached month summary; null means nothing loaded yet or the cache was dropped by an
     * ItemEvent, which makes onResume request it again.
     */
    private RecordSummaryModel summary;
    /**
     * Photos from the last load, handed to the adapter together with the summary; set to an empty
     * list when the photo query fails.
     */
    private List<PhotoData> photos;
    private RecordListAdapter adapter;
    private YearMonth yearMonth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this argument yearMonth stays null, and loadRecords dereferences it to build the
        // request, so the fragment is meant to be created through newInstance.
        if (getArguments() != null && getArguments().containsKey(BUNDLE_YEAR_MONTH)) {
            yearMonth = (YearMonth) getArguments().getSerializable(BUNDLE_YEAR_MONTH);
        }
        // The adapter is made once here rather than in onCreateView, so it and its rows outlive a
        // rebuilt view; it is given the screen width.
        adapter = new RecordListAdapter(getContext(), DeviceUtil.getScreenWidth(getActivity()));
        // Registered for the whole fragment lifetime, not just while the view exists, so the event
        // handlers below check the view state themselves.
        EventBusHelper.registerSubscriber(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_record_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        mListView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A cached summary is shown again without a network call; only a missing or dropped one
        // starts a request.
        if (summary == null) {
            loadRecords();
        } else {
            showRecords(summary, photos);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing here stops a pending load from calling back into a paused fragment, and hiding
        // the indicator lets the isLoading guard in loadRecords pass on the next resume.
        subscriptions.clearSubscriptions();
        mConnectionLayout.hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterSubscriber(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void loadRecords() {
        // Skips a second request while one is running, for example a reload tap during loading.
        if (mConnectionLayout.isLoading()) {
            return;
        }
        mConnectionLayout.showLoading();
        // Hidden before the request so an earlier no-data message does not stay up while loading.
        mNoDataView.setVisibility(View.GONE);
        // merge completes only after both the summary request and the photo stream complete, so
        // onCompleted sees both fields set. An error in the summary request reaches onError, while
        // photo errors are turned into an empty list below.
        final Subscription subscription = Observable.merge(ApiClient.createService(getContext(), RecordSummaryApi.class).getMonthlySummaries(DateFormatType.yyyyMM.formatDate(yearMonth.toDate()), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<RecordSummaryListModel>() {
                    // サマリーレコードを取得してsummaryに保存.
                    @Override
                    public void call(RecordSummaryListModel recordSummaryListModel) {
                        // Only the first item is used; a null or empty response leaves summary
                        // unchanged, normally null, which leads to the no-data view.
                        if (recordSummaryListModel != null
                                && recordSummaryListModel.items != null
                                && !recordSummaryListModel.items.isEmpty()
                                && recordSummaryListModel.items.get(0) != null) {
                            summary = recordSummaryListModel.items.get(0);
                        }
                    }
                }),
                PhotoUtils.observeMonthPhotos(yearMonth, new PhotoLoader(getActivity()))
                        .doOnNext(new Action1<List<PhotoData>>() {
                            // 取得した写真データを保存.
                            @Override
                            public void call(List<PhotoData> photoData) {
                                photos = photoData;
                            }
                        })
                        .onErrorReturn(new Func1<Throwable, List<PhotoData>>() {
                            // 写真の取得に失敗しても空の一覧で続行する.
                            @Override
                            public List<PhotoData> call(Throwable throwable) {
                                // The field is set here as well because the doOnNext above does
                                // not run for the replacement value.
                                photos = Collections.emptyList();
                                return Collections.emptyList();
                            }
                        })
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        // メニューを更新し、月間歩数が取得できている場合は履歴の一覧を表示.
                        getActivity().invalidateOptionsMenu();
                        // Without a summary the photos alone are not displayed.
                        if (summary != null) {
                            // 達成数をイベントで通知する.
                            EventBusHelper.postEvent(new IndexedResultEvent(yearMonth, summary.achieve));
                            showRecords(summary, photos);

                        } else {
                            mNoDataView.setVisibility(View.VISIBLE);
                        }

                        mConnectionLayout.hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Only the summary request can end here; hiding the loading state is left
                        // to showError.
                        mConnectionLayout.showError();
                    }

                    @Override
                    public void onNext(Object v) {
                    }
                });

        subscriptions.addSubscription(subscription);
    }

    /**
     * Writes a step count formatted by DistanceFormatter.formatWithCommas.
     */
    private static void setStepText(TextView textView, int step) {
        textView.setText(DistanceFormatter.formatWithCommas(step));
    }

    @OnClick(R.id.common_connection_layout_connection_reload)
    void onClickReload() {
        // The reload is broadcast as a CourseEvent instead of calling loadRecords directly, so it
        // goes through onEvent below.
        EventBusHelper.postEvent(new CourseEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CourseEvent event) {
        // Events can arrive while paused or after onDestroyView has nulled the views, so loading
        // starts only when resumed with views bound.
        if (isResumed() && mConnectionLayout != null) {
            loadRecords();
        }
    }

    /**
     * Without a threadMode this runs on the posting thread; it touches no views and only drops the
     * cache for a matching month.
     */
    @Subscribe
    public void onEvent(ItemEvent event) {
        if (yearMonth != null && yearMonth.equals(event.item)) {
            summary = null;
        }
    }

    private void showRecords(RecordSummaryModel summary, List<PhotoData> photos) {
        setStepText(mTotalStepText, summary.sumStep);
        setStepText(mAverageStepText, summary.avgStep);
        setStepText(mMaxStepText, summary.maxStep);
        // Clearing first keeps a repeated call from onResume from adding the days again on top of
        // the earlier rows.
        adapter.clear();
        adapter.setPhotos(photos);
        adapter.addAll(summary.dailyRecords);
        mContent.setVisibility(View.VISIBLE);
    }

    @OnItemClick(R.id.record_list_list_view)
    void onItemClick(int position) {
        // The adapter maps the tapped row to its date for RecordActivity.
        startActivity(RecordActivity.createIntent(getContext(), adapter.getItemDate(position)));
    }
}
