/*
 * Searches and shows walking routes between a start and a goal passed as serialized GeoPoint
 * arguments, with one pager card per route priority laid over the map. On resume, if the
 * activity's RouteController holds no routes, a search starts behind a progress dialog.
 * onSectionsUpdated then fills the pager, pins start and goal, and draws the first card's route.
 * Pager swipes, card taps and taps on map routes all lead to showResultOnMap, which keeps the map,
 * the card and the FAB in step. On the free plan only the DISTANCE route is drawn or opened; other
 * priorities show an upsell view instead.
 */
package com.sysazo.local.alkoo.simple.ui.currentmap;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.analytics.Analytics;
import app.common.DeviceUtil;
import app.map.marker.MarkerType;
import app.map.nav.route.RouteResultOverlay;
import app.map.overlay3.WalkRouteOverlay.WalkRouteCallback;
import app.map.overlay3.WalkRouteOverlay.WalkRouteMap;
import map.layer2.MapBounds;
import app.mapcontrol.MapControl;
import app.mapcontrol.MapPinController;
import app.mapcontrol.RouteController;
import app.webpage.InviteUrlBuilder;
import overlay.route.RouteOverlay;
import overlay.route.RouteOverlay.RouteListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.search.BicyclePriority;
import com.sysazo.core.PlanStatus;
import com.sysazo.core.PlanStatus.PlanType;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.route.model.GeoPoint;
import com.sysazo.local.alkoo.simple.ui.currentmap.widget.ForAchievementStepView;
import com.sysazo.local.alkoo.simple.ui.currentmap.widget.RouteResultInfoPagerAdapter;
import com.sysazo.local.alkoo.simple.ui.map.listener.SpotMapCallback;
import com.sysazo.local.alkoo.simple.ui.web.WebViewActivity;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;
import com.sysazo.local.alkoo.simple.ui.widget.ProgressDialogFragment;

import java.util.ArrayList;

