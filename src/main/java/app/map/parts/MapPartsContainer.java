/*
 * Hosts the map's on-screen controls and keeps them in step with the map controllers. applyParts
 * inflates the layout for a MapLayoutType, and attachParts finds each widget by id, skips any the
 * layout lacks, wires its clicks to the controllers and seeds its state. The controllers are
 * shared fields filled by loadManagers, which has to run before a layout with these widgets is
 * attached, because the init methods call them directly. Afterwards refreshButtons copies map
 * state into the widgets, the margin setters adjust this view's frame layout params, and the
 * walk-range methods draw range circles, move the camera and fill the step, time, distance and
 * calorie texts.
 */
package app.map.parts;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import map.layer2.GuidanceState;
import map.layer2.MapBounds;
import map.layer2.PositionInfo;
import map.layer2.ViewBounds;
import app.util.GeoUtils;
import app.common.DistanceFormatter;
import app.common.PermissionUtil;
import app.common.PreferenceUtils;
import app.common.StepConverter;
import app.map.nav.MapHostContext;
import app.map.config.MapDimens;
import app.map.nav.error.MapErrorType;
import app.map.overlay3.MapDialogController;
import app.map.overlay3.MapEventController;
import app.map.overlay3.MapOverlayController;
import app.map.overlay3.MapPartsController.MapLayoutType;
import app.map.overlay3.MapViewController;
import app.map.overlay3.MyLocationLayer;
import app.map.overlay3.RainfallLayer;
import app.map.mode.MapModeController;
import app.map.prefs.MapPreferences;
import app.maprange.RangeOverlayFactory;
import app.maprange.RangeType;

import com.sysazo.components.common.location.GeoArea;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.map.mapparts.layout.map.parts.MapPartsLayout;
import com.sysazo.map.mapparts.widget.map.MapCompassButton;
import com.sysazo.map.mapparts.widget.map.MapCurrentButton;
import com.sysazo.map.mapparts.widget.map.MapTrackingButton;
import com.sysazo.map.mapparts.widget.map.MapZoomController;
import com.sysazo.map.mapparts.widget.map.RoundTopBottom;
import com.sysazo.map.mapparts.widget.map.ScaleIndicator;
import com.sysazo.map.mapparts.widget.map.WeatherControllerLayout;

