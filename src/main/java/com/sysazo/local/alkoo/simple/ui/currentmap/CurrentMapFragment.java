/*
 * Base map screen. It puts the shared map in the CURRENT layout with a footer and a FAB that opens
 * the spot search conditions. Each chosen condition pushes an AroundSpotListMapFragment with the
 * matching parameter, and a location change on the normal map pushes a SingleSpotMapFragment. The
 * map center is saved on pause and restored on resume, and the FAB and peek padding follow the
 * map's selection type.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.analytics.Analytics;
import app.map.nav.MapOverlayType;
import app.mapcontrol.MapControl;
import app.map.overlay3.MapPartsController;
import app.nav.settings.PreferenceKey;
import app.common.PreferenceUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.listener.CourseMapCallback;
import com.sysazo.local.alkoo.simple.ui.map.listener.SpotMapCallback;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapActivity;
import com.sysazo.local.alkoo.simple.ui.spot.SpotSearchConditionFragment;
import com.sysazo.local.alkoo.simple.ui.spot.data.SpotCategory;
import com.sysazo.local.alkoo.simple.ui.spot.data.SpotSearchParameter;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;

/**
 * 周辺地図フラグメント
 */
public class CurrentMapFragment extends Fragment implements CourseMapCallback, SpotMapCallback, SpotSearchConditionFragment.SearchConditionListener {

    @BindView(R.id.around_search_fab)
    View mFabButton;

    private Unbinder mUnbinder;
    /**
     * Center saved in onPause, only while the map is not ready. It is null otherwise.
     */
    private NTGeoLocation mLastLocation;

    public static CurrentMapFragment newInstance() {
        return new CurrentMapFragment();
    }

    private void showFragment(Fragment fragment) {
        FragmentUtils.replaceWithBackStack(getFragmentManager(), fragment, R.id.content);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_map, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The cast assumes the host is CurrentMapActivity.
        if (getActivity() != null) {
            ((CurrentMapActivity) getActivity()).setBottomBarVisible(true);
        }
        // The introduction dialog shows on every view creation while this flag is false; nothing
        // in this class sets it.
        boolean isShowedDialog = PreferenceUtils.getDefaultBoolean(getContext(), PreferenceKey.IS_SHOWED_ROUTE_SELECT_INTRODUCTION_DIALOG, false);
        // ダイアログ表示
        if (!isShowedDialog) {
            RouteSelectIntroductionDialogFragment.newInstance().show(getFragmentManager(), "introduction");
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MapControl control = MapControl.fromActivity(getActivity());
        // Shows the footer with zero height and reserves padding for the FAB.
        if (control != null) {
            control.setMode(MapPartsController.MapLayoutType.CURRENT);
            control.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.fab_space_exist_padding));
            control.setFooterShown(true);
            control.setFooterHeight(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
        final MapControl control = MapControl.fromActivity(getActivity());
        if (control != null) {
            // Restores the no-FAB padding so the next screen does not inherit this screen's space.
            control.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.fab_space_none_padding));
        }
    }

    @OnClick(R.id.around_search_fab)
    void onClickFab() {
        Analytics.sendEvent(getContext(), "周辺地図", "周辺検索Fab");
        showFragment(SpotSearchConditionFragment.newInstance(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        final MapControl control = MapControl.fromActivity(getActivity());
        // Saves the center only when the map is not ready; otherwise it clears the value, so
        // onResume moves the map only in that case.
        if (control != null && !control.isMapReady()) {
            mLastLocation = control.getCenter();
        } else {
            mLastLocation = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLastLocation != null) {
            final MapControl control = MapControl.fromActivity(getActivity());
            if (control != null) {
                control.moveTo(mLastLocation);
            }
        }
    }

    @Override
    public void onFreewordSearch(String freeword) {
        // All three condition callbacks push the list screen with an instance of the matching
        // search parameter.
        showFragment(AroundSpotListMapFragment.newInstance(SpotSearchParameter.freewordInstance(freeword)));
    }

    @Override
    public void onTvSpotSelected() {
        showFragment(AroundSpotListMapFragment.newInstance(SpotSearchParameter.tvSpotInstance()));
    }

    @Override
    public void onCategorySelected(SpotCategory category) {
        showFragment(AroundSpotListMapFragment.newInstance(
                SpotSearchParameter.categoryInstance(getContext(), category)));
    }

    @Override
    public void clearSpots() {
    }

    @Override
    public void onLocationChanged(NTGeoLocation location) {
        final MapControl control = MapControl.fromActivity(getActivity());
        if (control == null) {
            return;
        }
        // Only the NORMAL selection opens a single spot screen. Other overlay selections ignore
        // the change.
        if (control.getSelection() == MapOverlayType.NORMAL) {
            showFragment(SingleSpotMapFragment.newInstance(location));
        }
    }

    @Override
    public void onLocationCleared() {
    }

    @Override
    public void onSpotChanged(MapOverlayType prevType) {
        final MapControl control = MapControl.fromActivity(getActivity());
        if (control != null) {
            // When the previous type is NORMAL, the FAB and its padding are shown. Every other
            // previous type hides them.
            if (prevType == MapOverlayType.NORMAL) {
                control.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.fab_space_exist_padding));
                mFabButton.setVisibility(View.VISIBLE);
            } else {
                control.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.fab_space_none_padding));
                mFabButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSpotAdded(MapOverlayType prevType) {
    }

    @Override
    public void onSpotRemoved(MapOverlayType from) {
    }
}
