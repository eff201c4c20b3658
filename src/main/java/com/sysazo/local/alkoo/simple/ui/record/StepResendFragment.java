/*
 * Shows the step count recorded on the device for one past day and lets the user send it to the
 * server in place of the stored value. newInstance puts the date into the arguments, and
 * onCreateView reads it into targetDate. onResume starts loadStep while step is still -1. loadStep
 * reads the count on an io thread and then shows the count and the operation area. The send button
 * opens a confirmation dialog; a positive answer reaches onButtonClicked, which runs resend.
 * resend posts the date, step and target step, then raises refresh events and leaves the screen.
 * Both background jobs are kept in one holder that is cleared in onPause.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.Analytics;
import app.common.DateFormatType;
import app.common.DateUtils;
import app.common.DistanceFormatter;
import app.common.HttpErrorHandler;
import app.common.SubscriptionHolder;
import app.common.YearMonth;
import app.events.EventBusHelper;
import app.events.model.ItemEvent;
import app.events.model.MapEvent;
import app.network.ApiClient;
import app.network.api.DailyStepApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;
import com.sysazo.local.alkoo.simple.ui.widget.CommonConnectionLayout;
import com.sysazo.local.alkoo.simple.ui.widget.ConfirmDialogFragment;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;
import com.sysazo.local.alkoo.simple.ui.widget.ProgressDialogFragment;
import com.sysazo.net.entity.common.ResponseModel;
import com.sysazo.tracking.steps.HistoryStepReader;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;

public class StepResendFragment extends Fragment implements ConfirmDialogFragment.AlertDialogCallback {

    @BindView(R.id.step_resend_connection)
    CommonConnectionLayout mConnectionLayout;

    @BindView(R.id.step_resend_date)
    TextView mDateView;

    @BindView(R.id.step_resend_step)
    TextView mStepView;

    @BindView(R.id.step_resend_operation_area)
    View mOperationArea;

    /**
     * Day being shown and sent; filled from the arguments in onCreateView and replaced when the
     * user picks another day.
     */
    private Date targetDate;

    private Unbinder binding;

    /**
     * -1 means no valid count is loaded for targetDate; onResume reloads on this value, and resend
     * posts whatever this field holds.
     */
    private int step = -1;

    /**
     * Holds the load and the resend subscriptions so that onPause can cancel both and no result
     * reaches these views after the pause.
     */
    private SubscriptionHolder subscriptions = new SubscriptionHolder();

    @OnClick(R.id.common_connection_layout_connection_reload)
    void onClickReload() {
        // Retries the load for the same day after the connection layout has switched to its error
        // state.
        loadStep(targetDate);
    }

    @OnClick(R.id.step_resend_other_date)
    void onClickOtherDate() {
        // The picker opens on the day currently shown.
        Calendar c = DateUtils.dateToCalendar(targetDate);
        DatePickerDialog d = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Starts from the current instant and replaces only the year, month and day, so
                // the time of day is kept; DatePicker months are zero-based like Calendar.MONTH,
                // so the month is passed straight through.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DATE, dayOfMonth);
                // Resetting first makes onResume reload the new day if the screen is paused before
                // this load finishes.
                step = -1;
                targetDate = c.getTime();
                mDateView.setText(getString(R.string.step_resend_date_text, DateFormatType.yyyyMd_slash.formatDate(targetDate)));
                loadStep(targetDate);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The earliest day is the start of today minus 31 days and the latest is yesterday, so 31
        // days can be picked and today or later cannot.
        Calendar start = DateUtils.toDayStart(Calendar.getInstance().getTime());
        start.add(Calendar.DATE, -31);
        d.getDatePicker().setMinDate(start.getTimeInMillis());
        d.getDatePicker().setMaxDate(DateUtils.getYesterday().getTimeInMillis());
        d.show();
    }

    @OnClick(R.id.step_resend_send)
    void onClickSend() {
        // This fragment is passed as the callback, so the answer comes back through
        // onButtonClicked and onCancelled.
        ConfirmDialogFragment.ConfirmDialogBuilder builder = new ConfirmDialogFragment.ConfirmDialogBuilder(StepResendFragment.this);
        builder.setTitle(R.string.step_resend_confirm_title);
        builder.setMessage(R.string.step_resend_confirm_message);
        builder.setPositiveLabel(R.string.step_resend_change);
        builder.setNegativeLabel(R.string.cancel);
        ConfirmDialogFragment fragment = builder.build();
        fragment.showIn(getFragmentManager());
    }

    /**
     * Hides the operation area while loading, so send cannot be pressed until a valid count for
     * this date is shown.
     */
    private void loadStep(final Date date) {
        mConnectionLayout.showLoading();
        mOperationArea.setVisibility(View.GONE);
        Subscription subscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> emitter) {
                // Runs on an io thread and emits exactly one value without completing; the
                // observer below treats that onNext as the final event.
                emitter.onNext(HistoryStepReader.fetchStepsOn(getContext(), date));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {
                // Formats the field, not a parameter, so onNext must store the count before
                // calling this.
                mStepView.setText(DistanceFormatter.formatWithCommas(step));
                mConnectionLayout.hideLoading();
                mOperationArea.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable e) {
                // The operation area stays hidden here, so a failed or negative read never leaves
                // the send button reachable.
                mConnectionLayout.showError();

            }

            @Override
            public void onNext(Integer step) {
                // A negative count from the reader is treated as a failed read and shows the error
                // state.
                if (step < 0) {
                    onError(new IllegalStateException());
                    return;
                }
                // The outer field is written here; the parameter of the same name hides it.
                StepResendFragment.this.step = step;
                onCompleted();
            }
        });
        subscriptions.addSubscription(subscription);
    }

    /**
     * The date is stored under the key that onCreateView reads back, so the fragment must be
     * created through this method.
     */
    public static StepResendFragment newInstance(Date date) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_TARGET_DATE", date);
        StepResendFragment fragment = new StepResendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onButtonClicked(int requestCode, int which) {
        // Only the positive button sends; negative and cancel do nothing.
        if (which == Dialog.BUTTON_POSITIVE) {
            resend();
            // The event is logged once the send has started, before the server has answered.
            Analytics.sendEvent(getContext(), "\u8a18\u9332\u9001\u4fe1",
                    "Fit\u6b69\u6570\u5909\u66f4\u78ba\u8a8dOK\u62bc\u4e0b");
        }
    }

    @Override
    public void onCancelled(int requestCode) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_step_resend, container, false);
        binding = ButterKnife.bind(this, v);
        // Shows loading straight away; the load itself begins in onResume.
        mConnectionLayout.showLoading();
        // getArguments is only set by newInstance; a fragment created without it fails here.
        targetDate = (Date) getArguments().getSerializable("ARG_TARGET_DATE");
        mDateView.setText(getString(R.string.step_resend_date_text, DateFormatType.yyyyMd_slash.formatDate(targetDate)));
        getActivity().setTitle(R.string.step_resend_get);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling a running resend also ends its subscription, which closes the progress dialog
        // through doOnUnsubscribe.
        subscriptions.clearSubscriptions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A count that is already loaded is kept when the screen comes back from the background.
        if (step < 0) {
            loadStep(targetDate);
        }
    }

    private void resend() {
        final ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance(this);
        // Stays open until the post's subscription ends.
        progressDialogFragment.showSingle(getFragmentManager());

        DailyStepApi api = ApiClient.createService(getContext(), DailyStepApi.class);
        PersonalPreferences pp = new PersonalPreferences(getContext());
        // The API receives the date as yyyyMMdd, the loaded step value and the target step from
        // the user's preferences.
        String date = DateFormatType.yyyyMMdd.formatDate(targetDate);
        Subscription subscription = api.postDailySteps(date, step, pp.getTargetStep())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // In RxJava 1 this runs when the subscription ends, whether by completion,
                        // by error or by clearing in onPause, so the dialog is closed in each
                        // case.
                        progressDialogFragment.dismiss();
                    }
                }).subscribe(new Observer<ResponseModel>() {
                    @Override
                    public void onCompleted() {
                        Toast.makeText(getContext(), R.string.step_resend_updated, Toast.LENGTH_SHORT).show();
                        // Tells the map and the month list for targetDate's month to refresh, then
                        // returns to the previous screen.
                        EventBusHelper.postEvent(new MapEvent());
                        EventBusHelper.postEvent(new ItemEvent(new YearMonth(targetDate)));
                        FragmentUtils.popBackStack(getFragmentManager());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The screen stays open after an error, so the user can send again.
                        HttpErrorHandler.showCommunicationError(getContext(), throwable);
                    }

                    @Override
                    public void onNext(ResponseModel responseModel) {
                    }
                });
        subscriptions.addSubscription(subscription);
    }
}
