/*
 * Runs a spot search and shows the results twice: as a horizontal card pager and as pins on the
 * shared map, keeping the selected card and the selected pin in step. executeSearch starts a
 * SpotSearchLoader query around the map center. onSpotsLoaded then fills the pager through
 * setupPager, and updateSpotList turns each result into a SpotDetailSource pin and zooms to fit
 * them all. Three fields carry state across view recreation: mSpotInfoList for the raw results,
 * mSpotListHolder for the pins in page order, and mSelectedIndex. After a state restore, a
 * one-shot ReloadCallback redraws the pins the next time the map calls clearSpots.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.Analytics;
import app.map.nav.MapOverlayType;
import app.mapcontrol.MapControl;
import app.mapcontrol.MapPinController;
import app.mapcontrol.PinTag;
import app.map.overlay3.MapPartsController;
import app.common.DeviceUtil;
import app.common.LocationUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.currentmap.model.SpotListHolder;
import com.sysazo.local.alkoo.simple.ui.route.model.GeoPoint;
import com.sysazo.local.alkoo.simple.ui.map.listener.CourseMapCallback;
import com.sysazo.local.alkoo.simple.ui.map.listener.MapEventListener;
import com.sysazo.local.alkoo.simple.ui.map.listener.SpotMapCallback;
import com.sysazo.local.alkoo.simple.ui.map.model.SpotDetailSource;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapActivity;
import com.sysazo.local.alkoo.simple.ui.spot.SpotDetailFragment;
import com.sysazo.local.alkoo.simple.ui.spot.SpotSearchConditionFragment;
import com.sysazo.local.alkoo.simple.ui.spot.SpotSearchLoader;
import com.sysazo.local.alkoo.simple.ui.spot.data.SpotCategory;
import com.sysazo.local.alkoo.simple.ui.spot.data.SpotDetailParams;
import com.sysazo.local.alkoo.simple.ui.spot.data.SpotSearchParameter;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;
import com.sysazo.net.entity.spot.SpotInfoModel;

import rx.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * スポット一覧を表示する地図フラグメント
 */
