/*
 * Loading step shown before the record graph. The arguments carry a YearMonth and a month count,
 * and each resume sends one summary request for the months ending with that month. The reply's
 * daily records are gathered into one list and passed to a new RecordGraphFragment that takes this
 * fragment's place. Pausing clears the subscription, so a reply after onPause is dropped and the
 * next onResume asks again. A failed request shows the communication error and finishes the
 * activity.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.common.DateFormatType;
import app.common.HttpErrorHandler;
import app.common.SubscriptionHolder;
import app.common.YearMonth;
import app.network.ApiClient;
import app.network.api.RecordSummaryApi;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.record.data.RecordGraphParameter;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;
import com.sysazo.net.entity.record.detail.RecordDetailModel;
import com.sysazo.net.entity.record.summary.RecordSummaryListModel;
import com.sysazo.net.entity.record.summary.RecordSummaryModel;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * グラフ表示前の読み込み画面.
 * <p/>
 * 指定月までの term ヶ月分の日別記録を取得し、グラフ画面に置き換える.
 */
public class PreRecordGraphFragment extends Fragment {

    /**
     * Argument keys: newInstance writes them and loadMonths reads them.
     */
    private static final String BUNDLE_YEAR_MONTH = "BUNDLE_YEAR_MONTH";
    private static final String BUNDLE_TERM = "BUNDLE_TERM";

    /**
     * Filled in onResume and emptied in onPause, so at most one request is live while the fragment
     * is resumed.
     */
    private SubscriptionHolder subscriptions = new SubscriptionHolder();

    public static PreRecordGraphFragment newInstance(YearMonth yearMonth, int term) {
        final Bundle args = new Bundle();
        args.putSerializable(BUNDLE_YEAR_MONTH, yearMonth);
        args.putInt(BUNDLE_TERM, term);
        final PreRecordGraphFragment fragment = new PreRecordGraphFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.record_graph_title);
        return inflater.inflate(R.layout.fragment_pre_record_graph, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMonths();
    }

    @Override
    public void onPause() {
        super.onPause();
        subscriptions.clearSubscriptions();
    }

    /**
     * The request starts term - 1 months before the given month, so the given month is the last
     * of the term.
     */
    private void loadMonths() {
        YearMonth yearMonth = (YearMonth) getArguments().getSerializable(BUNDLE_YEAR_MONTH);
        if (yearMonth == null) {
            // Without a stored month, a default YearMonth is used.
            yearMonth = new YearMonth();
        }
        // A missing term counts as one month, so only the end month is requested.
        final int term = getArguments().getInt(BUNDLE_TERM, 1);
        final Calendar start = yearMonth.toCalendar();
        // For a term of 3 and an end month M, the start moves back 2 months to M-2, and the three
        // months M-2, M-1 and M are requested; Calendar carries the change across years.
        start.add(Calendar.MONTH, 1 - term);

        // The start goes out as yyyyMM text together with the month count, and the reply is
        // delivered on the main thread.
        subscriptions.addSubscription(ApiClient.createService(getContext(), RecordSummaryApi.class)
                .getMonthlySummaries(DateFormatType.yyyyMM.formatDate(start.getTime()), term)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecordSummaryListModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // finish runs right after, so the error is shown while the activity is
                        // still there.
                        HttpErrorHandler.showCommunicationError(getContext(), throwable);
                        getActivity().finish();
                    }

                    @Override
                    public void onNext(RecordSummaryListModel model) {
                        // The daily records of all months go into one graph in date order.
                        final List<RecordDetailModel> records = new ArrayList<>();
                        // A null reply, null items or a month without dailyRecords adds nothing;
                        // an empty list still opens the graph.
                        if (model != null && model.items != null) {
                            for (RecordSummaryModel summary : model.items) {
                                if (summary != null && summary.dailyRecords != null) {
                                    records.addAll(summary.dailyRecords);
                                }
                            }
                        }
                        final Fragment fragment = RecordGraphFragment.newInstance(new RecordGraphParameter(getContext(), records));
                        // Puts the graph in R.id.content in place of this loading screen.
                        FragmentUtils.replaceClearingStack(getFragmentManager(), fragment, R.id.content);
                    }
                }));
    }
}
