/*
 * Lets the user type an opinion and send it to the server. Sending rejects empty text with a
 * toast, shows a progress dialog and posts the text on an IO thread, then handles the outcome on
 * the main thread. Success shows a toast and finishes the activity; failure shows a communication
 * error. The request's subscription is kept in a field so onPause can cancel it.
 */
package com.sysazo.local.alkoo.simple.ui.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import app.common.HttpErrorHandler;
import app.network.ApiClient;
import app.network.api.OpinionApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.ProgressDialogFragment;
import com.sysazo.net.entity.common.ResponseModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class OpinionFragment extends Fragment {

    public static OpinionFragment newInstance() {
        return new OpinionFragment();
    }

    @BindView(R.id.opinion_edit_text)
    EditText mEditText;

    /**
     * Starts as an empty subscription so onPause can unsubscribe even when nothing was sent.
     */
    private Subscription subscription = Subscriptions.empty();

    private Unbinder unbinder;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.help_opinion);
    }

    @OnClick(R.id.opinion_send)
    void onClickSend() {
        final String text = mEditText.getText().toString();
        // TextUtils.isEmpty catches only zero-length text; text made only of spaces is still sent.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(getContext(), R.string.opinion_error_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is shown before the request starts and is dismissed only through the
        // doOnUnsubscribe action below.
        final ProgressDialogFragment progress = ProgressDialogFragment.newInstance(this);
        progress.showSingle(getFragmentManager());
        subscription = ApiClient.createService(getContext(), OpinionApi.class)
                .postOpinion(text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Also runs when onPause unsubscribes, so a dropped send does not leave the dialog.
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        progress.dismiss();
                    }
                })
                .subscribe(new Observer<ResponseModel>() {
                    // The response body is ignored; success is judged only by the stream
                    // completing without error.
                    @Override
                    public void onNext(ResponseModel source) {

                    }

                    // After onError or onCompleted, RxJava unsubscribes the subscriber, which also
                    // runs the dismiss action.
                    @Override
                    public void onError(Throwable e) {
                        HttpErrorHandler.showCommunicationError(getContext(), e);
                    }

                    @Override
                    public void onCompleted() {
                        Toast.makeText(getContext(), R.string.opinion_send_done, Toast.LENGTH_SHORT).show();
                        // Finishing the activity closes the whole help screen, not only this
                        // fragment.
                        getActivity().finish();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View created = inflater.inflate(R.layout.fragment_opinion, container, false);
        unbinder = ButterKnife.bind(this, created);
        return created;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing drops any result still in flight, so leaving the screen while sending
        // shows neither success nor error.
        subscription.unsubscribe();
    }

}
