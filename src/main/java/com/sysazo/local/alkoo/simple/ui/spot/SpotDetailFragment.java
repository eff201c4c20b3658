/*
 * Shows the details of one spot. Name and address come straight from the SpotDetailParams given to
 * newInstance, and the richer detail (category, provider, phone, introduction, images, coupon) is
 * fetched from SpotDetailApi and bound into the views. Params are restored from saved state or
 * arguments in onActivityCreated. The fetched SpotInfoModel is kept in a field, so a later resume
 * rebinds it without a new request. The request is held in subscriptionHolder and cleared on
 * pause, so a pending response is dropped and the fetch runs again on the next resume if nothing
 * was cached.
 */
package com.sysazo.local.alkoo.simple.ui.spot;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.Analytics;
import app.network.ApiClient;
import app.network.api.SpotDetailApi;
import app.mapcontrol.MapControl;
import app.common.HtmlUtils;
import app.common.DistanceFormatter;
import app.common.StepConverter;
import app.common.IntentLauncher;
import app.common.SubscriptionHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.currentmap.RouteSelectMapFragment;
import com.sysazo.local.alkoo.simple.ui.display.AnalyticsScreen;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;
import com.sysazo.local.alkoo.simple.ui.spot.data.SpotDetailParams;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;
import com.sysazo.net.entity.spot.SpotDetailModel;
import com.sysazo.net.entity.spot.SpotInfoModel;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

/**
 * スポット詳細。
 */
