/*
 * Runs the walking screen for one route, picked by the BicyclePriority stored in its arguments. On
 * the first build of its view it draws that route's overlay and start and end pins through the
 * host activity's RouteController and MapPinController, and sets up the map camera. The reroute
 * button asks the RouteController for a new section from the current location to the route's last
 * coordinate and shows a progress dialog. onSectionsUpdated closes that dialog and redraws the
 * route. Pausing, cancelling the dialog and destroying the view each clear routes or overlays. The
 * host activity must implement SimpleCallback, which is notified on finish and after a state
 * restore.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.analytics.Analytics;
import app.map.marker.MarkerType;
import app.map.overlay3.WalkRouteOverlay;
import app.mapcontrol.MapControl;
import app.mapcontrol.MapPinController;
import app.mapcontrol.RouteController;
import app.walkroute.WalkRouteSession;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.route.NTNvRouteResult;
import com.sysazo.components.routesearch.search.BicyclePriority;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.ar.MobileVisionFragment;
import com.sysazo.local.alkoo.simple.ui.currentmap.widget.ForAchievementStepView;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;
import com.sysazo.local.alkoo.simple.ui.widget.ProgressDialogFragment;
import com.sysazo.local.alkoo.simple.ui.widget.SimpleCallback;
import com.sysazo.local.alkoo.simple.ui.widget.StepInfoBar;

/**
 * The fragment itself is passed to ProgressDialogFragment.newInstance and to
 * addWalkSectionOnRoute, so it is the object that gets dialog cancellation and route updates.
 */