public class RouteSelectMapFragment extends Fragment implements WalkRouteCallback,
        RouteListener, SpotMapCallback, RouteResultInfoPagerAdapter.OnRouteSelectListener,
        DialogInterface.OnCancelListener {

    /**
     * Keys for the start and goal GeoPoints that newInstance writes and that requestRouteSearch
     * and startRouteSearch read back.
     */
    private static final String BUNDLE_START_LOCATION = "BUNDLE_START_LOCATION";
    private static final String BUNDLE_GOAL_LOCATION = "BUNDLE_GOAL_LOCATION";

    /**
     * Created once in onCreate and attached again to each new pager in setupPager, so the same
     * adapter outlives view recreation.
     */
    private RouteResultInfoPagerAdapter pagerAdapter = null;
    private Unbinder unbinder = null;

    @BindView(R.id.fragment_route_search_result_pager)
    ViewPager mViewPager;

    @BindView(R.id.use_route_fab)
    FloatingActionButton mFab;

    @BindView(R.id.route_select_achievement_view)
    ForAchievementStepView mAchievementStepView;

    @BindView(R.id.route_select_induce_view)
    View mInduceView;

    @BindView(R.id.route_select_induce_image)
    ImageView mInduceImage;

    /** ルートタップ時のイベントリスナ */
    @Override
    public void onRouteTapped(RouteOverlay route, float x, float y) {
        // The tapped overlay is cast to RouteResultOverlay to read its priority; any other overlay
        // type would throw ClassCastException. The map is updated first, then the pager follows.
        // If the page changes, onPageChange runs showResultOnMap again with the same priority.
        final BicyclePriority priority = ((RouteResultOverlay) route).getOptions();
        showResultOnMap(priority);
        mViewPager.setCurrentItem(pagerAdapter.indexOfPriority(priority));
    }

    @Override
    public void onRouteLongTapped(RouteOverlay routeOverlay, float v, float v1) {

    }

    /** ダイアログキャンセル時のイベントリスナ */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Clears whatever routes the controller holds when a dialog reporting to this listener is
        // cancelled.
        RouteController controller = RouteController.fromActivity(getActivity());
        if (controller != null) {
            controller.clearRoutes();
        }
    }

    /** Fab押下時のイベントリスナ */
    @OnClick(R.id.use_route_fab)
    void onClickFab() {
        // Opens the route on the card currently in view. For a non-DISTANCE priority on the free
        // plan openWalkingRoute does nothing, but the analytics event below is still sent.
        openWalkingRoute(pagerAdapter.getPriorityAt(mViewPager.getCurrentItem()));
        Analytics.sendEventWithLabel(getContext(), "\u3044\u3064\u3082\u3068\u9055\u3046\u9053",
                "\u30eb\u30fc\u30c8\u3092\u6b69\u304f\u9077\u79fb\u5143", "FAB\u30af\u30ea\u30c3\u30af");
    }

    @OnClick(R.id.route_select_member_register)
    void onClickMemberRegister() {
        // Opens the premium invite page with the member-registration title. The priority of the
        // card in view is logged as the event label.
        String url = new InviteUrlBuilder(getActivity(), InviteUrlBuilder.InviteSource.PREMIUM_ROUTE).buildUri().toString();
        startActivity(WebViewActivity.createIntentWithTitle(getActivity(), url, getString(R.string.title_fragment_member_register)));
        Analytics.sendEventWithLabel(getContext(), "\u3044\u3064\u3082\u3068\u9055\u3046\u9053", "\u8a34\u6c42\u8868\u793a(Webview)",
                String.valueOf(pagerAdapter.getPriorityAt(mViewPager.getCurrentItem())));
    }

    /** ProgressDialogFragment */
    ProgressDialogFragment loadingDialog;

    /**
     * 歩行ルート検索開始.
     */
    private void requestRouteSearch() {
        // The progress dialog is closed later by onSectionsUpdated or onPause.
        loadingDialog.showSingle(getFragmentManager());

        final RouteController controller = RouteController.fromActivity(getActivity());
        if (controller == null) {
            return;
        }

        final GeoPoint start = (GeoPoint) getArguments().getSerializable(BUNDLE_START_LOCATION);
        final GeoPoint goal = (GeoPoint) getArguments().getSerializable(BUNDLE_GOAL_LOCATION);
        if ((start == null) || (goal == null)) {
            return;
        }

        // Results come back through onSectionsUpdated, because this fragment is passed as the
        // WalkRouteCallback.
        controller.addWalkSection(start.toGeoLocation(), goal.toGeoLocation(), this);
    }

    /**
     * ルート表示を設定し、出発地と目的地のピンを表示する。
     */
    private void startRouteSearch() {
        // Removes earlier route overlays and route pins first, so repeated calls do not stack
        // pins. It then passes this fragment to applyStyle and adds the start and goal pins.
        clearRoutePin();
        final RouteController routeController = RouteController.fromActivity(getActivity());
        final MapPinController mapPinController = MapPinController.fromActivity(getActivity());
        if (routeController == null || mapPinController == null) {
            return;
        }
        routeController.applyStyle(this);

        final GeoPoint start = (GeoPoint) getArguments().getSerializable(BUNDLE_START_LOCATION);
        final GeoPoint goal = (GeoPoint) getArguments().getSerializable(BUNDLE_GOAL_LOCATION);
        if ((start == null) || (goal == null)) {
            return;
        }

        mapPinController.addCoursePins(start.toGeoLocation(), goal.toGeoLocation(), MarkerType.ROUTE_PIN);
    }

    /**
     * Overlayを更新.
     */
    private void showResultOnMap(BicyclePriority options) {
        // The upsell view is updated before the plan check. A locked priority therefore still
        // swaps the FAB for the upsell image, even though the map is left unchanged.
        updateInduceView(options);
        // フリーユーザーでかつDISTANCE以外の場合は処理しない
        if (isNotDistance(options) && PlanStatus.getPlan() == PlanType.FREE) {
            return;
        }

        RouteController controller = RouteController.fromActivity(getActivity());
        if (controller == null) {
            return;
        }

        controller.selectRoute(options);

        float footerHeight = getResources().getDimension(R.dimen.route_result_item_height);
        // The bottom inset is the card height plus 32 dp in pixels, so the route summary is framed
        // above the pager. For example, a 120 px card at density 2 gives 120 + 64 = 184 px.
        MapBounds bound = new MapBounds(0, 0, 0, footerHeight + DeviceUtil.dpToPx(32, getContext()));
        controller.showRouteSummary(options, bound);
    }

    /**
     * 歩行ルート表示画面へ遷移.
     */
    private void openWalkingRoute(final BicyclePriority options) {
        // フリーユーザーでかつDISTANCE以外の場合は画面遷移しない
        if (isNotDistance(options) && PlanStatus.getPlan() == PlanType.FREE) {
            return;
        }

        // The walking screen replaces the content and is added to the back stack, so Back returns
        // to this fragment.
        FragmentUtils.replaceWithBackStack(getFragmentManager(),
                RouteWalkingFragment.newInstance(options), R.id.content);
        Analytics.sendEventWithLabel(getContext(), "\u3044\u3064\u3082\u3068\u9055\u3046\u9053",
                "\u30eb\u30fc\u30c8\u3092\u6b69\u304f\u9077\u79fb", options.name());
    }

    @Override
    public void onResume() {
        super.onResume();
        RouteController routeController = RouteController.fromActivity(getActivity());
        // A search runs only when the controller holds no routes; otherwise the existing routes
        // are kept.
        if (routeController != null && !routeController.hasRoutes()) {
            requestRouteSearch();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A result that arrives while paused is discarded by onSectionsUpdated, so the dialog is
        // closed here rather than left waiting.
        if (loadingDialog.isDialogShowing()) {
            loadingDialog.dismiss();
        }
        RouteController routeController = RouteController.fromActivity(getActivity());
        if (routeController != null) {
            // Only a search still running is cancelled; found routes stay for the walking screen.
            routeController.clearRoutes();
        }
        mAchievementStepView.stopTracking();
    }

    /** ViewPagerページ遷移時のイベントリスナ */
    @OnPageChange(R.id.fragment_route_search_result_pager)
    public void onPageChange(int position) {
        // onPageSelected fires on swipes and on setCurrentItem calls that change the page.
        showResultOnMap(pagerAdapter.getPriorityAt(position));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Route pins and overlays are removed before the bindings go. The footer and peek heights
        // set in setupPager are then reset to the no-FAB values.
        clearRoutePin();
        unbinder.unbind();
        MapControl mapControl = MapControl.fromActivity(getActivity());
        if (mapControl != null) {
            int peekHeight = getResources().getDimensionPixelSize(R.dimen.fab_space_none_padding);
            mapControl.setPeekHeight(peekHeight);
            mapControl.setFooterHeight(0);
        }
    }

    /**
     * 地図上のルートとルートピンを削除
     */
    private void clearRoutePin() {
        final RouteController routeController = RouteController.fromActivity(getActivity());
        final MapPinController mapPinController = MapPinController.fromActivity(getActivity());
        if (routeController == null || mapPinController == null) {
            return;
        }
        routeController.removeAll();
        mapPinController.removePins(MarkerType.ROUTE_PIN);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RouteController routeController = RouteController.fromActivity(getActivity());
        if (routeController != null) {
            // On detach the controller is reset, which goes beyond the clearRoutes done in
            // onPause.
            routeController.reset();
        }
    }

    /**
     * 歩行ルート探索完了.
     */
    @Override
    public void onSectionsUpdated(WalkRouteMap sections) {
        // Resume状態でない場合は処理しない
        if (!isResumed()) {
            // A result that arrives while the fragment is not resumed is discarded and the
            // controller reset, instead of being drawn under another screen.
            RouteController controller = RouteController.fromActivity(getActivity());
            if (controller != null) {
                controller.reset();
            }
            return;
        }

        loadingDialog.dismiss();

        // If no routes were found, the screen is popped off the back stack instead of showing an
        // empty pager.
        if (sections.isEmpty()) {
            getFragmentManager().popBackStack();
            return;
        }

        RouteController routeController = RouteController.fromActivity(getActivity());
        if (routeController == null) {
            return;
        }

        startRouteSearch();

        startRouteSearch();
        // The cards follow the map's value iteration order; whichever route comes first becomes
        // card 0.
        pagerAdapter.updateRoutes(new ArrayList<>(sections.values()));
        // Setting the adapter again rebuilds the pages for the new routes. Page 0 is then drawn
        // explicitly, because setCurrentItem(0) on a pager already at 0 does not fire
        // onPageChange.
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        showResultOnMap(pagerAdapter.getPriorityAt(mViewPager.getCurrentItem()));

        mFab.show();
    }

    /** {@inheritDoc} */
    @Override
    public void onRouteSelected(int position, BicyclePriority priority) {
        // Tapping the card already in view opens its route; tapping another card first selects it
        // and draws it on the map.
        if (position == mViewPager.getCurrentItem()) {
            openWalkingRoute(priority);
            Analytics.sendEventWithLabel(getContext(), "\u3044\u3064\u3082\u3068\u9055\u3046\u9053",
                    "\u30eb\u30fc\u30c8\u3092\u6b69\u304f\u9077\u79fb\u5143", "\u30ab\u30fc\u30c9\u9078\u629e");
        } else {
            showResultOnMap(priority);
            mViewPager.setCurrentItem(position);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onLocationCleared() {
    }

    /** {@inheritDoc} */
    @Override
    public void onLocationChanged(NTGeoLocation location) {
    }

    /**
     * インスタンス生成.
     */
    public static RouteSelectMapFragment newInstance(NTGeoLocation start, NTGeoLocation goal) {
        RouteSelectMapFragment fragment = new RouteSelectMapFragment();
        Bundle args = new Bundle();
        // Only the millisecond latitude and longitude are kept, wrapped in a serializable GeoPoint
        // for the arguments bundle.
        args.putSerializable(BUNDLE_START_LOCATION, new GeoPoint(start.getLatitudeMillSec(), start.getLongitudeMillSec()));
        args.putSerializable(BUNDLE_GOAL_LOCATION, new GeoPoint(goal.getLatitudeMillSec(), goal.getLongitudeMillSec()));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment is passed as the adapter's OnRouteSelectListener, so card taps reach
        // onRouteSelected.
        pagerAdapter = new RouteResultInfoPagerAdapter(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_select_map, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A new progress dialog instance is made for each view, and this fragment is passed to it.
        loadingDialog = ProgressDialogFragment.newInstance(this);

        mAchievementStepView.attachActivity(getActivity());

        setupPager();

        return view;
    }

    private void setupPager() {
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to 3 pages on each side alive, so swiping between route cards does not rebuild
        // them.
        mViewPager.setOffscreenPageLimit(3);

        // 既にルートがある場合はそのまま表示する
        RouteController controller = RouteController.fromActivity(getActivity());
        // If the controller already holds routes, the pins are redrawn and the FAB shown without a
        // new search; onResume also skips the search in that case.
        if (controller != null && controller.hasRoutes()) {
            startRouteSearch();
            mFab.show();
        }

        // The side padding centres one card and lets its neighbours show at the edges. For
        // example, a 1080 px screen, a 900 px card and a 20 px margin give (1080 - 900 - 40) / 2 =
        // 70 px on each side.
        int padding = (DeviceUtil.getScreenWidth(getActivity())
                - getResources().getDimensionPixelSize(R.dimen.route_result_item_width)
                - getResources().getDimensionPixelOffset(R.dimen.route_result_item_margin) * 2) / 2;
        mViewPager.setPadding(padding, 0, padding, 0);
        MapControl mapControl = MapControl.fromActivity(getActivity());
        if (mapControl != null) {
            int fabSpaceExistPadding = getResources().getDimensionPixelSize(R.dimen.fab_space_exist_padding);
            // The footer height matches the pager height so the map content stays above the cards.
            // onDestroyView resets both values.
            mapControl.setFooterHeight(getResources().getDimensionPixelSize(R.dimen.route_result_item_pager_height_including_margin));
            mapControl.setPeekHeight(fabSpaceExistPadding);
        }
    }

    /** DISTANCE以外のルートかの判定 */
    private boolean isNotDistance(BicyclePriority options) {
        // Any value other than DISTANCE counts here, null included.
        return options != BicyclePriority.DISTANCE;
    }

    /** 誘導文言の表示制御 */
    private void updateInduceView(BicyclePriority options) {
        // フリーユーザーでかつDISTANCE以外の場合はFABを隠して誘導ビューを表示
        if (isNotDistance(options) && PlanStatus.getPlan() == PlanType.FREE) {
            // The FAB is hidden so a locked route cannot be opened from it. Only AVENUE and ALLEY
            // set an upsell image and send an analytics event; other priorities keep the image
            // that was last set.
            mFab.hide();
            mInduceView.setVisibility(View.VISIBLE);
            switch (options) {
                case AVENUE:
                    mInduceImage.setImageResource(R.drawable.p_route_mainstreet);
                    Analytics.sendEventWithLabel(getContext(), "\u3044\u3064\u3082\u3068\u9055\u3046\u9053",
                            "\u8a34\u6c42\u8868\u793a\u30d3\u30e5\u30fc", "\u5927\u901a\u308a");
                    break;
                case ALLEY:
                    mInduceImage.setImageResource(R.drawable.p_route_backstreet);
                    Analytics.sendEventWithLabel(getContext(), "\u3044\u3064\u3082\u3068\u9055\u3046\u9053",
                            "\u8a34\u6c42\u8868\u793a\u30d3\u30e5\u30fc", "\u88cf\u901a\u308a");
                    break;
                default:
                    break;
            }
        } else {
            // An unlocked route brings the FAB back even after a locked card hid it.
            mFab.show();
            mInduceView.setVisibility(View.GONE);
        }
    }
}
