/*
 * Deletes the user's stored records on the server and then on the device, supplying the title,
 * message, button text and delete action that SettingsDeleteFragment asks for. onClickDelete sends
 * the delete request on an IO thread and handles the result on the main thread. Only when the
 * request completes are the local location, recognition and tracking data removed and a
 * confirmation toast shown; on error the local data is left as it was and failure messages are
 * shown. Requests are tracked in a SubscriptionHolder that is created in onCreate and cleared in
 * onPause.
 */
package com.sysazo.local.alkoo.simple.ui.settings;

import android.os.Bundle;
import android.widget.Toast;

import app.network.ApiClient;
import app.network.api.RecordDeleteApi;
import app.common.HtmlUtils;
import app.common.HttpErrorHandler;
import app.common.SubscriptionHolder;

import com.sysazo.database.location.LocationRealmUtils;
import com.sysazo.database.recognition.RecognitionRealmUtils;
import com.sysazo.database.tracking.TrackingRealmUtils;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.net.entity.common.ResponseModel;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeleteRecordsFragment extends SettingsDeleteFragment {

    /**
     * Created in onCreate and cleared in onPause, so it only tracks delete requests started while
     * the fragment is active.
     */
    private SubscriptionHolder subscriptions;

    public static DeleteRecordsFragment newInstance() {
        final DeleteRecordsFragment fragment = new DeleteRecordsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new SubscriptionHolder();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A delete request still in flight when the screen pauses is handed to the holder to be
        // cleared here, together with its completion callbacks.
        subscriptions.clearSubscriptions();
    }

    @Override
    protected void onClickDelete() {
        final RecordDeleteApi api = ApiClient.createService(getActivity(), RecordDeleteApi.class);
        subscriptions.addSubscription(api.deleteRecords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseModel>() {

                    @Override
                    public void onCompleted() {
                        // Local data is removed only after the server call has completed, so a
                        // failed request never leaves the device emptied while the server still
                        // has the records.
                        LocationRealmUtils.deleteLocationData(getActivity());
                        RecognitionRealmUtils.deleteActivityRecord(getActivity());
                        TrackingRealmUtils.deleteTrackingData(getActivity());
                        Toast.makeText(getActivity(), R.string.settings_delete_records_deleted, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The local stores are not touched here, so the user can retry; a
                        // communication error and a delete-specific toast are both shown.
                        HttpErrorHandler.showCommunicationError(getActivity(), e);
                        Toast.makeText(getActivity(), R.string.settings_delete_records_cannot_deleted, Toast.LENGTH_SHORT).show();
                    }

                    // The response body is ignored; only completion or error decides the outcome.
                    @Override
                    public void onNext(ResponseModel model) {
                    }
                }));
    }

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.settings_user_information_delete_records);
    }

    @Override
    protected CharSequence getMessage() {
        // The message resource holds HTML markup, which is turned into styled text before the base
        // class displays it.
        return HtmlUtils.fromHtml(getContext().getString(R.string.settings_delete_records_message));
    }

    @Override
    protected CharSequence getExecuteText() {
        return getString(R.string.settings_delete_records_execute_text);
    }
}