public class RouteWalkingFragment extends Fragment
        implements WalkRouteOverlay.WalkRouteCallback, DialogInterface.OnCancelListener {

    @BindView(R.id.route_walking_step_info_bar)
    StepInfoBar mStepInfoBar;

    @BindView(R.id.route_walking_achievement_view)
    ForAchievementStepView mAchievementStepView;

    private Unbinder unbinder;

    /**
     * Null until the first onCreateView copies it from the arguments. The instance keeps it while
     * only its view is rebuilt, so a non-null value there means a repeat view creation.
     */
    private BicyclePriority priority;

    /**
     * Created only on the fresh-start path of onCreateView; it stays null when the view is built
     * from saved state.
     */
    private ProgressDialogFragment rerouteDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Refuses any host that is not a SimpleCallback up front, because later code casts
        // getActivity() to SimpleCallback without checking.
        if (!(context instanceof SimpleCallback)) {
            throw new InternalError();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_walking, container, false);
        unbinder = ButterKnife.bind(this, view);

        // After a state restore the screen only hands control back to the activity through
        // onAction and returns the bare view, skipping the dialog, route drawing and map setup.
        if (savedInstanceState != null) {
            ((SimpleCallback) getActivity()).onAction();
            return view;
        }

        rerouteDialog = ProgressDialogFragment.newInstance(this);
        mAchievementStepView.attachActivity(getActivity());

        // Evaluated before priority is assigned, so it is true only on this instance's first view
        // creation. It is false when the view is rebuilt, for example on return from the AR screen
        // pushed on the back stack.
        boolean isFirst = priority == null;
        priority = (BicyclePriority) getArguments().getSerializable(
                "BUNDLE_PRIORITY");

        refreshRoute();

        MapControl mapControl = MapControl.fromActivity(getActivity());
        if (mapControl != null) {
            // Reserves the bottom panel's height as the map footer so map content is laid out
            // above the panel.
            mapControl.setFooterHeight(getResources().getDimensionPixelSize(
                    R.dimen.route_walking_bottom_view_height));
            if (isFirst) {
                // 初回時はズームなど設定
                mapControl.setCameraLock(true,true);
                mapControl.setMapGestures(false, true);
                mapControl.setZoom(18.0f, true);
            }
        }

        return view;
    }

    /**
     * Stores the priority under BUNDLE_PRIORITY, the same key that onCreateView and onClickReroute
     * read back.
     */
    public static RouteWalkingFragment newInstance(BicyclePriority priority) {
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_PRIORITY", priority);
        RouteWalkingFragment fragment = new RouteWalkingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ルートを描画し直す
     */
    private void refreshRoute() {
        // Clears the old drawing first. If either controller or the session for this priority is
        // missing, the map is left without a route rather than showing a stale one.
        clearRouteOverlays();
        final RouteController routeMapController = RouteController.fromActivity(getActivity());
        if (routeMapController == null) {
            return;
        }

        final WalkRouteSession session = routeMapController.getRoute(priority);
        if (session == null) {
            return;
        }
        // The step info bar is sized from the route summary's total distance.
        mStepInfoBar.setup(session.getRoute().getRouteResult().getRouteSummary().getDistance());

        routeMapController.addRouteOverlay(priority);
        // Looks the session up again after adding the overlay and places ROUTE_PIN markers at the
        // route's first and last coordinates.
        drawRoutePins(routeMapController.getRoute(priority));
    }

    /**
     * Returns early when the session or the pin controller is null, so no pins are drawn in those
     * cases.
     */
    private void drawRoutePins(final WalkRouteSession session) {
        if (session == null) {
            return;
        }

        final MapPinController mapPinController = MapPinController.fromActivity(getActivity());
        if (mapPinController == null) {
            return;
        }
        final NTNvRouteResult route = session.getRoute().getRouteResult();
        mapPinController.addCoursePins(route.getFirstCoord(), route.getLastCoord(), MarkerType.ROUTE_PIN);
    }

    /**
     * 登録されたルートのオーバーレイを削除する
     */
    private void clearRouteOverlays() {
        final RouteController routeController = RouteController.fromActivity(getActivity());
        final MapPinController mapPinController = MapPinController.fromActivity(getActivity());
        if (routeController == null || mapPinController == null) {
            return;
        }
        // Removes every route overlay, not just this priority's, along with all ROUTE_PIN markers.
        // Nothing is removed when either controller is null.
        routeController.removeAll();
        mapPinController.removePins(MarkerType.ROUTE_PIN);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the map drawing while the activity's controllers are still reachable, then
        // releases the bound views.
        clearRouteOverlays();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes a showing reroute dialog and clears routes when the screen pauses. Any result
        // that arrives later is then ignored by the isResumed check.
        if (rerouteDialog != null && rerouteDialog.isDialogShowing()) {
            rerouteDialog.dismiss();
        }
        RouteController routeController = RouteController.fromActivity(getActivity());
        if (routeController != null) {
            routeController.clearRoutes();
        }
        // Step tracking stops on every pause, including after the restore path that skipped
        // attachActivity.
        mAchievementStepView.stopTracking();
    }

    /**
     * 経路が置き換わった時にコールバックされる
     */
    @Override
    public void onSectionsUpdated(WalkRouteOverlay.WalkRouteMap sections) {
        // Results delivered while the fragment is not resumed are dropped; the dialog was already
        // closed in onPause.
        if (!isResumed()) {
            // 非表示状態の場合は何もしない
            return;
        }

        rerouteDialog.dismiss();

        // An empty result only closes the dialog and leaves the current drawing untouched.
        if (sections.isEmpty()) {
            return;
        }

        refreshRoute();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the reroute dialog clears the routes held by the controller.
        RouteController routeController = RouteController.fromActivity(getActivity());
        if (routeController != null) {
            routeController.clearRoutes();
        }
    }

    @OnClick(R.id.route_walking_finish)
    void onClickRouteWalkingFinish() {
        // 終了
        SimpleCallback callback = (SimpleCallback) getActivity();
        // Tells the host activity the walk is finished, then logs the analytics event.
        callback.onAction();

        Analytics.sendEventWithLabel(getContext(), "いつもと違う道", "ルートを歩く画面", "終了クリック");
    }

    @OnClick(R.id.route_walking_reroute)
    void onClickReroute() {
        final RouteController routeMapController = RouteController.fromActivity(getActivity());
        final MapControl mapControl = MapControl.fromActivity(getActivity());
        if (routeMapController == null || mapControl == null) {
            return;
        }
        // Without a valid current location, a toast is shown and no reroute request or dialog is
        // started.
        final NTGeoLocation location = mapControl.getValidLocation();
        if (location == null) {
            Toast.makeText(getContext(), R.string.cmn_failed_getting_location_message,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        final WalkRouteSession session = routeMapController.getRoute(priority);
        if (session == null) {
            return;
        }

        // The dialog is shown before the request and closed in onSectionsUpdated or onPause.
        rerouteDialog.showSingle(getFragmentManager());

        // Reads the priority again from the arguments into a local that hides the field. The new
        // section runs from the current location to the existing route's last coordinate, so the
        // destination stays the same.
        BicyclePriority priority = (BicyclePriority) getArguments().getSerializable(
                "BUNDLE_PRIORITY");
        routeMapController.addWalkSectionOnRoute(location, session.getRoute().getRouteResult().getLastCoord(),
                priority, this);

        Analytics.sendEventWithLabel(getContext(), "いつもと違う道", "ルートを歩く画面", "リルートクリック");
    }

    @OnClick(R.id.route_walking_ar)
    void onClickAR() {
        // The AR screen replaces this one on the back stack. Going back runs onCreateView again
        // with priority already set, so isFirst is false.
        FragmentUtils.replaceWithBackStack(getFragmentManager(), MobileVisionFragment.newInstance(priority), R.id.content);

        Analytics.sendEventWithLabel(getContext(), "いつもと違う道", "ルートを歩く画面", "ARクリック");
    }
}