import permissions.dispatcher.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public final class MapPartsContainer extends BaseMapPartsView {

    private View photoButton;

    private MapCurrentButton currentButton;
    private MapTrackingButton trackingButton;
    private MapZoomController zoomController;

    private MapCompassButton compassButton;
    private View elevationLegend;
    private WeatherControllerLayout weatherLayout;
    private ScaleIndicator scaleIndicator;

    private View walkRangeContents;

    private RoundTopBottom layerButton;
    private ImageButton configButton;

    private View rightPanel;
    private View leftPanel;

    /**
     * Set only by loadManagers from the host context and null until then; the init methods and
     * click handlers below use them without null checks.
     */
    private MapDialogController dialogManager;
    private MapViewController mapManager;
    private MyLocationLayer locationManager;
    private MapEventController photoManager;
    private MapOverlayController overlayManager;
    private RainfallLayer rainfallManager;
    private MapModeController mapStateController;

    public MapPartsContainer(MapHostContext context) {
        super(context);
    }

    /**
     * Adds the new layout's root, then runs every init. Each init assigns its field from
     * findViewById even when that is null, so a widget missing from the new layout leaves no
     * reference to the removed one.
     */
    private void attachParts(MapPartsLayout parts) {
        addView(parts.getRootView());

        initCurrentButton();
        initTrackingButton();
        initCompass();
        initZoomController();
        initScaleIndicator();
        initLayerButton();
        initConfigButton();
        initWeatherLayout();
        initPhotoButton();
        initElevationLegend();
        initWalkRangeContents();

        initRightPanel();
        initLeftPanel();

        // Pairing needs both halves, so it runs after all lookups and is skipped when either
        // widget is absent.
        if (trackingButton != null && currentButton != null) {
            trackingButton.setRoundPairButton(currentButton);
        }
        if (layerButton != null && configButton != null) {
            layerButton.setRoundPairButton(configButton);
        }

        // The layout gets this view only after every widget is wired.
        parts.attachRootView(this);
    }


    private void initCurrentButton() {
        currentButton = (MapCurrentButton) findViewById(R.id.map_current);
        if (currentButton == null) {
            return;
        }

        // A click turns on direction follow if the map isn't following and refreshes the buttons.
        // Once location access passes, it shows the no-fix toast when the location layer isn't
        // following, then sets heading-up.
        currentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mapManager.isFollowing()) {
                    mapContext.getLifecycleManager().setDirectionFollow(true, false);
                }
                // Buttons refresh before the access check, so they update even when the click
                // stops there.
                refreshButtons();

                // hasLocationAccess may start a permission request; the click then ends without
                // changing the heading.
                if (!hasLocationAccess()) {
                    return;
                }
                if (!locationManager.isFollowing()) {
                    Toast.makeText(mapContext, R.string.map_toast_gps_no_fix, Toast.LENGTH_SHORT).show();
                }
                mapManager.setHeadingUp(true, false);
            }
        });

        currentButton.setButtonState(mapManager.isFollowing());
    }


    private void initWeatherLayout() {
        weatherLayout = (WeatherControllerLayout) findViewById(R.id.map_weather_controller_layout);
        if (weatherLayout == null) {
            return;
        }

        weatherLayout.bindViews();
        weatherLayout.setMapPartsRootView(this);
    }

    private void initZoomController() {
        zoomController = (MapZoomController) findViewById(R.id.map_zoom);
        if (zoomController == null) {
            return;
        }

        zoomController.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mapManager.zoomIn(true);
            }
        });
        zoomController.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mapManager.zoomOut(true);
            }
        });

        // Each zoom direction is disabled at its limit; refreshButtons repeats this check later.
        zoomController.setIsZoomInEnabled(!mapManager.isAtMaxZoom());
        zoomController.setIsZoomOutEnabled(!mapManager.isAtMinZoom());

        // Initial visibility comes from the stored preference.
        this.setZoomControllerVisibile(MapPreferences.getInstance(mapContext).isZoomControllerVisible());
    }


    private void initTrackingButton() {
        trackingButton = (MapTrackingButton) findViewById(R.id.map_tracking);
        if (trackingButton == null) {
            return;
        }

        trackingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag passed on is the inverse of north-up: a north-up map asks for
                // non-direction follow and a rotated one asks for direction follow.
                boolean directionFollow = !mapManager.isNorthUp();
                mapStateController.setFollowMode(directionFollow, true);
            }
        });
        trackingButton.setButtonState(mapManager.isFollowing());
    }


    private void initCompass() {
        compassButton = (MapCompassButton) findViewById(R.id.map_compass);
        if (compassButton == null) {
            return;
        }

        compassButton.setCompassClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the compass requests direction follow whatever the current state.
                mapStateController.setFollowMode(true, true);
            }
        });

        compassButton.setDirection(mapManager.getZoomLevel());
        compassButton.setTilt(mapManager.getTilt());
    }


    private void initElevationLegend() {
        elevationLegend = findViewById(R.id.map_elevation_legend);
        if (elevationLegend == null) {
            return;
        }
        // Starts hidden each time a layout is built; setElevationVisible shows it.
        elevationLegend.setVisibility(View.GONE);
    }

    private void initWalkRangeContents() {
        walkRangeContents = findViewById(R.id.map_walk_range_content_layout);
        if (walkRangeContents == null) {
            return;
        }

        // Starts hidden; setWalkRangeVisible or setVisibleWalkRangeContents shows it.
        walkRangeContents.setVisibility(View.GONE);
    }


    private void initScaleIndicator(){
        scaleIndicator = (ScaleIndicator) findViewById(R.id.map_scale_indicator);
        if (scaleIndicator == null) {
            return;
        }

        // The scale width range, in pixels from dimension resources, is set on the map controller
        // before the indicator reads the projection.
        mapManager.setScaleRange(getResources().getDimension(R.dimen.map_parts_scale_indicator_min_width),
                getResources().getDimension(R.dimen.map_parts_scale_indicator_max_width));

        scaleIndicator.setScaleInfo(mapManager.getProjection());
    }


    /**
     * The layer button opens the MAP_LAYERS dialog and the config button opens MAP_CONFIG;
     * attachParts pairs the two as one rounded group.
     */
    private void initLayerButton() {
        layerButton = (RoundTopBottom) findViewById(R.id.map_settings);
        if (layerButton == null) {
            return;
        }

        layerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogManager.showDialog(MapErrorType.MAP_LAYERS);
            }
        });
    }


    private void initConfigButton() {
        configButton = (ImageButton) findViewById(R.id.map_config);
        if (configButton == null) {
            return;
        }

        configButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogManager.showDialog(MapErrorType.MAP_CONFIG);
            }
        });
    }


    private void initLeftPanel() {
        leftPanel = findViewById(R.id.map_parts_controller_left);
    }

    private void initRightPanel() {
        rightPanel = findViewById(R.id.map_parts_controller_right);
    }


    private void initPhotoButton() {
        photoButton = findViewById(R.id.map_photo_button);
        if (photoButton == null) {
            return;
        }

        // Shown only with storage permission, and this is checked only when a layout is built.
        if(!PermissionUtil.hasStoragePermission(mapContext)){
            photoButton.setVisibility(View.GONE);
        } else{
            photoButton.setVisibility(View.VISIBLE);
        }

        // Selected means the next click turns photos on: the first click passes true to setVisible
        // and deselects, the second passes false and reselects.
        photoButton.setSelected(true);
        photoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                photoManager.setVisible(v.isSelected());
                v.setSelected(!v.isSelected());
            }
        });
    }

    /**
     * Returns true only when both location permissions are granted and ensureLocationReady returns
     * false. With either permission missing it asks the activity to check permission and returns
     * false.
     */
    private boolean hasLocationAccess() {
        if (!PermissionUtils.hasSelfPermissions(mapContext, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)) {
            mapContext.getActivity().checkLocationPermission();
            return false;
        }
        return !mapContext.getActivity().ensureLocationReady();
    }

    /**
     * Builds a box around the center whose half-sizes scale with the range, in the units of
     * getLatitudeMillSec. For 1.5 km: radius 1500, longitude margin (1500 / 25) * 1000 = 60000,
     * latitude margin (1500 / 30) * 1000 = 50000. Integer division truncates first, so a range
     * below 0.025 km gives a zero longitude margin.
     */
    private void fitCameraToRange(NTGeoLocation mapCenter, float walkRange) {
        int lonRatio = 25;
        int latRatio = 30;
        float scaleFactor = 1000F;
        int radius = (int) (walkRange * scaleFactor);
        int marginLon = (radius / lonRatio) * 1000;
        int marginLat = (radius / latRatio) * 1000;
        NTGeoLocation northEast = new NTGeoLocation(mapCenter.getLatitudeMillSec() + marginLat, mapCenter.getLongitudeMillSec() - marginLon);
        NTGeoLocation southWest = new NTGeoLocation(mapCenter.getLatitudeMillSec() - marginLat, mapCenter.getLongitudeMillSec() + marginLon);
        List<NTGeoLocation> boundPoints = new ArrayList<>();
        boundPoints.add(northEast);
        boundPoints.add(southWest);

        // The area spanning both corners is shown with the center at zoom index 8, using the
        // margins and marker padding from MapDimens, and heading-up is then set.
        GeoArea geoArea = GeoUtils.boundsOf(boundPoints);
        PositionInfo positionInfo = PositionInfo.builder()
                .setLocation(mapCenter)
                .setZoomIndex(8F)
                .build();
        ViewBounds viewBounds = MapDimens.createMapMargins(mapContext);
        MapBounds mapBounds = MapDimens.createMarkerPadding(mapContext);
        GuidanceState guidanceState = GuidanceState.builder()
                .setViewBounds(viewBounds)
                .setMapBounds(mapBounds)
                .setPositionInfo(positionInfo)
                .build();

        mapManager.setMapLocation(geoArea, guidanceState, false, null);
        mapManager.setHeadingUp(true, false);
    }


    /**
     * Copies map controller state into whichever widgets the current layout has and skips the
     * absent ones.
     */
    public void refreshButtons() {
        if (currentButton != null) {
            currentButton.setButtonState(mapManager.isFollowing());
        }

        if (compassButton != null) {
            // The compass shows while the map is rotated or the value from getZoomLevel is
            // nonzero. It hides only when the map is north-up and that value is 0.
            if (!mapManager.isNorthUp() || mapManager.getZoomLevel() != 0) {
                if (!(compassButton.getVisibility() == View.VISIBLE)) {
                    compassButton.setVisibility(View.VISIBLE);
                }

                compassButton.setDirection(mapManager.getZoomLevel());
                compassButton.setTilt(mapManager.getTilt());
            } else if (mapManager.isNorthUp() && mapManager.getZoomLevel() == 0) {
                compassButton.setVisibility(View.GONE);
            }
        }

        if (trackingButton != null) {
            // The checked state follows heading-up. While the map isn't following, INVISIBLE
            // rather than GONE keeps the button's slot in the layout.
            trackingButton.setButtonState(mapManager.isHeadingUp());
            trackingButton.setVisibility(mapManager.isFollowing() ? View.VISIBLE : View.INVISIBLE);
        }

        if (zoomController != null) {
            zoomController.setIsZoomInEnabled(!mapManager.isAtMaxZoom());
            zoomController.setIsZoomOutEnabled(!mapManager.isAtMinZoom());
        }

        if (scaleIndicator != null){
            scaleIndicator.setScaleInfo(mapManager.getProjection());
        }
    }

    public void refreshScrollStatus() {
        // Scroll status is on exactly when the map isn't following.
        setScrollStatus(!mapManager.isFollowing());
    }

    /**
     * Rebuilds only when force is set, or when the requested type or the current screen
     * orientation differs from what the held layout recorded, so rotating with the same type still
     * rebuilds. The old layout gets onRefresh before its views are removed, and the new one
     * records type and orientation for the next comparison.
     */
    @Override
    public void applyParts(MapLayoutType mode, boolean force) {
        if (partsView == null) {
            return;
        }

        int orientation = mapContext.getResources().getConfiguration().orientation;
        if (!force && (partsView.getMapPartsType() == mode && partsView.getOrientation() == orientation)) {
            return;
        }
        if (partsView != null) {
            partsView.onRefresh();
        }

        removeAllViews();
        partsView = (MapPartsLayout) inflater.inflate(mode.layoutResId, null);
        partsView.setMapPartsType(mode);
        partsView.setOrientation(orientation);
        attachParts(partsView);
    }

    public MapDialogController getDialogManager() {
        return dialogManager;
    }

    public MapViewController getMapManager() {
        return mapManager;
    }

    public MapModeController getMapStateController() {
        return mapStateController;
    }

    public RainfallLayer getRainfallManager() {
        return rainfallManager;
    }

    /**
     * Must run before any layout with these widgets is attached. The init methods and
     * refreshButtons call these controllers without null checks, so a null controller throws.
     */
    public void loadManagers() {
        dialogManager = mapContext.getLayerManager();
        mapManager = mapContext.getRouteSearchController();
        locationManager = mapContext.getMarkerController();
        photoManager = mapContext.getSettingsController();
        overlayManager = mapContext.getToolbarController();
        rainfallManager = mapContext.getCompassController();
        mapStateController = mapContext.getLifecycleManager();
    }

    /**
     * Unlike the other margin setters, this changes the params on the caller's thread. It needs
     * this view's params to be FrameLayout.LayoutParams, and it keeps the other three margins.
     */
    public void setBottomMargin(int margin) {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();

        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, margin);
        setLayoutParams(layoutParams);
    }

    public void setElevationVisible(boolean visible) {
        if (elevationLegend == null) {
            return;
        }

        if (visible) {
            elevationLegend.setVisibility(View.VISIBLE);
        } else {
            elevationLegend.setVisibility(View.GONE);
        }
    }

    public void setLeftControllerVisible(boolean visible) {
        if (leftPanel == null) {
            return;
        }

        leftPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftMargin(final int margin) {
        // Posted through the host's main-thread runner; the params are read when it runs, so
        // margins set in the meantime are kept.
        mapContext.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                layoutParams.setMargins(margin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Only the right panel's bottom padding changes; the other three paddings are kept.
     */
    public void setRightBottomPadding(int paddingBottom) {
        if (rightPanel == null) {
            return;
        }

        rightPanel.setPadding(rightPanel.getPaddingLeft(), rightPanel.getPaddingTop(), rightPanel.getPaddingRight(), paddingBottom);
    }

    public void setRightMargin(final int margin) {
        mapContext.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, margin, layoutParams.bottomMargin);
                setLayoutParams(layoutParams);
            }
        });
    }

    public void setScrollStatus(boolean visible) {
        // Buttons are refreshed first, even when no layout is held.
        refreshButtons();
        if (partsView != null) {
            partsView.setScrollStatus(visible);
        }
    }

    public void setTopMargin(final int margin) {
        mapContext.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, margin, layoutParams.rightMargin, layoutParams.bottomMargin);
                setLayoutParams(layoutParams);
            }
        });
    }
    
    public void setVisibleMapLayerButton(boolean visibility) {
        if (layerButton == null) {
            return;
        }
        layerButton.setVisibility(visibility? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles visibility only; unlike setWalkRangeVisible, it neither draws nor removes the range
     * circles.
     */
    public void setVisibleWalkRangeContents(final boolean visible) {
        if (walkRangeContents == null) {
            return;
        }
        walkRangeContents.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setWalkRangeVisible(boolean visible) {
        if (walkRangeContents == null) {
            return;
        }

        // Showing redraws from the stored walk range, which also moves the camera; hiding removes
        // the range circles.
        if (visible) {
            updateWalkRange(MapPreferences.getInstance(mapContext).getWalkRange());
            walkRangeContents.setVisibility(View.VISIBLE);
        } else{
            overlayManager.removeOverlaysOf(RangeType.CAN_WALK_RANGE);
            walkRangeContents.setVisibility(View.GONE);
        }
    }

    public void setWeatherVisible(boolean visible) {
        if (weatherLayout == null) {
            return;
        }
        // Showing resets the weather view to the current time; hiding stops the rainfall display
        // first.
        if (visible) {
            weatherLayout.resetToCurrentTime();
            weatherLayout.setVisibility(View.VISIBLE);
        } else {
            weatherLayout.stopRainfall();
            weatherLayout.setVisibility(View.GONE);
        }
    }

    public void setZoomControllerVisibile(boolean visible){
        if(zoomController == null){
            return;
        }

        if(visible){
            // GONE when hidden, so the controller gives up its space in the layout.
            zoomController.setVisibility(VISIBLE);
        } else{
            zoomController.setVisibility(GONE);
        }
    }

    public void updateWalkRange(float walkRange) {
        if (walkRangeContents == null) {
            return;
        }

        // Old range circles are removed first, so repeated calls don't stack them.
        overlayManager.removeOverlaysOf(RangeType.CAN_WALK_RANGE);

        // rounded step count, at least 1000 steps
        int roundedStepCount = DistanceFormatter.roundToDigits(StepConverter.kilometersToStepCount(mapContext, walkRange), 3);
        // Below 1000 this fallback stays; otherwise the same rounded value is computed again and
        // used.
        int stepCount = 1000;
        if (roundedStepCount >= 1000) {
            stepCount = DistanceFormatter.roundToDigits(StepConverter.kilometersToStepCount(mapContext, walkRange), 3);
        }
        // Distance is derived back from the chosen step count, so the circles and texts match the
        // displayed steps rather than the raw input.
        float kilometers = StepConverter.stepsToKilometers(mapContext, stepCount);

        // One location read serves both circles and the camera, so they share a center.
        NTGeoLocation myLocationCapture = locationManager.getLocationProvider().getLocation();
        // The outer circle uses the full distance and the inner one half of it; only the outer
        // passes true.
        overlayManager.addOverlayItem(RangeOverlayFactory.create(mapContext, myLocationCapture, kilometers, true));
        overlayManager.addOverlayItem(RangeOverlayFactory.create(mapContext, myLocationCapture, kilometers / 2, false));

        fitCameraToRange(myLocationCapture, kilometers);

        TextView txStep = (TextView) walkRangeContents.findViewById(R.id.walk_range_step_count);
        TextView txTime = (TextView) walkRangeContents.findViewById(R.id.walk_range_time);
        TextView txRadius = (TextView) walkRangeContents.findViewById(R.id.walk_range_distance);
        TextView txKcal = (TextView) walkRangeContents.findViewById(R.id.walk_range_calorie);

        txStep.setText(DistanceFormatter.formatWithCommas(stepCount));
        txTime.setText(mapContext.getString(R.string.minutes, StepConverter.kmToMinutes(kilometers)));
        // The radius text is in meters, e.g. 1.2 km gives 1200.
        txRadius.setText(DistanceFormatter.formatMeters(kilometers * 1000));
        // Calories are truncated to an int before formatting.
        txKcal.setText(mapContext.getString(R.string.kilo_calorie, (int) StepConverter.kilometersToCalories(mapContext, kilometers)));

        // Final copy for the click handler, which saves it under pref_key_def_step in the
        // pref_name_change_walk_range store before opening the change dialog.
        final int selectedStepRange = stepCount;
        walkRangeContents.findViewById(R.id.walk_range_change_step_range).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PreferenceUtils.putInt(mapContext, "pref_name_change_walk_range", "pref_key_def_step", selectedStepRange);
                dialogManager.showDialog(MapErrorType.CHANGE_WALK_RANGE);
            }
        });
    }
}
