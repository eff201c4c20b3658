/*
 * Shows one course on the shared map: route params arrive through fragment arguments or saved
 * state, the route and pins are drawn when the map calls clearSpots, and tapping a pin that
 * belongs to a course spot opens that spot's detail dialog. The map, route and pin controllers are
 * looked up from the activity on each use, and a step is skipped when its controller is absent.
 * Destroying the view removes pins and overlays and resets the drawn flag so the next view draws
 * again. onPause may record the map centre, which onResume moves back to.
 */
package com.sysazo.local.alkoo.simple.ui.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.common.LocationUtil;
import app.map.nav.MapOverlayType;
import app.mapcontrol.MapControl;
import app.mapcontrol.MapPinController;
import app.mapcontrol.PinTag;
import app.mapcontrol.RouteController;
import app.map.overlay3.MapPartsController;
import app.map.marker.MarkerType;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.currentmap.model.CourseSpotData;
import com.sysazo.local.alkoo.simple.ui.map.listener.CourseMapCallback;
import com.sysazo.local.alkoo.simple.ui.map.listener.MapEventListener;
import com.sysazo.local.alkoo.simple.ui.map.model.CourseMapParams;
import com.sysazo.local.alkoo.simple.ui.map.model.CourseSpot;
import com.sysazo.net.entity.common.CoordinateModel;

import java.util.List;

public class CourseMapFragment extends Fragment implements CourseMapCallback, MapEventListener {

	/**
	 * Route, spots and start point; null when neither arguments nor saved state held any, which
	 * turns off drawing and spot lookup.
	 */
	private CourseMapParams mapParams;
	/**
	 * Map centre recorded in onPause; when it holds no value, onResume leaves the map where it is.
	 */
	private NTGeoLocation lastLocation = new NTGeoLocation();
	/**
	 * Guards drawCourse and is reset only in onDestroyView.
	 */
	private boolean drawn = false;

	public CourseMapFragment() {
	}

	public static CourseMapFragment newInstance(CourseMapParams params) {
		CourseMapFragment ret = new CourseMapFragment();
		Bundle b = new Bundle();
		b.putSerializable("BUNDLE_KEY_COURSE_MAP_PARAMS", params);
		ret.setArguments(b);
		return ret;
	}

	/**
	 * コースのピンを地図上に描画します.
	 */
	private void drawCourse() {
		// Drawing happens at most once per view, so repeated clearSpots calls do nothing. With
		// no params, nothing is drawn.
		if (drawn || mapParams == null) {
			return;
		}
		// Old course pins and route overlays are removed first so this course is not drawn on top
		// of another.
		removeCoursePins();
		clearRouteOverlays();

		// ルート表示
		RouteController routeController = RouteController.fromActivity(getActivity());
		if (routeController != null) {
			// The start spot's coordinate is passed when the params have a start, otherwise null.
			routeController.showRoute(mapParams.getCoordinates(), mapParams.getStart() != null ? mapParams.getStart().coordinate : null, true);
		}

		MapPinController pinController = MapPinController.fromActivity(getActivity());
		if (pinController != null) {
			List<CoordinateModel> courseLine = mapParams.getCoordinates();
			// The start and end pins take the first and last route coordinates; for a route of 5
			// points these are indexes 0 and 4.
			pinController.addCoursePins(LocationUtil.toGeoLocationFromCoordinate(courseLine.get(0))
					, LocationUtil.toGeoLocationFromCoordinate(courseLine.get(courseLine.size() - 1))
					, MarkerType.ROUTE_PIN);

			// スポットを地図上に打つ
			for (CourseSpot spot : mapParams.getSpots()) {
				pinController.addPostPin(spot);
			}
		}
		// Set even when no controller was found, so a later clearSpots will not retry the drawing.
		drawn = true;
	}

	/**
	 * コースのピンを地図上から削除します.
	 */
	private void removeCoursePins() {
		MapPinController pinController = MapPinController.fromActivity(getActivity());
		if (pinController != null) {
			pinController.removePins(MarkerType.COURSE_PIN);
		}
	}

	private void clearRouteOverlays() {
		RouteController routeController = RouteController.fromActivity(getActivity());
		if (routeController != null) {
			routeController.clearOverlays();
		}
	}

	@Override
	public void clearSpots() {
		drawCourse();
	}

	@Override
	public void onRouteAdded(PinTag pin) {
		// Only pins that match a spot of this course open the dialog; other pins are ignored.
		CourseSpot spot = findSpot(pin);
		if (spot != null) {
			CourseSpotDialogFragment.newInstance(new CourseSpotData(spot)).showSingle(getFragmentManager());
		}
	}

	@Override
	public void onRouteRemoved(PinTag pin) {
	}

	@Override
	public void onSpotAdded(MapOverlayType overlayType) {
	}

	@Override
	public void onSpotChanged(MapOverlayType overlayType) {
	}

	@Override
	public void onSpotRemoved(MapOverlayType overlayType) {
	}

	private CourseSpot findSpot(PinTag pin) {
		if (mapParams == null) {
			return null;
		}
		for (CourseSpot spot : mapParams.getSpots()) {
			// Compared by identity, so the tag must be the very instance the spot returns, not an
			// equal copy.
			if (spot.getPinTag() == pin) {
				return spot;
			}
		}
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getActivity().setTitle(R.string.course_map_title);

		MapControl mapControl = MapControl.fromActivity(getActivity());
		if (mapControl != null) {
			mapControl.setMode(MapPartsController.MapLayoutType.COURSE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mapParams = (CourseMapParams) getArguments().getSerializable("BUNDLE_KEY_COURSE_MAP_PARAMS");
		}
		// Saved state wins over arguments, so params restored after recreation replace the
		// originals.
		if (savedInstanceState != null) {
			mapParams = (CourseMapParams) savedInstanceState.getSerializable("BUNDLE_KEY_COURSE_MAP_PARAMS");
		}
	}

	@Override
	public void onDestroyView() {
		removeCoursePins();
		clearRouteOverlays();
		// Cleared so that the next view created for this fragment draws the course again.
		drawn = false;
		super.onDestroyView();
	}

    @Override
    public void onPause() {
        super.onPause();
        MapControl map = MapControl.fromActivity(getActivity());
        if (map != null && !map.isMapReady()) {
            lastLocation = map.getCenter();
        } else {
            lastLocation = new NTGeoLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lastLocation.existValue()) {
            MapControl map = MapControl.fromActivity(getActivity());
            if (map != null) {
                map.moveTo(lastLocation);
            }
        }
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("BUNDLE_KEY_COURSE_MAP_PARAMS", mapParams);
	}
}
