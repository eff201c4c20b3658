/*
 * Shows a single map point. A bottom panel gives its distance from the user, and a spot pin marks
 * it on the map. The point comes from the arguments, or from saved state after recreation.
 * onLocationChanged replaces it and redraws the pin and panel. The FAB opens
 * RouteSelectMapFragment for a route from the user's current location to the point. The host
 * activity is cast to CurrentMapActivity, whose bottom bar is hidden while this screen is created.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.analytics.Analytics;
import app.common.LocationUtil;
import app.map.overlay3.MapPartsController;
import app.mapcontrol.MapControl;
import app.mapcontrol.MapPinController;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.route.model.GeoPoint;
import com.sysazo.local.alkoo.simple.ui.map.listener.SpotMapCallback;
import com.sysazo.local.alkoo.simple.ui.map.model.SpotDetailSource;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapActivity;
import com.sysazo.local.alkoo.simple.ui.widget.BottomSpotView;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;

/**
 * As a SpotMapCallback it receives new points through onLocationChanged; onLocationCleared has no
 * effect.
 */
public class SingleSpotMapFragment extends Fragment implements SpotMapCallback {

    @BindView(R.id.single_spot_bottom_view)
    BottomSpotView mBottomSpotView;

    private Unbinder unbinder;

    /**
     * The point on display, kept as a GeoPoint so it can be stored in a Bundle. It is set in
     * onCreate, replaced in onLocationChanged and written out in onSaveInstanceState.
     */
    private GeoPoint spotLocation;

    public static SingleSpotMapFragment newInstance(NTGeoLocation location) {
        Bundle bundle = new Bundle();
        // The point is stored as a GeoPoint under ARG_LOCATION, which onCreate reads when there is
        // no saved state.
        bundle.putSerializable("ARG_LOCATION", new GeoPoint(location));
        SingleSpotMapFragment fragment = new SingleSpotMapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void clearSpotPin() {
        // Removes every spot pin, so the map is left with no spot pin at all, not just without
        // this point's pin.
        final MapPinController mapPinController = MapPinController.fromActivity(getActivity());
        if (mapPinController != null) {
            mapPinController.removeSpotPins();
        }
    }

    private void showSpotInfo(GeoPoint location, boolean animate) {
        // Stays at -1 when there is no map controller or no valid current location, and the panel
        // is given that value.
        float distance = -1;
        MapControl mapControl = MapControl.fromActivity(getActivity());
        if (mapControl != null && mapControl.getValidLocation() != null) {
            NTGeoLocation spotLocation = location.toGeoLocation();
            distance = LocationUtil.distanceMeters(mapControl.getValidLocation(), spotLocation);
        }

        // The cast truncates the metres, so 1234.7 becomes 1234 and the -1 fallback stays -1.
        final int _distance = (int) distance;
        mBottomSpotView.setSpotInfo(_distance, getString(R.string.single_spot_default_name));

        // アクティビティがあればスポットピンを更新
        final MapPinController mapPinController = MapPinController.fromActivity(getActivity());
        if (mapPinController != null) {
            SpotDetailSource source = new SpotDetailSource();
            source.location = location;
            mapPinController.addSpotPin(source, true, animate);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved location wins over the arguments, so a point picked with onLocationChanged
        // survives recreation.
        if (savedInstanceState != null) {
            spotLocation = (GeoPoint) savedInstanceState.getSerializable("BUNDLE_LOCATION");
        } else {
            spotLocation = (GeoPoint) getArguments().getSerializable("ARG_LOCATION");
        }

        // The cast throws ClassCastException if the host is not a CurrentMapActivity.
        if (getActivity() != null) {
            ((CurrentMapActivity) getActivity()).setBottomBarVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_spot_map, container, false);
        unbinder = ButterKnife.bind(this, view);

        MapControl mapControl = MapControl.fromActivity(getActivity());
        if (mapControl != null) {
            mapControl.setMode(MapPartsController.MapLayoutType.CURRENT);
            mapControl.setFooterShown(false);
            mapControl.setFooterHeight(getResources().getDimensionPixelSize(R.dimen.bottom_spot_bar_height));
            // The peek height is half of the FAB padding dimension, using integer division.
            mapControl.setPeekHeight(getResources().getDimensionPixelSize(
                    R.dimen.fab_space_exist_padding) / 2);
        }

        // The pin animates only on a fresh start; after a restore it is placed without animation.
        showSpotInfo(spotLocation, savedInstanceState == null);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Spot pins are removed while the activity's controllers are still reachable, then the
        // bound views are released.
        clearSpotPin();
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("BUNDLE_LOCATION", spotLocation);
    }

    @OnClick(R.id.single_spot_fab)
    void onFabClick() {
        MapControl mapControl = MapControl.fromActivity(getActivity());
        if (mapControl == null) {
            return;
        }

        NTGeoLocation validLocation = mapControl.getValidLocation();
        // Without a valid current location, a toast is shown and the route screen is not opened.
        if (validLocation == null) {
            Toast.makeText(getContext(), R.string.cmn_failed_getting_location_message,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The route runs from the user's current location to the point on display. It goes on the
        // back stack so back returns here.
        FragmentUtils.replaceWithBackStack(getFragmentManager(),
                RouteSelectMapFragment.newInstance(validLocation, spotLocation.toGeoLocation()), R.id.content);

        Analytics.sendEventWithLabel(getContext(), "いつもと違う道", "ルート検索", "単一地点FAB");
    }

    /* ------------------- SpotMapCallback overrides ------------------- */

    @Override
    public void onLocationChanged(NTGeoLocation location) {
        // Keeps the new point so it is saved on recreation. The old pin is removed before the new
        // one is drawn, so the map shows only one spot pin.
        spotLocation = new GeoPoint(location);
        clearSpotPin();
        showSpotInfo(spotLocation, true);
    }

    @Override
    public void onLocationCleared() {
        // no-op
    }
}