public class SpotDetailFragment extends Fragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, after which every
     * bound view field is null until the view is created again.
     */
    private Unbinder unbinder;

    @BindView(R.id.spot_detail_name)
    TextView mNameView;

    @BindView(R.id.spot_detail_category)
    TextView mCategoryView;

    @BindView(R.id.spot_detail_address)
    TextView mAddressView;

    @BindView(R.id.spot_detail_copy)
    TextView mCopyView;

    @BindView(R.id.spot_detail_action_list_container)
    ViewGroup mActionListContainer;

    @BindView(R.id.spot_detail_image_container)
    ViewGroup mImageContainer;

    @BindView(R.id.spot_detail_image)
    ImageView mImageView;

    @BindView(R.id.spot_detail_image_num)
    TextView mImageNumView;

    @BindView(R.id.spot_detail_provider)
    TextView mProviderNameView;

    @BindView(R.id.spot_detail_step_info)
    View mStepInfoView;

    @BindView(R.id.spot_detail_step)
    TextView mStepView;

    @BindView(R.id.spot_detail_time)
    TextView mTimeView;

    @BindView(R.id.spot_detail_distance)
    TextView mDistanceView;

    @BindView(R.id.spot_detail_distance_unit)
    TextView mDistanceUnitView;

    @BindView(R.id.spot_detail_kcal)
    TextView mKcalView;

    /**
     * Supplies spot id, provider id, name, address, location and distance; written to the saved
     * state so a recreated fragment can restore it.
     */
    private SpotDetailParams spotParams;
    /**
     * Null until the first response with a non-null spot arrives; it is not saved in the state
     * bundle, so a recreated fragment fetches again.
     */
    private SpotInfoModel spotInfo;

    /**
     * Holds the detail request's subscription so onPause can cancel it.
     */
    private SubscriptionHolder subscriptionHolder = new SubscriptionHolder();

    /**
     * The params are stored under the same key that onActivityCreated reads and
     * onSaveInstanceState writes.
     */
    public static SpotDetailFragment newInstance(SpotDetailParams params) {
        SpotDetailFragment fragment = new SpotDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_key_spot_detail_params", params);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id depends on the activity's display mode, so different modes can inflate
        // different layouts with the same view ids.
        View view = inflater.inflate(AnalyticsScreen.SPOT_DETAIL.getLayoutId(DisplayModeProvider.getMode(getActivity())), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; views are bound again only by the next onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //引数からパラメータ取得
        if (spotParams == null) {
            if (savedInstanceState != null) {
                spotParams = (SpotDetailParams) savedInstanceState.getSerializable("bundle_key_spot_detail_params");
            } else {
                spotParams = (SpotDetailParams) getArguments().getSerializable("bundle_key_spot_detail_params");
            }
        }
        //表示を初期化
        if (spotParams != null) {
            mNameView.setText(spotParams.getName());
            // The address view is made visible only for a non-empty address; otherwise it keeps
            // the visibility set in the layout.
            if (!TextUtils.isEmpty(spotParams.getAddress())) {
                mAddressView.setVisibility(View.VISIBLE);
                mAddressView.setText(spotParams.getAddress());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("bundle_key_spot_detail_params", spotParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cached detail is rebound into the current views. Otherwise a fetch starts only when
        // both the spot id and the provider id are non-empty, so params without them show just the
        // name and address.
        if (spotInfo != null) {
            //取得済みのスポット詳細を表示する
            bindSpotInfo(spotInfo);
        } else {
            //取得済みの詳細がない場合
            if (spotParams != null
                    && !TextUtils.isEmpty(spotParams.getSpotId())
                    && !TextUtils.isEmpty(spotParams.getProvId())) {
                //スポット詳細取得を行う
                loadSpotDetail();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops a late response from binding into views that may already be gone.
        subscriptionHolder.clearSubscriptions();
    }

    /**
     * Opens the image pager at the first image, using every image path from extraInformation.
     * bindSpotInfo makes this container visible only when there is at least one path.
     */
    @OnClick(R.id.spot_detail_image_container)
    public void clickImageContainer() {
        Fragment fragment = SpotDetailImageFragment.newInstance(
                SpotImageUtils.getImagePaths(spotInfo.extraInformation), 0);
        FragmentUtils.replaceWithBackStack(getActivity().getSupportFragmentManager(), fragment, R.id.content);
    }

    @OnClick(R.id.spot_detail_show_route)
    public void clickShowRouteButton() {
        // Without a spot location there is nothing to route to, so the tap does nothing.
        if (spotParams == null || spotParams.getLocation() == null) {
            return;
        }
        MapControl mapFragment = MapControl.fromActivity(getActivity());
        // Routing needs a valid current location from the map. Without one, a toast is shown and
        // no navigation happens.
        if (mapFragment == null || mapFragment.getValidLocation() == null) {
            Toast.makeText(getContext(), R.string.cmn_gps_invalidity, Toast.LENGTH_SHORT).show();
            return;
        }
        NTGeoLocation currentLocation = mapFragment.getValidLocation();
        NTGeoLocation spotLocation = spotParams.getLocation().toGeoLocation();
        Fragment fragment = RouteSelectMapFragment.newInstance(currentLocation, spotLocation);
        // Replaces the content area with route selection from the current position to the spot,
        // keeps it on the back stack, and records an analytics event.
        FragmentUtils.replaceWithBackStack(getFragmentManager(), fragment, R.id.content);
        Analytics.sendEventWithLabel(getContext(), "いつもと違う道", "ルート検索", "スポット詳細ボタン");
    }

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread, because
     * onNext touches views. A response without a spot is ignored. Completion and errors change
     * nothing, so the screen keeps showing only the params' data.
     */
    private void loadSpotDetail() {
        SpotDetailApi spotDetailApi = ApiClient.createService(getActivity(), SpotDetailApi.class);
        subscriptionHolder.addSubscription(spotDetailApi.getSpotDetail(spotParams.getSpotId(), spotParams.getProvId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SpotDetailModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(SpotDetailModel response) {
                        if (response.spot != null) {
                            spotInfo = response.spot;
                            bindSpotInfo(spotInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    /**
     * Distance figures always come from spotParams, not from the fetched model. The action list is
     * emptied first so that binding on every resume does not add duplicate phone or coupon rows.
     * Category, provider, copy and image views are only ever made visible here, never hidden
     * again.
     */
    private void bindSpotInfo(SpotInfoModel spotInfo) {
        if (spotInfo == null) {
            return;
        }
        bindDistanceInfo();
        mActionListContainer.removeAllViews();
        //カテゴリ
        if (spotInfo.mainCategory != null && !TextUtils.isEmpty(spotInfo.mainCategory.name)) {
            mCategoryView.setVisibility(View.VISIBLE);
            mCategoryView.setText(spotInfo.mainCategory.name);
        }
        //プロバイダ名
        if (spotInfo.provider != null && !TextUtils.isEmpty(spotInfo.provider.name)) {
            mProviderNameView.setVisibility(View.VISIBLE);
            mProviderNameView.setText(getString(R.string.spot_detail_provider_text, spotInfo.provider.name));
        }

        //電話
        if (!TextUtils.isEmpty(spotInfo.phone)) {
            // The label uses displayPhone when it is non-empty and falls back to phone. The dial
            // intent always uses the raw phone value.
            String phoneText = !TextUtils.isEmpty(spotInfo.displayPhone)
                    ? spotInfo.displayPhone : spotInfo.phone;
            View actionItem = createActionItem(phoneText, R.drawable.spot_detail_ic_tel,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Guards against a tap arriving after the fragment is detached, when
                            // startActivity would have no activity to use.
                            if (getActivity() == null) {
                                return;
                            }
                            // Reads the field rather than the parameter; they are the same object,
                            // because bindSpotInfo is only given the field.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + SpotDetailFragment.this.spotInfo.phone));
                            startActivity(intent);
                        }
                    });
            mActionListContainer.addView(actionItem);
        }

        //extraInformation
        if (spotInfo.extraInformation != null) {
            //コピー
            if (!TextUtils.isEmpty(spotInfo.extraInformation.spotIntroduction)) {
                mCopyView.setVisibility(View.VISIBLE);
                mCopyView.setText(HtmlUtils.fromHtml(spotInfo.extraInformation.spotIntroduction));
            }
            //画像
            List<String> imagePathList = SpotImageUtils.getImagePaths(spotInfo.extraInformation);
            // The container shows the first image and the total count; with three paths, the count
            // text is spot_detail_image_num formatted with 3.
            if (!imagePathList.isEmpty()) {
                mImageContainer.setVisibility(View.VISIBLE);
                loadImage(mImageView, imagePathList.get(0));
                mImageNumView.setText(getString(R.string.spot_detail_image_num, imagePathList.size()));
            }
            //クーポン
            if (SpotImageUtils.hasCouponUrl(spotInfo.extraInformation)) {
                View actionItem = createActionItem(getString(R.string.spot_detail_show_coupon), R.drawable.spot_detail_ic_ticket,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<String> couponImagePathList = SpotFormatter.getDetailUrlValues(SpotDetailFragment.this.spotInfo);
                                if (!couponImagePathList.isEmpty()) {
                                    IntentLauncher.openUriOrConfirm(getActivity(), getActivity().getSupportFragmentManager(), Uri.parse(couponImagePathList.get(0)));
                                }
                            }
                        });
                mActionListContainer.addView(actionItem);
            }
        }
    }

    /**
     * A null path hides the image view instead of loading. Otherwise Picasso scales the image to
     * fill the view's bounds, centre-cropped.
     */
    private void loadImage(ImageView view, String path) {
        if (path == null) {
            view.setVisibility(View.GONE);
            return;
        }
        RequestCreator request = Picasso.with(view.getContext()).load(path);
        request.fit();
        request.centerCrop();
        request.into(view);
    }

    /**
     * Every figure comes from one distance in metres: steps, minutes and kilocalories through
     * StepConverter, and the distance text and its unit through DistanceFormatter. It is reached
     * only from bindSpotInfo with a fetched detail, which in turn requires spotParams to be set.
     */
    private void bindDistanceInfo() {
        int distance = spotParams.getDistanceMeter();
        int steps = StepConverter.metersToSteps(getContext(), distance);
        mStepView.setText(DistanceFormatter.formatWithCommas(steps));
        mTimeView.setText(String.valueOf(StepConverter.metersToMinutes(distance)));
        mDistanceView.setText(DistanceFormatter.formatKilometers(distance));
        mDistanceUnitView.setText(DistanceFormatter.getDistanceUnitRes(distance));
        mKcalView.setText(String.valueOf(StepConverter.metersToCalories(getContext(), distance)));
        mStepInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates one row without a parent, sets its title, icon and click listener, and leaves
     * attaching it to the caller's addView.
     */
    private View createActionItem(String title, int iconResId, View.OnClickListener listener) {
        View parent = LayoutInflater.from(getActivity()).inflate(R.layout.spot_detail_action_list_item, null);
        TextView titleText = ButterKnife.findById(parent, R.id.spot_detail_action_list_item_name);
        titleText.setText(title);
        ImageView iconView = ButterKnife.findById(parent, R.id.spot_detail_action_list_item_icon);
        iconView.setImageResource(iconResId);
        parent.setOnClickListener(listener);
        return parent;
    }
}
