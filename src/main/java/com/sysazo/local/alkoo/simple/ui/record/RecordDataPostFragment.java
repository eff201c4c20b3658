/*
 * Posts one day's tracking data to the server, then swaps itself for that day's detail screen. The
 * date travels in the arguments Bundle. The post starts in onResume and its subscription is
 * dropped in onPause. Completion and failure both end in the same detail replacement.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.common.HttpErrorHandler;
import app.common.SubscriptionHolder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;
import com.sysazo.tracking.post.DailyTrackingPoster;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.Date;

/**
 * 記録送信画面.
 * <p/>
 * 指定日の記録をサーバーへ送信してから、その日の記録詳細に置き換える.
 */
public class RecordDataPostFragment extends Fragment {

    private static final String BUNDLE_DATE = "BUNDLE_DATE";

    private SubscriptionHolder subscriptions = new SubscriptionHolder();

    public static RecordDataPostFragment newInstance(Date date) {
        final Bundle args = new Bundle();
        args.putSerializable(BUNDLE_DATE, date);
        final RecordDataPostFragment fragment = new RecordDataPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_data_post, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting starts on every resume, so a post cut off by onPause is sent again when the
        // screen returns.
        postRecord();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing here keeps a late result from replacing fragments while the screen is
        // paused.
        subscriptions.clearSubscriptions();
    }

    /**
     * A failed post still opens the detail, which then shows what the server already holds.
     */
    private void postRecord() {
        final Date date = (Date) getArguments().getSerializable(BUNDLE_DATE);
        // The post runs on the io scheduler and its end is delivered on the main thread, where the
        // fragment transaction in showDetail has to run.
        subscriptions.addSubscription(new DailyTrackingPoster(date, getContext()).post()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        showDetail(date);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        HttpErrorHandler.showCommunicationError(getContext(), throwable);
                        showDetail(date);
                    }

                    // Emitted values are ignored; only the end of the stream decides the next
                    // step.
                    @Override
                    public void onNext(Object o) {
                    }
                }));
    }

    private void showDetail(Date date) {
        // The detail goes into R.id.content with the same date, so it loads the day that was just
        // posted.
        FragmentUtils.replaceClearingStack(getFragmentManager(), RecordDetailFragment.newInstance(date), R.id.content);
    }
}
