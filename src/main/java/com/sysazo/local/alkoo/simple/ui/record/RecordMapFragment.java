/*
 * Shows one day's memory map: a pager of timeline spots along the bottom, the route fetched for
 * that day drawn as motion paths, and spot and photo pins on a map owned by the host activity.
 * Parameters arrive serialized in the arguments and are read in onCreateView. onResume then either
 * loads the route and photos together on an RxJava stream or, when routeModel is still cached,
 * redraws everything from it and the mapPins cache. Page changes and spot pin taps move the map
 * camera or the pager so the two stay in step. Event bus messages about spots clear routeModel so
 * the next resume reloads, and onDestroyView removes the pins and routes the fragment drew.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.common.DateFormatType;
import app.common.DateUtils;
import app.common.LocationUtil;
import app.common.PermissionUtil;
import app.common.SubscriptionHolder;
import app.events.EventBusHelper;
import app.events.model.SpotEvent;
import app.events.model.SpotItem;
import app.mapcontrol.MapControl;
import app.mapcontrol.MapPinController;
import app.mapcontrol.PinTag;
import app.mapcontrol.RouteController;
import app.map.location.IconGeoLocationItem;
import app.map.overlay3.MapPartsController;
import app.network.ApiClient;
import app.network.api.RecordRouteApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.route.model.GeoPoint;
import com.sysazo.local.alkoo.simple.ui.map.activity.RecordMapActivity;
import com.sysazo.local.alkoo.simple.ui.map.activity.RecordMapDelegate;
import com.sysazo.local.alkoo.simple.ui.map.model.RecordMapParams;
import com.sysazo.local.alkoo.simple.ui.map.model.SpotDetailSource;
import com.sysazo.local.alkoo.simple.ui.map.listener.MapEventListener;
import com.sysazo.local.alkoo.simple.ui.map.listener.PhotoVisibilityListener;
import com.sysazo.local.alkoo.simple.ui.record.data.PhotoData;
import com.sysazo.local.alkoo.simple.ui.record.util.PhotoUtils;
import com.sysazo.local.alkoo.simple.ui.record.widget.RecordSpotPagerAdapter;
import com.sysazo.local.alkoo.simple.ui.widget.BooleanCallback;
import com.sysazo.local.alkoo.simple.ui.widget.ProgressDialogFragment;
import com.sysazo.net.entity.common.CoordinateModel;
import com.sysazo.net.entity.common.MotionType;
import com.sysazo.net.entity.record.map.RecordMapRouteModel;
import com.sysazo.net.entity.record.map.RecordMapRouteSectionModel;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 思い出マップ画面。
 */
