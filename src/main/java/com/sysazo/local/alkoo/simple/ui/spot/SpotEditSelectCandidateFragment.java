/*
 * Replaces the spot of one stay point from a record. It reads the stay point from its arguments,
 * fetches the spots around its coordinate, lists their names and posts the chosen spot, or a typed
 * name, to the server. Both requests run on the io scheduler and report on the main thread. Their
 * subscriptions share one holder, which is cleared when the view is destroyed and before the views
 * are unbound. The candidate list is replaced by the loader and indexed by list position on a
 * click, and a successful post sends two bus events and pops this screen.
 */
package com.sysazo.local.alkoo.simple.ui.spot;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.common.HttpErrorHandler;
import app.common.LocationUtil;
import app.common.SubscriptionHolder;
import app.events.EventBusHelper;
import app.events.model.SpotEvent;
import app.events.model.SpotItem;
import app.network.ApiClient;
import app.network.api.SpotListApi;
import app.network.api.StaypointApi;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.display.AnalyticsScreen;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;
import com.sysazo.local.alkoo.simple.ui.map.activity.EditMySpotMapActivity;
import com.sysazo.local.alkoo.simple.ui.personal.myspot.MySpotPrefs;
import com.sysazo.local.alkoo.simple.ui.personal.myspot.SpotType;
import com.sysazo.local.alkoo.simple.ui.record.data.EditSpotPostRequestParams;
import com.sysazo.local.alkoo.simple.ui.route.model.GeoPoint;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;
import com.sysazo.local.alkoo.simple.ui.widget.ProgressDialogFragment;
import com.sysazo.net.entity.common.ResponseModel;
import com.sysazo.net.entity.record.detail.RecordDetailRouteModel;
import com.sysazo.net.entity.spot.SpotInfoListModel;
import com.sysazo.net.entity.spot.SpotInfoModel;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 滞在地の編集.
 * <p/>
 * 滞在地の周りのスポットを候補として並べ、選んだスポットを滞在地として送信する.
 * 候補にないときは名前を自分で入力する.
 */
public class SpotEditSelectCandidateFragment extends Fragment {

    /**
     * Arguments key for the serialized stay point; newInstance writes it and onCreate reads it.
     */
    private static final String BUNDLE_STAY_POINT = "bundle_key_stay_point";

    /**
     * mBannerClose hides this banner for the current view only; the next created view checks the
     * registration state again.
     */
    View mHomeRegisterBanner;

    View mBannerClose;

    /**
     * Shows candidate names only; a row's position is the index into candidates that onItemClick
     * uses.
     */
    ListView mCandidateList;

    ProgressBar mProgress;

    /**
     * Shown only after the candidate request fails; loadCandidates hides it again before each
     * request.
     */
    TextView mErrorView;

    private Unbinder unbinder;
    /**
     * Holds every request subscription, so onDestroyView can cancel pending callbacks in one step.
     */
    private SubscriptionHolder subscriptions = new SubscriptionHolder();
    private RecordDetailRouteModel stayPoint;
    /**
     * Starts empty and is replaced whole, never changed in place, by each load; it is never null
     * because onNext substitutes an empty list.
     */
    private List<SpotInfoModel> candidates = new ArrayList<>();