public class AroundSpotListMapFragment extends Fragment implements
        MapEventListener, SpotMapCallback, SpotListPagerAdapter.OnSpotClickListener,
        DialogInterface.OnCancelListener, SpotSearchLoader.SpotsListener, SpotSearchConditionFragment.SearchConditionListener, CourseMapCallback {

    @BindView(R.id.around_spot_list_map_pager)
    ViewPager mViewPager;

    @BindView(R.id.around_spot_list_map_research_button)
    View mResearchButton;

    @BindView(R.id.around_spot_list_map_search_text)
    TextView mSearchTextView;

    @BindView(R.id.around_spot_list_route_button)
    View mFabButton;

    private Unbinder mUnbinder;
    private SpotListPagerAdapter mPagerAdapter = null;
    /**
     * Pins in the same order as the pager pages, so one position indexes both. It is set to null
     * by applySearchParameter, which makes onPageChange ignore page changes.
     */
    private SpotListHolder mSpotListHolder = null;
    /**
     * Raw search results. Null means nothing is loaded yet: onViewCreated then searches again, and
     * executeSearch hides the FAB.
     */
    private List<SpotInfoModel> mSpotInfoList = null;
    private SpotSearchParameter mSearchParameter = null;
    private SpotSearchLoader mSearchController = null;
    /**
     * Set only when the view is rebuilt from a saved bundle; it clears itself after its first run.
     */
    private ReloadCallback mReloadCallback = null;
    /**
     * Page captured in onDestroyView and reused when the view is rebuilt from mSpotListHolder
     * without a saved bundle.
     */
    private int mSelectedIndex = 0;

    /**
     * The parameter is stored in the arguments under the key that onCreate reads back, so
     * instances must come from here.
     */
    public static AroundSpotListMapFragment newInstance(SpotSearchParameter parameter) {
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_SEARCH_PARAMETER", parameter);
        AroundSpotListMapFragment fragment = new AroundSpotListMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Reads the arguments without a null check, so a fragment created without newInstance
        // would fail here.
        mSearchParameter = (SpotSearchParameter) args.getSerializable("BUNDLE_SEARCH_PARAMETER");
        mPagerAdapter = new SpotListPagerAdapter(getContext(), this);
        mSearchController = new SpotSearchLoader(this);
        ((CurrentMapActivity) getActivity()).setBottomBarVisible(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // onCreateView runs before this, so a list restored from the bundle already makes
        // mSpotInfoList non-null and the search is skipped.
        super.onViewCreated(view, savedInstanceState);
        // スポットを読み込んでいない時はもう一度読み込む
        if (mSpotInfoList == null) {
            executeSearch(mSearchParameter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_around_spot_list_map, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Keeps up to three pages on each side of the current card alive.
        mViewPager.setOffscreenPageLimit(3);
        MapControl control = MapControl.fromActivity(getActivity());
        if (control != null) {
            control.setMode(MapPartsController.MapLayoutType.CURRENT);
            control.setFooterShown(false); // 必ずボトムシートを隠す
        }

        // 復元されたらスポットを再表示する
        if (savedInstanceState != null && savedInstanceState.containsKey("BUNDLE_SPOT_LIST")) {
            // Reads back the ArrayList written in onSaveInstanceState.
            mSpotInfoList = (List<SpotInfoModel>) savedInstanceState.getSerializable("BUNDLE_SPOT_LIST");
            final int selectedIndex = savedInstanceState.getInt("BUNDLE_SELECTED_INDEX");
            setupPager(mSpotInfoList);
            updateSpotList(mSpotInfoList, selectedIndex);
            mSearchTextView.setText(mSearchParameter.getDisplayName());
            // The map may clear pins after a restore. This callback redraws them once through
            // clearSpots, then nulls itself so later clears do not redraw.
            mReloadCallback = new ReloadCallback() {
                @Override
                public void reload() {
                    mReloadCallback = null;
                    updateSpotList(mSpotInfoList, selectedIndex);
                }
            };
        } else if (mSpotListHolder != null) {
            // 再描画する場合
            addMapSpots(mSpotListHolder.getItems());
            selectMapSpot(mSpotListHolder.getItems().get(mSelectedIndex));
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setCurrentItem(mSelectedIndex, false);
            mSearchTextView.setText(mSearchParameter.getDisplayName());
        }
        // Centers one card and lets its neighbors show at the edges. Example: with screen 1080,
        // item 900 and margin 30, the result is (1080 - 900 - 60) / 2 = 60 px on each side.
        int padding = (DeviceUtil.getScreenWidth(getActivity()) -
                getResources().getDimensionPixelSize(R.dimen.spot_overview_item_item_width) -
                (getResources().getDimensionPixelSize(R.dimen.spot_overview_item_margin) * 2)) / 2;
        mViewPager.setPadding(padding, 0, padding, 0);

        // The FAB shows only if a branch above attached the adapter, that is, only when results
        // exist.
        setFabVisible(mViewPager.getAdapter() != null);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 表示中のスポットを保存する or インデックスを保持する
        if (mSpotInfoList != null) {
            // Copying into an ArrayList gives a Serializable list whatever type the loader
            // returned.
            outState.putSerializable("BUNDLE_SPOT_LIST", new ArrayList<>(mSpotInfoList));
        }
        // mViewPager is null after onDestroyView unbinds it, so mSelectedIndex captured there is
        // saved instead.
        outState.putInt("BUNDLE_SELECTED_INDEX", mViewPager != null ? mViewPager.getCurrentItem() : mSelectedIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before unbind at the end of this method, which sets mViewPager to null.
        mSelectedIndex = mViewPager.getCurrentItem();
        clearMapSpots();
        setFabVisible(false);
        mUnbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the loader's subscriptions. A search cut off here leaves mSpotInfoList null, so
        // the next view creation searches again.
        mSearchController.clearSubscriptions();
    }

    @Override
    public void onSpotClick(int currentPage, SpotInfoModel spot) {
        // A tap on the centered card opens the detail screen. A tap on a side card scrolls to it
        // and selects its pin.
        if (currentPage == mViewPager.getCurrentItem()) {
            SpotDetailParams params = new SpotDetailParams.Builder(spot.spotId, spot.provId, spot.name, spot.addressName,
                    LocationUtil.toMillSecPointFromCoordinate(spot.coord)).setDistanceMeter(spot.distance).build();
            FragmentUtils.replaceWithBackStack(getFragmentManager(), SpotDetailFragment.newInstance(params), R.id.content);
        } else {
            selectMapSpot(mSpotListHolder.getItems().get(currentPage));
            mViewPager.setCurrentItem(currentPage);
        }
    }

    @Override
    public void onRouteRemoved(PinTag pinTag) {
    }

    @Override
    public void clearSpots() {
        // リロード予約がある場合は改めて読み込む
        if (mReloadCallback != null) {
            // Runs only after a state restore; see the callback built in onCreateView.
            mReloadCallback.reload();
        }
    }

    @Override
    public void onSpotAdded(MapOverlayType prevType) {
    }

    @Override
    public void onSpotRemoved(MapOverlayType from) {
    }

    @Override
    public void onSpotChanged(MapOverlayType prevType) {
    }

    @Override
    public void onRouteAdded(PinTag pinTag) {
        // A tapped spot pin is matched to a holder item by PinTag identity (==), and the pager
        // scrolls to that spot's page.
        if (pinTag.getType() == PinTag.PinType.MAP_SPOT) {
            SpotDetailSource spot = (SpotDetailSource) Observable.from(mSpotListHolder.getItems())
                    .filter(model -> model.getPinTag() == pinTag).toBlocking().first();
            if (spot != null) {
                mViewPager.setCurrentItem(mPagerAdapter.indexOfSpot(spot.spotId));
            }
        }
    }

    @Override
    public void onLocationCleared() {
        // Offers a new search after the location is cleared; setupPager hides the button again
        // once results arrive.
        mResearchButton.setVisibility(View.VISIBLE);
    }

    @OnPageChange(R.id.around_spot_list_map_pager)
    void onPageChange(int position) {
        if (mSpotListHolder == null) {
            return;
        }
        selectMapSpot(mSpotListHolder.getItems().get(position));
    }

    @OnClick(R.id.around_spot_list_map_research_button)
    void onClickResearch() {
        // Reruns the current parameter, centered on wherever the map now is.
        executeSearch(mSearchParameter);
        Analytics.sendEventWithLabel(getContext(),
                "スポット検索",
                "このエリアで検索",
                mSearchParameter.getKey());
    }

    @OnClick(R.id.around_spot_list_map_search_box)
    void onCategoryBoxClick() {
        // In freeword mode the condition screen is prefilled with the current word.
        SpotSearchConditionFragment fragment = (mSearchParameter.getSearchMode() == SpotSearchParameter.Mode.FREEWORD) ?
                SpotSearchConditionFragment.newInstanceWithWord(this, mSearchParameter.getKey()) :
                SpotSearchConditionFragment.newInstance(this);
        FragmentUtils.replaceWithBackStack(getFragmentManager(), fragment, R.id.content);
        Analytics.sendEventWithLabel(getContext(),
                "スポット検索",
                "検索ボックスクリック",
                mSearchParameter.getKey());
    }

    @OnClick(R.id.around_spot_list_map_search_delete)
    void onCategoryBoxDelete() {
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.around_spot_list_route_button)
    void onClickRouteSearch() {
        MapControl control = MapControl.fromActivity(getActivity());
        if (control == null || control.getValidLocation() == null) {
            Toast.makeText(getContext(), R.string.cmn_gps_invalidity, Toast.LENGTH_SHORT).show();
            return;
        }
        NTGeoLocation fromLocation = control.getValidLocation();
        SpotInfoModel spot = mPagerAdapter.getSpot(mViewPager.getCurrentItem());
        if (spot == null) {
            return;
        }
        NTGeoLocation destination = LocationUtil.toGeoLocationFromCoordinate(spot.coord);
        FragmentUtils.replaceWithBackStack(getFragmentManager(),
                RouteSelectMapFragment.newInstance(fromLocation, destination),
                R.id.content);
        Analytics.sendEventWithLabel(getContext(),
                "いつもと違う道",
                "ルート検索",
                "スポット結果FAB");
    }

    @Override
    public void onSpotsLoaded(List<SpotInfoModel> spots) {
        // Old pins are removed first so repeated searches do not stack. New results always start
        // at the first card.
        clearMapSpots();
        mSpotInfoList = spots;
        setupPager(spots);
        updateSpotList(spots, 0);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        mSearchController.clearSubscriptions();
    }

    @Override
    public void onFreewordSearch(String freeword) {
        applySearchParameter(SpotSearchParameter.freewordInstance(freeword));
    }

    @Override
    public void onTvSpotSelected() {
        applySearchParameter(SpotSearchParameter.tvSpotInstance());
    }

    @Override
    public void onCategorySelected(SpotCategory category) {
        applySearchParameter(SpotSearchParameter.categoryInstance(getContext(), category));
    }

    @Override
    public void onLocationChanged(NTGeoLocation location) {
        FragmentUtils.replaceWithBackStack(getFragmentManager(), SingleSpotMapFragment.newInstance(location), R.id.content);
    }

    /**
     * Stores the new condition and clears both result lists. When this fragment's view is created
     * again, onViewCreated sees a null mSpotInfoList and searches with the new parameter.
     */
    private void applySearchParameter(SpotSearchParameter parameter) {
        mSearchParameter = parameter;
        mSpotListHolder = null;
        mSpotInfoList = null;
    }

    private void setupPager(List<SpotInfoModel> spots) {
        // Resets the pager to the first card without animation, hides the research button and
        // shows the FAB.
        mPagerAdapter.setSpots(spots, mSearchParameter.getSearchCategory());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0, false);

        mResearchButton.setVisibility(View.GONE);
        setFabVisible(true);
    }

    private void updateSpotList(List<SpotInfoModel> spots, int selectedIndex) {
        // マップスポットとして登録
        List<SpotDetailSource> mapSpots = (List<SpotDetailSource>)
                Observable.from(spots).map(this::convertToMapSpot).toList().toBlocking().single();
        // The holder is created even for an empty result, so onPageChange sees it as non-null.
        // Pins, selection and zoom are skipped when the list is empty.
        mSpotListHolder = new SpotListHolder(mapSpots);
        if (mapSpots == null || mapSpots.isEmpty()) {
            return;
        }
        // マップに反映
        addMapSpots(mapSpots);

        // マップを移動し、選択表示しズームレベルを変える
        SpotDetailSource selectedSpot = mapSpots.get(selectedIndex);
        // selectedIndex is 0 after a fresh load, or the index saved in the bundle on restore.
        selectMapSpot(selectedSpot);

        MapControl control = MapControl.fromActivity(getActivity());
        if (control != null) {
            // Collects every pin location so the map zooms to fit all of them.
            List<GeoPoint> spotItems = (List<GeoPoint>) Observable.from(mapSpots).map(c -> c.location).toList().toBlocking().single();
            control.zoomToSpots(spotItems);
        }
    }

    private void executeSearch(SpotSearchParameter parameter) {
        // The FAB stays visible only while earlier results exist. Without a MapControl no search
        // runs, but the text is still updated.
        mSearchTextView.setText(parameter.getDisplayName());
        setFabVisible(mSpotInfoList != null); // FAB表示判定する

        MapControl control = MapControl.fromActivity(getActivity());
        if (control != null) {
            mSearchController.search(parameter, control.getCenter(), control.getValidLocation());
        }
    }

    private void addMapSpots(List<SpotDetailSource> spots) {
        // Each pin helper does nothing when the activity has no MapPinController.
        MapPinController pins = MapPinController.fromActivity(getActivity());
        if (pins != null) {
            for (SpotDetailSource spot : spots) {
                pins.addPlainPin(spot);
            }
        }
    }

    private void clearMapSpots() {
        MapPinController pins = MapPinController.fromActivity(getActivity());
        if (pins != null) {
            pins.removeSpotPins();
        }
    }

    /**
     * Copies only the fields a pin needs. updatedAt is stamped with the time of conversion.
     */
    private SpotDetailSource convertToMapSpot(SpotInfoModel spot) {
        // ピン表示するために必要な情報のみ変換する
        SpotDetailSource result = new SpotDetailSource();
        result.spotId = spot.spotId;
        result.name = spot.name;
        result.address = spot.addressName;
        result.location = LocationUtil.toMillSecPointFromCoordinate(spot.coord);
        result.provId = spot.provId;
        result.updatedAt = Calendar.getInstance().getTime();
        return result;
    }

    private void selectMapSpot(SpotDetailSource selectedSpot) {
        MapPinController pins = MapPinController.fromActivity(getActivity());
        if (pins != null) {
            pins.selectSpotPin(selectedSpot);
        }
    }

    private void setFabVisible(boolean visible) {
        // Without a MapControl nothing changes, including the FAB. When the FAB is visible, the
        // footer is as tall as the pager and the peek height uses the FAB padding; otherwise the
        // footer is 0 and the no-FAB padding applies.
        MapControl control = MapControl.fromActivity(getActivity());
        if (control != null) {
            mFabButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            control.setFooterHeight(visible ?
                    getResources().getDimensionPixelSize(R.dimen.around_spot_list_pager_height) : 0);
            control.setPeekHeight(getResources().getDimensionPixelSize(
                    visible ? R.dimen.fab_space_exist_padding : R.dimen.fab_space_none_padding));
        }
    }

    /**
     * One-shot deferred redraw used after a state restore.
     */
    private interface ReloadCallback {
        void reload();
    }
}