public class RecordMapFragment extends Fragment implements
        MapEventListener,
        PhotoVisibilityListener,
        DialogInterface.OnCancelListener,
        RecordSpotPagerAdapter.OnSpotClickListener {

    /**
     * Key shared by the arguments bundle and the saved-instance bundle, so onCreateView reads
     * RecordMapParams from either source the same way.
     */
    private static final String BUNDLE_MAP_PARAMS =
            "bundle_key_map_params";
    /**
     * Saved-state key for photoVisible; it is only written in onSaveInstanceState, never put into
     * the arguments.
     */
    private static final String BUNDLE_VISIBLE_PHOTO =
            "bundle_key_is_visible_photo";

    /**
     * Bound by RecordMapFragment_ViewBinding, which also forwards the pager's page selections to
     * onPageChange; it is null again after unbind in onDestroyView.
     */
    @BindView(R.id.fragment_record_map_spot_pager)
    ViewPager mViewPager;

    private Unbinder unbinder;
    private ProgressDialogFragment progressDialog;
    /**
     * Holds the running load subscription; cleared in onPause so that a load started in onResume
     * is cancelled when the fragment leaves the foreground.
     */
    private SubscriptionHolder subscriptions = new SubscriptionHolder();

    /**
     * Set in onCreateView from saved state or arguments; later callbacks such as onActivityCreated
     * and onResume rely on that having happened.
     */
    private RecordMapParams mapParams = null;
    /**
     * Cache of the last fetched route. Null means onResume must fetch route and photos again; the
     * SpotEvent and SpotItem handlers reset it to force that.
     */
    private RecordMapRouteModel routeModel = null;

    /** default photo pin visibility value */
    private boolean photoVisible = true;

    /** 写真ピン用マーカーオプションのキャッシュ */
    private List<IconGeoLocationItem> mapPins = new ArrayList<>();

    private RecordSpotPagerAdapter spotPagerAdapter = null;

    /**
     * Puts the params into the arguments bundle, where onCreateView reads them on a fresh start.
     */
    public static RecordMapFragment newInstance(RecordMapParams params) {
        final Bundle args = new Bundle();
        args.putSerializable(BUNDLE_MAP_PARAMS, params);
        RecordMapFragment fragment = new RecordMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onCreateView runs before this callback, so mapParams is already set when its date is
     * formatted into the title.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(DateUtils.formatDate(
                DateFormatType.JP_MdE, mapParams.date));
    }

    /**
     * Cancelling a dialog that reports to this listener finishes the host activity, closing the
     * map screen with it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        getActivity().finish();
    }

    /**
     * Registers for event bus messages for the fragment's whole life (unregistered in onDestroy)
     * and creates the progress dialog and pager adapter once, so they outlive view recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.registerSubscriber(this);
        progressDialog = ProgressDialogFragment.newInstance(this);
        spotPagerAdapter = new RecordSpotPagerAdapter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.fragment_record_map, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        ((BooleanCallback) getActivity()).onResult2(false);

        // Saved state wins over arguments, so a recreated fragment keeps the params as they stood,
        // including spot fields changed by onEvent(SpotItem), plus the user's photo toggle.
        if (savedInstanceState != null) {
            mapParams =
                    (RecordMapParams)savedInstanceState.getSerializable(BUNDLE_MAP_PARAMS);
            photoVisible = savedInstanceState.getBoolean(BUNDLE_VISIBLE_PHOTO);
        }
        else {
            mapParams =
                    (RecordMapParams)getArguments().getSerializable(BUNDLE_MAP_PARAMS);
        }

        // ページャーを初期化する
        spotPagerAdapter.setItems(mapParams.timeline);
        mViewPager.setAdapter(spotPagerAdapter);
        // Keeps up to three cards on either side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);

        final MapControl control = MapControl.fromActivity(getActivity());
        if (control != null) {
            // The footer is sized for the pager only when there are spots; an empty timeline
            // leaves the map with no bottom inset.
            int footerHeight = 0;
            if (!mapParams.timeline.isEmpty())
                footerHeight = getResources().getDimensionPixelSize(R.dimen.record_map_spot_pager_height);
            control.setFooterHeight(footerHeight);
            control.setMode(MapPartsController.MapLayoutType.RECORD);

            // Map focus
            final String spotId = mapParams.selectedSpotId;
            // Focusing on the selected spot happens only on first load; once a route is cached the
            // existing camera position is kept. findSpotById returns null for an unknown id, and
            // spot.location is then dereferenced.
            if (spotId != null && routeModel == null) {
                SpotDetailSource spot = findSpotById(spotId);
                control.zoomToSpot(spot.location);

                // When this position differs from the current page, selecting it also fires
                // onPageChange, which moves the camera to the same spot again, animated.
                final int position = spotPagerAdapter.indexOf(spot);
                mViewPager.setCurrentItem(position);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterSubscriber(this);
    }

    /**
     * Removes this fragment's pins and route lines before the view goes away, then undoes the
     * footer inset and the onResult2(false) call made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        hidePinOverlays();
        hideRouteOverlays();
        super.onDestroyView();
        unbinder.unbind();

        final MapControl control = MapControl.fromActivity(getActivity());
        if (control != null)
            control.setFooterHeight(0);

        ((BooleanCallback) getActivity()).onResult2(true);
    }

    /**
     * Any spot change drops the cached route, so the next onResume refetches route and photos
     * instead of redrawing from the cache.
     */
    @Subscribe
    public void onEvent(SpotEvent event) {
        routeModel = null;
    }

    /**
     * Called by the binding on page selection; recentres the map on the newly shown card's spot
     * with animation.
     */
    @OnPageChange(R.id.fragment_record_map_spot_pager)
    void onPageChange(int position) {
        // The position indexes mapParams.timeline, which assumes the adapter holds the same list in
        // the same order.
        GeoPoint point = mapParams.timeline.get(position).location;
        MapControl.fromActivity(getActivity()).moveTo(point.toGeoLocation(), true);
    }

    /**
     * Unsubscribing cancels an unfinished load; routeModel then stays null unless the fetch
     * already delivered, and that decides whether onResume reloads or redraws.
     */
    @Override
    public void onPause() {
        subscriptions.clearSubscriptions();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RecordMapPermissions.onPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * On the first resume, or after routeModel was cleared, everything is loaded; otherwise the
     * cached route, the timeline spots and the cached photo pins go back on the map with no
     * network or thumbnail work.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (routeModel == null) {
            loadRouteAndPhotos();
        }
        else {
            drawRouteSections(routeModel);
            addSpotMarkers(mapParams.timeline);
            updatePhotoPins(mapPins);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(BUNDLE_MAP_PARAMS, mapParams);
        outState.putBoolean(BUNDLE_VISIBLE_PHOTO, photoVisible);
    }

    /**
     * Tapping the card already shown opens the stay detail through the activity's delegate;
     * tapping a neighbouring card only scrolls to it, which moves the map via onPageChange.
     */
    @Override
    public void onSpotClick(int position, SpotDetailSource spot) {
        if (position == mViewPager.getCurrentItem()) {
            ((RecordMapDelegate) ((RecordMapActivity) getActivity()).getMapDelegate()).showStayDetail(spot);
        }
        else {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * A checked toggle means photos hidden, hence the negation. Without a pin controller or
     * storage permission nothing changes, not even photoVisible, so the saved state keeps the last
     * applied value.
     */
    @Override
    public void onPhotoToggleChanged(boolean checked) {
        final MapPinController pinController = MapPinController.fromActivity(getActivity());
        if (pinController != null && PermissionUtil.hasStoragePermission(getActivity())) {
            pinController.setPhotoPinsVisible(!checked);
            photoVisible = !checked;
        }
    }

    /**
     * Only PHOTO pin tags are acted on, opening the photo preview; every other type is ignored.
     */
    @Override
    public void onRouteRemoved(PinTag pinTag) {
        switch (pinTag.getType()) {
            case PHOTO:
                // 写真プレビュー画面を表示
                openPhotoDetail(pinTag);
                break;
        }
    }

    /**
     * Acts only on spot pins that belong to the timeline. If the spot's card is already current,
     * the map is recentred directly, since selecting the page it is already on would not reach
     * onPageChange; otherwise the page switch triggers the move.
     */
    @Override
    public void onRouteAdded(PinTag pinTag) {
        SpotDetailSource spot = findSpotByPin(pinTag);
        if (spot == null)
            return;

        final int position = spotPagerAdapter.indexOf(spot);
        if (position == mViewPager.getCurrentItem()) {
            MapControl.fromActivity(getActivity()).moveTo(spot.location.toGeoLocation(), true);
        }
        else {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * Only shows the read-photo permission toast; it does not request the permission itself.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void requestPhotoPermission() {
        PermissionUtil.showPermissionToast(getActivity(),
                PermissionUtil.PermissionType.READ_PHOTO);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onPhotoPermissionGranted() {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void onPhotoPermissionDenied() {
    }

    /**
     * ルート情報とスポットの写真を読み込む
     */
    private void loadRouteAndPhotos() {
        // Shown before subscribing and dismissed in doOnTerminate, that is, on completion or error
        // of the merged stream.
        progressDialog.showSingle(getFragmentManager());

        // Each source ends in isEmpty, so it emits one Boolean that is true only when it produced
        // no data. loadPhotos wraps a single just() value and so always reports false, leaving the
        // route fetch as the source that can signal an empty result.
        Observable<Boolean> routes = fetchRoute();
        Observable<Boolean> photos = loadPhotos();

        // subscribeOn(io) runs the API call and the thumbnail decoding in loadPhotos off the main
        // thread. fetchRoute's own observeOn brings its drawing back to the main thread, and
        // results reach this observer on the main thread as well.
        Subscription subscription = Observable.merge(routes, photos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        progressDialog.dismiss();
                    }
                })
                .subscribe(new Observer<Boolean>() {
                    // Calling the observer's own onError here only shows the failure dialog; the
                    // subscription keeps running, so onCompleted can still follow.
                    @Override
                    public void onNext(Boolean error) {
                        // 取得結果が空ならエラーとして扱う
                        if (error)
                            onError(new Throwable());
                    }

                    @Override
                    public void onCompleted() {
                        // The activity can be gone by the time results arrive, and without it
                        // there is no map controller to draw on.
                        if (getActivity() == null)
                            return;

                        // Spot markers and photo pins are added only after both sources finish, so
                        // the mapPins cache is complete before it is placed.
                        addSpotMarkers(mapParams.timeline);
                        updatePhotoPins(mapPins);
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (getActivity() == null)
                            return;

                        new RouteFailedDialog().show(
                                getFragmentManager(), "RouteRequestFailed");
                    }
                });
        // Kept so onPause can cancel it.
        subscriptions.addSubscription(subscription);
    }

    /**
     * 地点群から緯度経度群だけを取り出し、リスト化したものを返す
     */
    private List<CoordinateModel> toCoordinates(List<RecordMapRouteSectionModel> routes) {
        // Flattens every section's coord list into one list in section order: sections with 3 and
        // 2 points give 5 coordinates. The sources are in-memory lists, so the blocking single()
        // returns at once.
        return Observable
                .from(routes)
                .flatMap(new Func1<RecordMapRouteSectionModel, Observable<CoordinateModel>>() {
                    @Override
                    public Observable<CoordinateModel> call(RecordMapRouteSectionModel routeModel) {
                        return Observable.from(routeModel.coord);
                    }
                })
                .toList()
                .toBlocking()
                .single();
    }

    /**
     * 引数で渡された経路データを描画する
     */
    private void drawRouteSections(RecordMapRouteModel routes) {
        final RouteController routeControl =
                RouteController.fromActivity(getActivity());
        if (routeControl == null)
            return;

        // One motion path per section, each tagged with the MotionType mapped from that section's
        // motion value.
        for (RecordMapRouteSectionModel data : routes.items) {
            routeControl.addMotionPath(
                    LocationUtil.coordinatesToGeoLocations(data.coord),
                    MotionType.from(data.motion));
        }
    }

    /**
     * すべての思い出の地点にアイコンを表示する
     */
    private void addSpotMarkers(List<SpotDetailSource> spots) {
        // Adds a pin for every timeline spot; with no pin controller the call does nothing.
        final MapPinController pinController =
                MapPinController.fromActivity(getActivity());

        if (pinController != null) {
            for (SpotDetailSource spot : spots) {
                pinController.addSpotPin(spot, false, false);
            }
        }
    }

    /**
     * Requests the route for mapParams.date formatted as yyyyMMdd. The result is stored and drawn
     * as soon as it arrives, before the merged stream completes, and isEmpty turns the stream into
     * true only when the API emitted nothing.
     */
    private Observable<Boolean> fetchRoute() {
        return ApiClient.createService(
                getActivity(), RecordRouteApi.class)
                .getRecordRoutes(
                        DateUtils.formatDate(
                                DateFormatType.yyyyMMdd, mapParams.date))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<RecordMapRouteModel>() {
                    @Override
                    public void call(RecordMapRouteModel data) {
                        // Caching here is what lets later onResume calls redraw without
                        // refetching.
                        routeModel = data;

                        drawRouteSections(routeModel);
                        // Must follow the assignment above, because drawRoute reads routeModel to
                        // fit the camera.
                        drawRoute();
                    }
                })
                .isEmpty();
    }

    /**
     * Rebuilds the photo pin cache from mapParams.photos: hidden photos for the day are dropped,
     * the rest are sorted, and each gets a square thumbnail and a PHOTO pin at its latitude and
     * longitude. It runs on the io thread of the merged stream.
     */
    private Observable<Boolean> loadPhotos() {
        return Observable
                .just(mapParams.photos)
                .doOnNext(new Action1<List<PhotoData>>() {
                    @Override
                    public void call(List<PhotoData> photos) {
                        List<PhotoData> showPhotos =
                                PhotoUtils.sortPhotos(PhotoUtils.excludeHiddenPhotos(photos, mapParams.date, getContext()));
                        // Cleared first so a reload replaces the pins from an earlier load instead
                        // of appending to them.
                        mapPins.clear();
                        for (PhotoData photo : showPhotos) {
                            final Bitmap thumbnail = PhotoUtils.loadSquareThumbnail(
                                    getActivity(), photo.getPhotoPath(),
                                    getResources().getDimensionPixelSize(R.dimen.map_photo_pin_thumbnail_size));
                            final NTGeoLocation location = new NTGeoLocation(
                                    photo.getLat(), photo.getLon());
                            // A new PinTag is made for each photo; getPinPhotoPath matches tapped
                            // tags to cached items by reference, not by value.
                            mapPins.add(new IconGeoLocationItem(
                                    location, R.drawable.map_pin_base,
                                    new PinTag(PinTag.PinType.PHOTO),
                                    photo.getPhotoPath(), thumbnail));
                        }
                    }
                }).isEmpty();
    }

    /**
     * Fits the camera to all route coordinates, but only when the params ask for it through
     * fitRoute and a route with section items exists.
     */
    private void drawRoute() {
        final MapControl control = MapControl.fromActivity(getActivity());
        if (control == null)
            return;

        if (routeModel != null && mapParams.fitRoute) {
            List<RecordMapRouteSectionModel> items = routeModel.items;
            if (items != null) {
                control.zoomToCoordinates(toCoordinates(items));
            }
        }
    }

    /**
     * Compares PinTag objects by reference, so only the tag instance owned by a timeline spot
     * resolves; photo and other pin types return null straight away.
     */
    private SpotDetailSource findSpotByPin(PinTag pinTag) {
        if (pinTag.getType() != PinTag.PinType.MAP_SPOT)
            return null;

        for (SpotDetailSource source : mapParams.timeline) {
            if (source.getPinTag() == pinTag) {
                return source;
            }
        }
        return null;
    }

    /**
     * TextUtils.equals tolerates null on either side; with no params or no match the result is
     * null.
     */
    private SpotDetailSource findSpotById(String spotId) {
        if (mapParams == null)
            return null;

        for (SpotDetailSource source : mapParams.timeline) {
            if (TextUtils.equals(source.id, spotId)) {
                return source;
            }
        }
        return null;
    }

    /**
     * Returns the label of the cached photo pin whose source is the same tag instance, or null
     * when none matches or params are not loaded yet.
     */
    private String getPinPhotoPath(PinTag pinTag) {
        if (mapParams == null)
            return null;

        for (IconGeoLocationItem item : mapPins) {
            if (item.getSource() == pinTag) {
                return item.getLabel();
            }
        }
        return null;
    }

    /**
     * Clears spot and photo pins.
     */
    private void hidePinOverlays() {
        final MapPinController pinController = MapPinController.fromActivity(getActivity());
        if (pinController != null) {
            pinController.removeSpotPins();
            pinController.removePhotoPins();
        }
    }

    /**
     * Clears route lines.
     */
    private void hideRouteOverlays() {
        final RouteController routeController = RouteController.fromActivity(getActivity());
        if (routeController != null)
            routeController.clearRoutes();
    }

    /**
     * Permission is checked each time: without storage access, photoVisible is forced to false and
     * no pins are added, and that false is later saved with the instance state. With access, every
     * cached pin is added and visibility follows photoVisible.
     */
    private void updatePhotoPins(List<IconGeoLocationItem> pins) {
        final MapPinController pinController = MapPinController.fromActivity(getActivity());
        if (pinController != null) {
            if (!PermissionUtil.hasStoragePermission(getActivity())) {
                photoVisible = false;
            }
            else {
                // 写真ピンのキャッシュを使ってピンを配置する
                for (IconGeoLocationItem pin : pins)
                    pinController.addPhotoPin(pin);
            }
            // 写真ピンの表示状態をトグルボタンに合わせる
            pinController.setPhotoPinsVisible(photoVisible);
        }
    }

    /**
     * 写真ピンタップ時のプレビュー画面表示
     *
     * @param pin タップしたピンのタグ情報
     */
    private void openPhotoDetail(PinTag pin) {
        // An empty or missing path, such as a tag not in the cache, means no gallery is opened.
        String photoPath = getPinPhotoPath(pin);
        if (TextUtils.isEmpty(photoPath))
            return;

        ((RecordMapDelegate)((RecordMapActivity)getActivity()).getMapDelegate())
                .showPhotoGallery(PhotoUtils.excludeHiddenPhotos(
                        mapParams.photos, mapParams.date, getContext()), photoPath, mapParams.date);
    }

    /**
     * Copies the updated item into the matching timeline spot in place, so the pager and the saved
     * params see the new values; unknown ids are ignored.
     */
    @Subscribe
    public void onEvent(SpotItem item) {
        SpotDetailSource spot = findSpotById(item.getId());
        if (spot == null)
            return;

        item.copyTo(spot);

        // 次回表示時にルートは取得し直す
        routeModel = null;
    }

    /**
     * Failure notice shown after a route load error; OK only dismisses it and leaves the map
     * screen open.
     */
    public static class RouteFailedDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final AlertDialog.Builder builder =
                    new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.record_map_failed_get_route);
            builder.setPositiveButton(R.string.cmn_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });
            return builder.create();
        }
    }
}