    /**
     * The stay point of the record's timeline whose spot is edited.
     */
    public static SpotEditSelectCandidateFragment newInstance(RecordDetailRouteModel stayPoint) {
        final Bundle args = new Bundle();
        // The stay point travels serialized in the arguments bundle, so it survives the fragment
        // being recreated.
        args.putSerializable(BUNDLE_STAY_POINT, stayPoint);
        final SpotEditSelectCandidateFragment fragment = new SpotEditSelectCandidateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before onCreateView, because loadCandidates reads the stay point's
        // coordinate there.
        stayPoint = (RecordDetailRouteModel) getArguments().getSerializable(BUNDLE_STAY_POINT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(AnalyticsScreen.SPOT_EDIT_SELECT_CANDIDATE.getLayoutId(DisplayModeProvider.getMode(getActivity())), container, false);
        // Binding must come before any use of the m-prefixed views below.
        unbinder = ButterKnife.bind(this, view);
        // The banner asks for the home spot while neither home nor office is registered.
        mHomeRegisterBanner.setVisibility(MySpotPrefs.hasAnySpot(getContext()) ? View.GONE : View.VISIBLE);
        mBannerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeRegisterBanner.setVisibility(View.GONE);
            }
        });
        // Loading starts with every view creation, so coming back from the back stack fetches the
        // candidates again.
        loadCandidates();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling before unbinding stops pending callbacks from reaching views that are being
        // released.
        subscriptions.clearSubscriptions();
        unbinder.unbind();
    }

    /**
     * 滞在地の周りのスポットを候補として読み込む.
     */
    private void loadCandidates() {
        mProgress.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        // stayPoint.coord goes through LocationUtil, and the latitude and longitude of the
        // resulting GeoPoint become the centre of the spot search.
        final GeoPoint point = LocationUtil.toMillSecPointFromCoordinate(stayPoint.coord);
        subscriptions.addSubscription(ApiClient.createService(getContext(), SpotListApi.class)
                .getSpots(point.getLatitude(), point.getLongitude())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SpotInfoListModel>() {
                    @Override
                    public void onCompleted() {
                        // Only the spinner is cleared here; onNext has already filled the list.
                        mProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the earlier candidates and adapter are left as they were;
                        // only the error text is shown.
                        mProgress.setVisibility(View.GONE);
                        mErrorView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(SpotInfoListModel model) {
                        // A response whose items are null gives an empty list, so the adapter
                        // shows no rows and nothing fails.
                        candidates = model.items != null ? model.items : new ArrayList<SpotInfoModel>();
                        final List<String> names = new ArrayList<>();
                        for (SpotInfoModel spot : candidates) {
                            names.add(spot.name);
                        }
                        // Names are added in the same order as candidates, so row 2 maps to
                        // candidates.get(2).
                        mCandidateList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
                    }
                }));
    }

    void onHomeRegisterClick() {
        // Opens the home registration map; the banner is checked again only when this view is next
        // created.
        startActivity(EditMySpotMapActivity.createIntent(getContext(), SpotType.HOME));
    }

    void onItemClick(int position) {
        // position indexes candidates directly, so it must come from the list the latest load
        // filled.
        final SpotInfoModel spot = candidates.get(position);
        // The chosen spot supplies the name, coordinate and three ids, while the stay point
        // supplies its id, memo and start time.
        postStayPoint(new EditSpotPostRequestParams(stayPoint.id, spot.name, spot.coord, getMemo(), getTimeStamp(),
                spot.spotId, spot.provId, spot.nodeId), new SpotItem(stayPoint.id, spot));
    }

    /**
     * The name typed here is posted at the stay point's own coordinate, with no spot behind it.
     */
    void clickEditSpotMyselfBtn() {
        // The field starts with the current stay name, so confirming it unchanged posts the same
        // name again.
        final EditText nameEdit = new EditText(getContext());
        nameEdit.setText(stayPoint.name);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.spot_edit_select_candidate_edit_myself)
                .setView(nameEdit)
                .setPositiveButton(R.string.register, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String name = nameEdit.getText().toString();
                        // Whatever is in the field is sent as it stands, an empty string included.
                        postStayPoint(new EditSpotPostRequestParams(stayPoint.id, name, stayPoint.coord, getMemo(), getTimeStamp(),
                                null, null, null), new SpotItem(stayPoint.id, name));
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    /**
     * The stay point keeps its memo; only the first one is sent.
     */
    private String getMemo() {
        // Example: memos [A, B] sends A's memo, and a null or empty list sends null.
        return stayPoint.memos != null && !stayPoint.memos.isEmpty() ? stayPoint.memos.get(0).memo : null;
    }

    /**
     * The stay's start in the API's date format.
     */
    private String getTimeStamp() {
        // Formats in the device's default time zone with no zone suffix, so a start at 9:05:03
        // gives a time part of T09:05:03; a null start sends null.
        return stayPoint.startTime == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(stayPoint.startTime);
    }

    /**
     * On success the record screens are told (SpotItem for the map's spot, SpotEvent for a reload)
     * and this screen closes.
     */
    private void postStayPoint(EditSpotPostRequestParams params, final SpotItem item) {
        // The dialog is shown before the request is subscribed, so it covers the whole post.
        final ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(this);
        progressDialog.showSingle(getFragmentManager());
        subscriptions.addSubscription(ApiClient.createService(getContext(), StaypointApi.class)
                .postStaypoints(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        progressDialog.dismiss();
                    }
                })
                .subscribe(new Observer<ResponseModel>() {
                    @Override
                    public void onCompleted() {
                        // Events are posted before the pop, while the fragment manager is still
                        // reachable; the SpotItem carries the stay id with the new spot or name.
                        EventBusHelper.postEvent(item);
                        EventBusHelper.postEvent(new SpotEvent());
                        FragmentUtils.popBackStack(getFragmentManager());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The screen stays open on error so the user can pick again, and the
                        // unsubscribe hook dismisses the dialog.
                        HttpErrorHandler.showCommunicationError(getContext(), throwable);
                    }

                    // The response body is ignored; success is judged only by completion.
                    @Override
                    public void onNext(ResponseModel responseModel) {
                    }
                }));
    }
}
