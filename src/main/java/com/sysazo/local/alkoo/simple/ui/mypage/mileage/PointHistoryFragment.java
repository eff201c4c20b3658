/*
 * Displays the user's point history as a list fetched from the mileage API. onCreateView binds the
 * views and calls loadHistory. loadHistory shows a connecting state, runs the request on the IO
 * scheduler and delivers the result on the main thread into a new PointHistoryAdapter; on failure
 * it shows an error state whose reload control calls loadHistory again. Each request's
 * subscription goes into a shared holder, which onDestroyView clears before unbinding. Each row
 * shows the item's detail text and its ISO 8601 date converted to the yyyyMMdd_slash format.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.analytics.Analytics;
import app.common.DateFormatType;
import app.common.SubscriptionHolder;
import app.network.ApiClient;
import app.network.api.MileageApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.CommonConnectionLayout;
import com.sysazo.net.entity.ResultListItemModel;
import com.sysazo.net.entity.mileage.PointHistoryModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

public class PointHistoryFragment extends Fragment {

    @BindView(R.id.point_history_list)
    ListView mListView;
    @BindView(R.id.point_history_connection)
    CommonConnectionLayout mConnection;

    /**
     * Set in onCreateView and used once in onDestroyView; a second unbind would throw.
     */
    private Unbinder unbinder;

    /**
     * Collects the subscription of every load, including repeated reloads, until onDestroyView
     * clears them.
     */
    private SubscriptionHolder subscriptions = new SubscriptionHolder();

    public static PointHistoryFragment newInstance() {
        return new PointHistoryFragment();
    }

    /**
     * The views must already be bound, since the first line and both callbacks use mConnection.
     * Each call starts a fresh request and, on success, replaces the whole adapter, so repeated
     * reloads never append rows.
     */
    private void loadHistory() {
        mConnection.showConnecting();
        final Subscription subscription = ApiClient.createService(getContext(), MileageApi.class)
                .getPointHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultListItemModel<PointHistoryModel>>() {
                    // Nothing to do on completion: onNext already swapped the adapter and hid the
                    // connection layout.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mConnection.showError();
                    }

                    @Override
                    public void onNext(ResultListItemModel<PointHistoryModel> model) {
                        // The response's whole list becomes the adapter's backing list; an empty
                        // list leaves the list view empty but still hides the connection layout.
                        mListView.setAdapter(new PointHistoryAdapter(getContext(), model.items));
                        mConnection.hide();
                    }
                });
        subscriptions.addSubscription(subscription);
    }

    /**
     * The id belongs to the reload control inside the shared connection layout, so the binding
     * class wires that control to this fragment.
     */
    @OnClick(R.id.common_connection_layout_connection_reload)
    void onClickReload() {
        loadHistory();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so the event is logged once per fragment creation rather than once per
        // view recreation.
        Analytics.sendEventWithLabel(getContext(), "マイレージ", "ポイント履歴画面", "表示");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_point_history, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Replaces the hosting activity's title each time the view is created.
        getActivity().setTitle(R.string.mileage_point_history);

        // Loading starts only after binding, because loadHistory writes to mConnection and
        // mListView.
        loadHistory();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs before unbind, so the request subscriptions are released while mConnection and
        // mListView are still set.
        subscriptions.clearSubscriptions();
        unbinder.unbind();
    }

    static class PointHistoryAdapter extends ArrayAdapter<PointHistoryModel> {

        private final LayoutInflater inflater;

        PointHistoryAdapter(Context context, List<PointHistoryModel> list) {
            // getView is overridden and inflates its own layout, so the -1 resource is not used
            // for list rows.
            super(context, -1, list);

            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable final View convertView, @NonNull final ViewGroup parent) {
            final ViewHolder viewHolder;
            final View uiView;
            // A new row gets a holder stored as its tag, and a recycled row fetches that holder
            // back. The view lookups in ViewHolder therefore run once per row view, not once per
            // bind.
            if (convertView == null) {
                uiView = inflater.inflate(R.layout.point_history_item, parent, false);
                viewHolder = new ViewHolder(uiView);
                uiView.setTag(viewHolder);
            } else {
                uiView = convertView;
                viewHolder = (ViewHolder) uiView.getTag();
            }
            final PointHistoryModel item = getItem(position);

            viewHolder.detail.setText(item.detail);
            // Converts the ISO 8601 text to the yyyyMMdd_slash format; what happens with
            // unparsable input is decided inside DateFormatType.
            viewHolder.date.setText(DateFormatType.convertDate(item.date, DateFormatType.ISO8601, DateFormatType.yyyyMMdd_slash));
            return uiView;
        }

        /**
         * Holds a row's detail and date text views, filled once by ButterKnife.bind in the
         * constructor.
         */
        static class ViewHolder {

            @BindView(R.id.point_history_detail)
            TextView detail;
            @BindView(R.id.point_history_date)
            TextView date;

            ViewHolder(final View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
