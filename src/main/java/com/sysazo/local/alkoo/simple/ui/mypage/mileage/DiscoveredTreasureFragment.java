/*
 * Lists the gifts the user has found in a grid. Each new view binds its widgets, sets the activity
 * title and requests MileageApi.getLotteryGifts on an IO thread. Results return on the main
 * thread, where CommonConnectionLayout switches between the loading, content and error states. The
 * request's Subscription goes into a SubscriptionHolder, which onDestroyView clears before
 * unbinding the views. Tapping a cell opens TreasureDialogFragment, the reload button repeats the
 * request, and the empty-state link opens a help page and closes the activity.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.mileage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.Analytics;
import app.network.ApiClient;
import app.network.api.MileageApi;
import app.webpage.PageUrlBuilder;
import app.common.DateFormatType;
import app.common.SubscriptionHolder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;
import com.sysazo.local.alkoo.simple.ui.widget.CommonConnectionLayout;
import com.sysazo.net.entity.ResultListItemModel;
import com.sysazo.net.entity.mileage.GiftInformationModel;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

public class DiscoveredTreasureFragment extends Fragment {
    
    private Unbinder unbinder;
    @BindView(R.id.treasure_discover_connection) CommonConnectionLayout mConnection;
    @BindView(R.id.treasure_discover_grid) GridView mGridView;
    @BindView(R.id.treasure_discover_empty) View mEmptyView;
    
    /**
     * Each load, including every reload, adds its subscription here.
     */
    private SubscriptionHolder subscriptions = new SubscriptionHolder();
    
    public static DiscoveredTreasureFragment newInstance() {
        return new DiscoveredTreasureFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent once per fragment instance, whereas the load below repeats every time the view is
        // recreated.
        Analytics.sendEventWithLabel(getContext(), "マイレージ", "発見したお宝画面", "表示");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_treasure_discovered, container, false);
        unbinder = ButterKnife.bind(this, view);
        getActivity().setTitle(R.string.mileage_discovered_treasure);
        loadTreasures();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before unbind, which nulls the view fields that the load callbacks use.
        subscriptions.clearSubscriptions();
        unbinder.unbind();
    }

    private void loadTreasures() {
        // Loading is shown first; onNext swaps to content and onError to the error view, whose
        // reload button calls this method again.
        mConnection.showLoading();
        final Subscription subscription = ApiClient.createService(getContext(), MileageApi.class)
            .getLotteryGifts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ResultListItemModel<GiftInformationModel>>() {
                @Override
                public void onNext(final ResultListItemModel<GiftInformationModel> result) {
                    // The adapter is set before the content state is shown, so the grid is already
                    // filled when it appears.
                    showTreasures(result.items);
                    mConnection.showContent();
                }

                @Override
                public void onError(final Throwable e) {
                    mConnection.showError();
                }

                @Override
                public void onCompleted() {
                }
            });
        subscriptions.addSubscription(subscription);
    }

    private void showTreasures(final List<GiftInformationModel> treasures) {
        // With an empty list the GridView shows mEmptyView in its place, so no separate empty
        // check is needed.
        mGridView.setEmptyView(mEmptyView);
        mGridView.setAdapter(new TreasureAdapter(getContext(), treasures));
    }
    @OnItemClick(R.id.treasure_discover_grid)
    void onItemClick(final AdapterView<TreasureAdapter> parent, final int position) {
        final GiftInformationModel treasure = parent.getAdapter().getItem(position);
        if (treasure == null) { return; }

        // Opened with false as the first argument, where LotteryActivity passes true.
        TreasureDialogFragment.newInstance(false, treasure).show(getFragmentManager(), "treasure");

        Analytics.sendEventWithLabel(getContext(), "マイレージ", "発見したお宝画面", "お宝押下");
    }

    @OnClick(R.id.common_connection_layout_connection_reload)
    void onClickReload() {
        loadTreasures();
    }

    @OnClick(R.id.treasure_discover_empty_how_to_store)
    void onClickHowToStore() {
        startActivity(WebViewActivity.createIntent(
            getContext(),
            new PageUrlBuilder(getContext(), PageUrlBuilder.PageType.MILEAGE_HELP)
                .buildUri()
                .toString()));
        // Finishing the host activity after launching the web page means that going back from the
        // page does not return here.
        getActivity().finish();
    }

    static class TreasureAdapter extends ArrayAdapter<GiftInformationModel> {
        private final LayoutInflater inflater;

        TreasureAdapter(final Context context, final List<GiftInformationModel> treasures) {
            super(context, -1, treasures);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            ViewHolder holder; 
            // Recycled cells reuse the ViewHolder stored in the view's tag; new cells inflate the
            // layout and bind it once.
            if (view == null) {
                view = inflater.inflate(R.layout.discovered_treasure_item, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Cancels a pending load for a recycled ImageView so that an earlier item's picture
            // cannot land in this cell.
            Picasso.with(getContext()).cancelRequest(holder.image);

            final GiftInformationModel treasure = getItem(position);
            holder.name.setText(treasure.name);
            // receiptDate arrives in ISO8601 and is reformatted with yyyyMMdd_slash; that text is
            // both shown and used for the expiry test.
            final String limit = DateFormatType.convertDate(treasure.receiptDate, DateFormatType.ISO8601, DateFormatType.yyyyMMdd_slash);
            holder.limit.setText(view.getContext().getString(R.string.string_until, limit));
            final Date today = new Date();
            // Today is formatted with the same yyyyMMdd_slash format and compared as text. A limit
            // equal to today gives 0, so a gift counts as expired only when today's text sorts
            // after its limit.
            boolean expired = DateFormatType.yyyyMMdd_slash.formatDate(today).compareTo(limit) > 0;
            holder.expired.setVisibility(expired ? View.VISIBLE : View.GONE);
            RequestCreator creator = Picasso.with(view.getContext()).load(treasure.imageUrl);
            // fit waits for the ImageView's measured size, and centerInside scales the picture to
            // fit within it without cropping.
            creator.fit();
            creator.centerInside();
            creator.into(holder.image);
            return view;
        }

        static class ViewHolder {
            @BindView(R.id.discovered_treasure_image) ImageView image;
            @BindView(R.id.discovered_treasure_name) TextView name;
            @BindView(R.id.discovered_treasure_limit) TextView limit;
            @BindView(R.id.discovered_treasure_expired) View expired;

            ViewHolder(final View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
