/*
 * Shows the current route as an AR overlay on the camera preview. Each onResume starts a session,
 * and the fragment pops itself off the back stack if the camera was denied or no route exists for
 * the priority passed to newInstance. When the camera permission is missing, it requests it and
 * stops there. Otherwise it gives the route to the route matcher and the route layer, adds a goal
 * mark once, starts location updates and the preview, and registers for location callbacks;
 * onPause undoes these steps. Incoming locations are snapped to the route when the matcher says
 * they are on it, then passed to the ArCoordinateUpdater, whose viewpoint callback recentres the
 * route and mark layers.
 */
package com.sysazo.local.alkoo.simple.ui.ar;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import base.engine.core.common.data.OrgGpsData;
import app.mapcontrol.RouteController;
import app.map.overlay3.MyLocationLayer;
import app.common.PermissionUtil;
import app.walkroute.WalkRouteSession;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.mobilevision.ar.ArCoordinateUpdater;
import com.sysazo.components.mobilevision.ar.ArItem;
import com.sysazo.components.mobilevision.ar.ArItemList;
import com.sysazo.components.mobilevision.ar.ArRouteLayer;
import com.sysazo.components.mobilevision.ar.ArViewpoint;
import com.sysazo.components.mobilevision.ar.NTArMarkLayout;
import com.sysazo.components.mobilevision.ar.NTArRouteLayout;
import com.sysazo.components.mobilevision.camera.NTCameraPreview;
import com.sysazo.components.positioning.location.NTNvRouteMatch;
import com.sysazo.components.positioning.location.NTPositioningData;
import com.sysazo.components.routesearch.search.BicyclePriority;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.currentmap.widget.ForAchievementStepView;
import com.sysazo.local.alkoo.simple.ui.map.fragment.MapFragment;
import com.sysazo.local.alkoo.simple.ui.widget.StepInfoBar;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class MobileVisionFragment extends Fragment implements ArCoordinateUpdater.ArCoordinateListener, MyLocationLayer.MyLocationListener {

    @BindView(R.id.mobile_vision_camera_preview) NTCameraPreview mCameraPreview;
    @BindView(R.id.mobile_vision_route_layout) NTArRouteLayout mRouteLayer;
    @BindView(R.id.mobile_vision_mark_layout) NTArMarkLayout mArMarkLayout;
    @BindView(R.id.mobile_vision_step_info_bar) StepInfoBar mStepInfoBar;
    @BindView(R.id.mobile_vision_achievement_view) ForAchievementStepView mAchievementStepView;

    // スタイルのリスト
    private static final ArRouteLayer styleFeature = new ArRouteLayer(new ArStyleList());
    // マークのリスト
    private final ArItemList markAdapter = new ArItemList();
    /**
     * Created in onCreateView; started in startArSession and stopped in stopAr. Its viewpoint
     * changes arrive in onViewpointChanged.
     */
    private ArCoordinateUpdater locationSource = null;
    private Unbinder unbinder;
    /**
     * This is the map fragment's marker controller. The fragment registers itself as a location
     * listener here on each successful session start and removes itself on pause.
     */
    private MyLocationLayer guidanceController = null;
    private BicyclePriority priority;

    private NTNvRouteMatch routeMatch = null;

    /**
     * Set only in showPermissionSettings and never cleared in this class, so every later session
     * start closes the screen instead of asking for the camera again.
     */
    private boolean cameraDenied;

    /**
     * The adapter is an instance field and outlives view recreation and resume cycles, so this
     * flag stops the goal mark from being added again on each resume.
     */
    private boolean goalMarkAdded = false;

    /**
     * The priority travels as a Serializable under "BUNDLE_PRIORITY" and is read back in
     * onCreateView to pick which route to show.
     */
    public static MobileVisionFragment newInstance(BicyclePriority priority) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_PRIORITY", priority);
        MobileVisionFragment fragment = new MobileVisionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_fragment_ar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mobile_vision, container, false);
        unbinder = ButterKnife.bind(this, view);
        mAchievementStepView.attachActivity(getActivity());
        // 経路、マークの初期化
        mRouteLayer.setFeature(styleFeature);
        mArMarkLayout.setAdapter(markAdapter);

        locationSource = new ArCoordinateUpdater(getContext());
        // The key must match the one written in newInstance; otherwise the cast yields null and
        // getRoute is asked for a null priority.
        priority = (BicyclePriority) getArguments().getSerializable("BUNDLE_PRIORITY");
        // A new matcher is created with each view and released in onDestroyView. setRoute must be
        // called on it before matchPosition.
        routeMatch = new NTNvRouteMatch();

        // 経路ガイド用コントローラーを取得
        guidanceController = ((MapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMapHostContext().getMarkerController();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        startArSession();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location listening and updates stop before the preview, so no location callback reaches
        // a stopped updater.
        stopAr();
        mAchievementStepView.stopTracking();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Released together with the view; onCreateView creates a new matcher when the view
        // returns.
        routeMatch.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper filters by its own request code, so results for unrelated requests pass
        // through untouched.
        CameraPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onViewpointChanged(ArViewpoint arViewpoint) {
        mRouteLayer.setCenterLocation(arViewpoint);
        mArMarkLayout.setCenterLocation(arViewpoint);
    }

    @Override
    public void onLocationChanged(NTGeoLocation rawLocation, float heading) {
        NTGeoLocation matchLoc = matchToRoute(rawLocation, heading);
        //マップマッチできない場合はifを通らずそのまま処理される
        if (matchLoc != null) {
            rawLocation = matchLoc;
        }
        // Positions off the route, or ones that cannot be matched, are passed on unchanged as raw
        // coordinates.
        locationSource.updateLocation(rawLocation);
    }

    @OnClick(R.id.mobile_vision_go_back)
    void onClickGoBack() {
        getFragmentManager().popBackStack();
    }

    void onCameraPermissionGranted() {
        // セッションはonResumeで開始される
    }

    void showPermissionRationale(PermissionRequest callback) {
        // No rationale UI is shown; the system permission request is sent at once.
        callback.proceed();
    }

    void showPermissionSettings() {
        PermissionUtil.showSettingDialog(getActivity(), PermissionUtil.PermissionType.CAMERA);
        // Without this flag, returning from the settings dialog would resume the fragment, find
        // the permission still missing and ask again, which could loop. The flag makes the next
        // start close the screen.
        cameraDenied = true;
    }

    private void startArSession() {
        if (cameraDenied) {
            getFragmentManager().popBackStack();
            return;
        }

        if (!PermissionUtils.hasSelfPermissions(getActivity(), Manifest.permission.CAMERA, Manifest.permission.CAMERA)) {
            // The session does not start here. Once the system dialog or rationale path returns,
            // the next onResume calls this method again.
            CameraPermissionHelper.requestCameraPermission(this);
            return;
        }

        // 現在の経路を取得
        WalkRouteSession routeSession = RouteController.fromActivity(getActivity()).getRoute(priority);
        // 経路が取れなかった場合は画面を閉じる
        if (routeSession == null) {
            getFragmentManager().popBackStack();
            return;
        }

        // The step info bar is initialised with the route summary's total distance.
        mStepInfoBar.setup(routeSession.getRoute().getRouteResult().getRouteSummary().getDistance());
        final com.sysazo.components.routesearch.route.RouteResultHolder section = routeSession.getRoute();
        // The route is set on the matcher before the listener registration at the end of this
        // method, so onLocationChanged never matches against a matcher without a route.
        routeMatch.setRoute(section);

        // 経路のセット
        mRouteLayer.setRoute(section.getRouteResult().getRouteResultPointer());

        // マークのセット
        if (!goalMarkAdded) {
            // The goal marker sits at the route's last coordinate, aligned at its bottom, and uses
            // the course-goal drawable as its view.
            markAdapter.add(new ArItem(getContext(), section.getRouteResult().getLastCoord(), ArItem.Alignment.BOTTOM, true) {
                @Override
                protected View createView(LayoutInflater inflater, ViewGroup parent) {
                    final ImageView imageView = new ImageView(getContext());
                    imageView.setImageResource(R.drawable.ic_course_goal);
                    return imageView;
                }
            });
            goalMarkAdded = true;
        }

        // 取得開始
        locationSource.start(this);
        mCameraPreview.startPreview();

        // リスナ登録
        guidanceController.addListener(this);
    }

    private void stopAr() {
        guidanceController.removeListener(this);
        locationSource.stop();
        // The route is cleared on every pause and set again by the next startArSession.
        mRouteLayer.resetRoute();
        mCameraPreview.stopPreview();
    }

    /**
     * The heading is truncated to an int, so 123.9 becomes 123, and each sample is stamped with
     * the current time. The method returns null when the matcher gives no result or a state other
     * than OnRoute; otherwise it returns the matched location.
     */
    private NTGeoLocation matchToRoute(NTGeoLocation location, float azimuth) {
        final NTPositioningData positioningData = new NTPositioningData();
        positioningData.setLongitude(location.getLongitudeMillSec());
        positioningData.setLatitude(location.getLatitudeMillSec());
        positioningData.setDirection((int) azimuth);
        OrgGpsData gpsData = new OrgGpsData();
        gpsData.setTimestamp(System.currentTimeMillis());
        positioningData.setOrgGpsData(gpsData);

        final NTNvRouteMatch.RouteMatchResult result = routeMatch.matchPosition(positioningData);
        if (result == null) {
            return null;
        }

        if (NTNvRouteMatch.RouteMatchState.OnRoute != result.getState()) {
            return null;
        }
        return result.getLocation();
    }

}
