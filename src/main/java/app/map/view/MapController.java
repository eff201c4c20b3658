/*
 * Drives a map camera and its rendered scene. Each camera setter either writes the value at once
 * or, when asked to animate, builds an animation whose per-step listener calls the same setter
 * with animate false while holding the shared lock. Two animation containers hold these
 * animations. drawFrame advances both of them each frame; when any setter has raised the redraw
 * flag, it pushes the camera to the scene and posts a camera snapshot to the completion listener
 * on the main looper. Location tracking keeps its mode and last request in a separate
 * configuration, and applyTrackingState uses them to start the center, heading and user-marker
 * animations. The remaining methods forward style, layer and overlay settings to the scene and its
 * managers, and the constructor connects the scene's viewport callbacks to this controller before
 * applying the initial options.
 */
package app.map.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.animation.Animation2;
import app.animation.AnimationGroup;
import app.animation.AnimationManager;
import app.animation.AnimationSpec;
import app.animation.AnimationType;
import app.animation.CompositeAnimation;
import app.animation.DoubleAnimation;
import app.animation.DoubleAnimation.DoubleListener;
import app.animation.LocationAnimation;
import app.animation.LocationAnimation.LocationListener2;
import app.animation.PointAnimation.PointListener;
import app.animation.TranslationAnimation.OffsetListener;
import app.animation.util.AnimationFactory;
import map.camera.CameraConfig;
import map.camera.MapCameraController;
import map.regulation.RoadRegulation;
import app.map.view.CameraListener;
import app.map.view.MapGestureListener;
import app.map.view.MapInputListener;
import app.map.view.MapModeListener;
import app.map.view.MapSizeListener;
import app.map.view.MapTouchListener;
import map.layer2.GuidanceState;
import map.layer2.LocatedPoint;
import map.layer2.LocationRequest2;
import map.layer2.PositionInfo;
import map.layer2.WeightedSpan;
import app.map.host.MapScene;
import app.map.host.MapViewport;
import b.e.c.b.i.o.button.Button2;
import app.map.figure.Figure;
import app.map.overlay2.DraggableMarker;
import app.map.overlay2.OverlayGroup;
import overlay.route.RouteOverlay;
import app.daltebex.SkyImageSizes;
import map.overlay.trail.TrailRenderer;
import app.render.gl.MapControl;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.NTMapOptions;
import com.sysazo.components.map3.render.manager.annotation.NTMapAnnotationManager;
import com.sysazo.components.map3.render.manager.elevation.NTElevationCondition;
import com.sysazo.components.map3.render.manager.elevation.NTElevationManager;
import com.sysazo.components.map3.render.manager.maptile.NTMapTileManager;
import com.sysazo.components.map3.render.manager.rainfall.NTRainfallCondition;
import com.sysazo.components.map3.render.manager.rainfall.NTRainfallManager;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class MapController {

    /**
     * Each animation listener below passes one interpolated value to the matching setter with
     * animate false, so the value goes straight to the camera instead of starting another
     * animation. The lock is a ReentrantLock, so a thread that already holds it can take it again
     * without blocking.
     */
    private final LocationListener2 centerListener = new LocationListener2() {
        @Override
        public void onUpdate(NTGeoLocation mapCoordinate) {
            MapController.this.lockMap();
            MapController.this.moveCenterTo(mapCoordinate, false, null);
            MapController.this.unlockMap();
        }
    };

    private final DoubleListener zoomListener = new DoubleListener() {
        @Override
        public void onValue(double value) {
            MapController.this.lockMap();
            MapController.this.setZoom((float) value, null, false, null);
            MapController.this.unlockMap();
        }
    };

    private final DoubleListener tiltListener = new DoubleListener() {
        @Override
        public void onValue(double value) {
            MapController.this.lockMap();
            MapController.this.setTilt((float) value, false, null);
            MapController.this.unlockMap();
        }
    };

    private final DoubleListener maxTiltListener = new DoubleListener() {
        @Override
        public void onValue(double value) {
            MapController.this.lockMap();
            MapController.this.setMaxTilt((float) value, false, null);
            MapController.this.unlockMap();
        }
    };

    private final DoubleListener polarListener = new DoubleListener() {
        @Override
        public void onValue(double value) {
            MapController.this.lockMap();
            MapController.this.setPolarBearing((float) value, false, null);
            MapController.this.unlockMap();
        }
    };

    private final DoubleListener bearingListener = new DoubleListener() {
        @Override
        public void onValue(double value) {
            MapController.this.lockMap();
            MapController.this.setBearing((float) value, null, false, null);
            MapController.this.unlockMap();
        }
    };

    private final OffsetListener panListener = new OffsetListener() {
        @Override
        public void onOffset(float x, float y) {
            MapController.this.lockMap();
            MapController.this.panTo(x, y, false, null);
            MapController.this.unlockMap();
        }
    };

    private final PointListener centerOffsetListener = new PointListener() {
        @Override
        public void onPoint(PointF pointF) {
            MapController.this.lockMap();
            MapController.this.setCenterOffset((int) pointF.x, (int) pointF.y, false, null);
            MapController.this.unlockMap();
        }
    };

    /**
     * These three listeners write the user marker's location, heading and scale to the scene
     * rather than to the camera.
     */
    private final LocationListener2 userLocationListener = new LocationListener2() {
        @Override
        public void onUpdate(NTGeoLocation mapCoordinate) {
            MapController.this.lockMap();
            MapController.this.renderer.setLocation(mapCoordinate);
            MapController.this.unlockMap();
        }
    };

    private final DoubleListener userDirectionListener = new DoubleListener() {
        @Override
        public void onValue(double value) {
            MapController.this.lockMap();
            MapController.this.renderer.setSpeed((float) value);
            MapController.this.unlockMap();
        }
    };

    private final DoubleListener userScaleListener = new DoubleListener() {
        @Override
        public void onValue(double value) {
            MapController.this.lockMap();
            MapController.this.renderer.setZoom((float) value);
            MapController.this.unlockMap();
        }
    };

    private final MapControl mapView;
    /**
     * Holds the tracking, user-marker, center-offset and max-tilt animations, plus anything the
     * scene adds through setMapListener; cancelAnimations does not stop them.
     */
    private final AnimationManager animationRunner;
    private final CameraConfig trackingController;
    /**
     * Holds camera animations for zoom, bearing, tilt, polar, pan, location and composite camera
     * states; cancelAnimations stops all of them.
     */
    private final AnimationGroup animationManager;

    /**
     * Taken around every animation-driven camera write; other callers can group their own writes
     * with lockMap and unlockMap.
     */
    private Lock lock = new ReentrantLock();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Raised by camera and layer setters, then read and cleared once per frame by drawFrame.
     */
    private boolean needsRedraw;

    private final MapScene renderer;
    private final MapCameraController camera;

    private CameraListener markerListener;
    private MapTouchListener completionListener;
    private MapModeListener stateListener;

    /**
     * Stops any gesture in progress on the map view; setLocationMode calls this before entering
     * any of the follow modes.
     */
    public void notifyStateChanged() {
        mapView.stopGestures();
    }

    public void requestRedraw() {
        needsRedraw = true;
    }

    /**
     * The conversions below all delegate to the native camera's projection, so they reflect the
     * camera state at the moment of the call.
     */
    public PointF toScreenPoint(NTGeoLocation theta) {
        return camera.getCamera().worldToClient(theta);
    }

    public PointF toGroundPoint(PointF phi) {
        return camera.getCamera().clientToGround(phi);
    }

    public NTGeoLocation toWorldLocation(PointF phi) {
        return camera.getCamera().clientToWorld(phi);
    }

    public NTGeoLocation toWorldPoint(float x, float y) {
        return camera.getCamera().clientToWorld(x, y);
    }

    /**
     * containsPoint uses this rectangle to reject points that fall inside it.
     */
    public boolean isInSkyRange(float x, float y) {
        return camera.getCamera().getSkyRect().contains(x, y);
    }

    public boolean isInOutrange(float x, float y) {
        return camera.getCamera().getOutrangeRect().contains(x, y);
    }

    public NTGeoLocation getCenter() {
        return camera.getLocation();
    }

    public int getCenterPixelX() {
        return camera.getScrollOffsetX();
    }

    public int getCenterPixelY() {
        return camera.getCenterOffsetY();
    }

    public float getZoom() {
        return camera.getCurrentZoomIndex();
    }

    public float getMaxZoom() {
        return camera.getMaxZoomIndex();
    }

    public float getMinZoom() {
        return camera.getMinZoomIndex();
    }

    /**
     * Returns the camera zoom level; setZoom uses it as the start value when it sizes a zoom
     * animation.
     */
    public float getBearing() {
        return camera.getZoomLevel();
    }

    public float getRotation() {
        return camera.getDirection();
    }

    public float getTilt() {
        return camera.getTilt();
    }

    public RoadRegulation.FollowMode getLocationMode() {
        return trackingController.getScrollMode();
    }

    public float getViewHeight() {
        return camera.getCamera().getClientHeight();
    }

    public float getViewWidth() {
        return camera.getCamera().getClientWidth();
    }

    /**
     * drawFrame posts a camera snapshot to this listener after each frame that redrew.
     */
    public void setCompletionListener(MapTouchListener listener) {
        this.completionListener = listener;
    }

    /**
     * Notified on the main looper after setLocationMode changes the mode.
     */
    public void setStateListener(MapModeListener listener) {
        this.stateListener = listener;
    }

    public void setOnMapLayoutListener(MapSizeListener listener) {
        mapView.setOnMapLayoutListener(listener);
    }

    public void setOnMapTouchListener(MapInputListener listener) {
        mapView.setOnMapTouchListener(listener);
    }

    public void setViewSize(int width, int height) {
        camera.setClientSize(width, height);
    }

    /**
     * Must be paired with unlockMap on the same thread, because ReentrantLock throws
     * IllegalMonitorStateException when a thread that does not hold it unlocks.
     */
    public void lockMap() {
        this.lock.lock();
    }

    public void unlockMap() {
        this.lock.unlock();
    }

    /**
     * x and y are percentages of half the view size, measured from the center. On a 1080x1920
     * view, x=50 and y=-20 give target pixel (540+270, 960-192) = (810, 768). The world location
     * under that ground point becomes the new center after tracking is set to NONE and the padding
     * is applied.
     */
    public void shiftCenter(int x, int y) {

        float viewWidth = getViewWidth();
        float viewHeight = getViewHeight();
        float baseX = viewWidth / 2.0f;
        float baseY = viewHeight / 2.0f;
        float targetX = baseX + (x * baseX / 100.0f);
        float targetY = baseY + (y * baseY / 100.0f);
        NTGeoLocation newCenter = camera.getCamera().groundToWorld((int)(targetX), (int)(targetY));
        // setLocationMode calls back into shiftCenter(0, 0) only on a change into NONE, so a
        // second pass through this line finds NONE already set and does not recurse again.
        setLocationMode(RoadRegulation.FollowMode.NONE, false);
        setCenterOffset(x, y, false, null);
        moveCenterTo(newCenter, false, null);
    }

    /**
     * After adding the overlays, the stored tracking request is reapplied without animation, which
     * restarts the tracking animations with zero duration.
     */
    public void setMapStyle(OverlayGroup overlays) {
        renderer.getOverlay2Layer().addItem(overlays);
        applyTrackingState(trackingController.getState(), false);
    }

    public void addMapStyleLayer(DraggableMarker draggables) {
        renderer.getOverlay2Layer().addItem(draggables);
    }

    public void removeMapStyleLayer(DraggableMarker draggables) {
        renderer.getOverlay2Layer().removeItem(draggables);
    }

    /**
     * Does nothing when the mode is unchanged. Entering FOLLOW, FOLLOW_HEADINGUP or
     * FOLLOW_NORTHING first stops gestures. Switching to NONE while the camera reports a clear
     * scroll offset cancels any center-offset animation and recenters with shiftCenter(0, 0). The
     * stored request is then reapplied under the new mode.
     */
    public void setLocationMode(final RoadRegulation.FollowMode followMode, boolean animate) {
        if (trackingController.getScrollMode() != followMode) {
            if (followMode == RoadRegulation.FollowMode.FOLLOW || followMode == RoadRegulation.FollowMode.FOLLOW_HEADINGUP || followMode == RoadRegulation.FollowMode.FOLLOW_NORTHING) {
                notifyStateChanged();
            }
            trackingController.setScrollMode(followMode);
            if (followMode == RoadRegulation.FollowMode.NONE && camera.isClearScrollOffset()) {
                startMoveAnimation(AnimationType.NORMAL_CENTER_OFFSET);
                shiftCenter(0, 0);
            }
            applyTrackingState(trackingController.getState(), animate);
            // The post runs the listener on the main looper whatever thread changes the mode. The
            // field is read when the runnable runs, so a listener cleared in the meantime is
            // skipped.
            mainHandler.post(new Runnable() {
                public void run() {
                    if (MapController.this.stateListener != null) {
                        MapController.this.stateListener.onModeChanged(followMode);
                    }
                }
            });
        }
    }

    /**
     * Sets the duration that applyTrackingState uses when animate is true; with animate false it
     * always uses 0.
     */
    public void setLocationIcon(int duration) {
        trackingController.setAnimationDuration(duration);
    }

    /**
     * Asks the scale bar for its span at the current center, zoom level and tile size.
     */
    public WeightedSpan buildCameraParams() {
        return renderer.getScaleBarOverlay().findScaleResult(
                camera.getLocation(),
                camera.getZoomLevel(),
                camera.getTileSize()
        );
    }

    /**
     * Replaces both tracking animations. It cancels the previous ones, builds a camera animation
     * chosen by the scroll mode and a user-marker animation, registers both in animationRunner,
     * and then stores request as the new state. A location equal to EMPTY_LOCATION, or
     * Float.MIN_VALUE in getMinTime or getMinDistance, marks that field as unset. getMinTime
     * serves as the heading and getMinDistance as the marker scale.
     */
    public void applyTrackingState(LocationRequest2 request, boolean animate) {
        trackingController.cancelAnimators();
        animationRunner.cancelByType(AnimationType.NORMAL_USERLOCATION);
        int duration = animate ? trackingController.getAnimationDuration() : 0;
        AnimationSpec animationSpec = new AnimationSpec(duration, AnimationSpec.InterpolatorType.LINEAR);
        CompositeAnimation compositeAnimation = new CompositeAnimation();
        boolean hasLocation = !request.getLocation().equals(LocationRequest2.EMPTY_LOCATION);
        boolean hasDirection = request.getMinTime() != Float.MIN_VALUE;
        boolean hasScale = request.getMinDistance() != Float.MIN_VALUE;
        // FOLLOW moves only the center. FOLLOW_HEADINGUP also rotates to the request heading.
        // FOLLOW_NORTHING rotates to 0 when the request holds a heading. Any other mode leaves the
        // camera composite empty, but the marker animation below is still built.
        switch (trackingController.getScrollMode()) {
            case FOLLOW:
                if (hasLocation) {
                    LocationAnimation createLocation = AnimationFactory.createLocation(
                            getCenter(),
                            request.getLocation(),
                            animationSpec,
                            centerListener,
                            null
                    );
                    // Before each tracking camera animation is added, animationManager's animation
                    // of the same type is cancelled so two animations do not write the same camera
                    // value.
                    animationManager.cancelByType(AnimationType.MAP_LOCATION);
                    compositeAnimation.add(createLocation);
                }
                break;
            case FOLLOW_HEADINGUP:
                if (hasLocation) {
                    LocationAnimation createLocation = AnimationFactory.createLocation(
                            getCenter(),
                            request.getLocation(),
                            animationSpec,
                            centerListener,
                            null
                    );
                    animationManager.cancelByType(AnimationType.MAP_LOCATION);
                    compositeAnimation.add(createLocation);
                }
                if (hasDirection) {
                    DoubleAnimation createRotation = AnimationFactory.createRotation(
                            getRotation(),
                            request.getMinTime(),
                            animationSpec,
                            bearingListener,
                            null
                    );
                    animationManager.cancelByType(AnimationType.MAP_DIRECTION);
                    compositeAnimation.add(createRotation);
                }
                break;
            case FOLLOW_NORTHING:
                if (hasLocation) {
                    LocationAnimation createLocation = AnimationFactory.createLocation(
                            getCenter(),
                            request.getLocation(),
                            animationSpec,
                            centerListener,
                            null
                    );
                    animationManager.cancelByType(AnimationType.MAP_LOCATION);
                    compositeAnimation.add(createLocation);
                }
                if (hasDirection) {
                    DoubleAnimation createRotation = AnimationFactory.createRotation(
                            getRotation(),
                            0.0f,
                            animationSpec,
                            bearingListener,
                            null
                    );
                    animationManager.cancelByType(AnimationType.MAP_DIRECTION);
                    compositeAnimation.add(createRotation);
                }
                break;
            default:
                break;
        }
        compositeAnimation.setType(AnimationType.NORMAL_USERLOCATION);
        trackingController.setPrimaryAnimator(compositeAnimation);
        animationRunner.add(compositeAnimation);
        // The marker animations start from the previously stored state, so they must be built
        // before applyState below overwrites it. Each part is added only when both the previous
        // state and the new request hold that field.
        CompositeAnimation userAnimation = new CompositeAnimation();
        LocationRequest2 current = trackingController.getState();
        if (!current.getLocation().equals(LocationRequest2.EMPTY_LOCATION) && hasLocation) {
            // The location part starts from the overlay layer's selected location, not from the
            // stored state's location.
            userAnimation.add(
                    AnimationFactory.createLocation(
                            renderer.getOverlay2Layer().getSelectedLocation(),
                            request.getLocation(),
                            animationSpec,
                            userLocationListener,
                            null
                    )
            );
        }
        if (current.getMinTime() != Float.MIN_VALUE && hasDirection) {
            userAnimation.add(AnimationFactory.createRotation(
                    current.getMinTime(),
                    request.getMinTime(),
                    animationSpec,
                    userDirectionListener,
                    null)
            );
        }
        if (current.getMinDistance() != Float.MIN_VALUE && hasScale) {
            userAnimation.add(AnimationFactory.createDouble(
                    current.getMinDistance(),
                    request.getMinDistance(),
                    animationSpec,
                    userScaleListener,
                    null)
            );
        }
        userAnimation.setType(AnimationType.USER_USERLOCATION);
        trackingController.setSecondaryAnimator(userAnimation);
        animationRunner.add(userAnimation);
        // Stored last, because the getState reads above must still see the old values.
        trackingController.applyState(request);
        requestRedraw();
    }

    /**
     * Truncates the zoom index and steps up one extra when its fraction is at least 0.75, then
     * adds one: 12.3 goes to index 13 and 12.8 goes to 14. The index is converted to a level and
     * passed to setZoom with the focus as the anchor.
     */
    public void zoomInAround(LocatedPoint focusPoint, boolean animated, MapGestureListener gestureListener) {
        float currentZoom = camera.getCurrentZoomIndex();
        int i = (int) currentZoom;
        if (currentZoom % 1.0f >= 0.75d) {
            i++;
        }
        setZoom(camera.indexToZoomLevel((float) (i + 1)), focusPoint, animated, gestureListener);
    }

    /**
     * Truncates the zoom index and steps down one when its fraction is at most 0.25: 12.6 goes to
     * 12 and 12.2 goes to 11.
     */
    public void zoomOutAround(LocatedPoint focusPoint, boolean animated, MapGestureListener gestureListener) {
        float currentZoom = camera.getCurrentZoomIndex();
        int i = (int) currentZoom;
        if (currentZoom % 1.0f <= 0.25d) {
            i--;
        }
        setZoom(camera.indexToZoomLevel((float) i), focusPoint, animated, gestureListener);
    }

    /**
     * Uses the same rounding as zoomInAround, but it passes the focus as the new center through
     * applyCameraState. The map therefore recenters on the focus instead of keeping it fixed on
     * screen. The change is animated over 500 ms with IN_OUT easing when animated is true, and
     * applied at once otherwise.
     */
    public void zoomInAroundLevel(LocatedPoint focusPoint, boolean animated, MapGestureListener gestureListener) {
        float currentZoom = camera.getCurrentZoomIndex();
        int i = (int) currentZoom;
        if (currentZoom % 1.0f >= 0.75d) {
            i++;
        }
        AnimationSpec spec = animated ? new AnimationSpec(500L, AnimationSpec.InterpolatorType.IN_OUT) : null;
        PositionInfo.PositionInfoBuilder builder = PositionInfo.builder();
        builder.setLocation(focusPoint.getLocation());
        builder.setZoomIndex(i + 1);
        applyCameraState(builder.build(), spec, null);
    }

    /**
     * Computes log2(2^zoomLevel * targetZoom), which equals zoomLevel + log2(targetZoom). At level
     * 10, a factor of 2 gives 11 and a factor of 0.5 gives 9. A factor of 0 yields negative
     * infinity and a negative factor yields NaN; both are passed to setZoom unchanged.
     */
    public void zoomToScale(LocatedPoint focus, float targetZoom) {
        setZoom(
                (float) (
                        Math.log(
                                Math.pow(2.0, camera.getZoomLevel()) * targetZoom
                        ) / Math.log(2.0)
                ),
                focus,
                false,
                null
        );
    }


    /**
     * Adds delta to the current tilt and applies it immediately.
     */
    public void zoomInBy(float delta) {
        setTilt(camera.getTilt() + delta, false, null);
    }

    /**
     * Adds delta to the zoom level, not the index, and applies it without an anchor.
     */
    public void zoomOutBy(float delta) {
        setZoom(camera.getZoomLevel() + delta, null, false, null);
    }

    /**
     * Turns by delta around locatedPoint, which keeps its screen position through the immediate
     * path of setBearing.
     */
    public void rotateBy(LocatedPoint locatedPoint, float delta) {
        setBearing(camera.getDirection() + delta, locatedPoint, false, null);
    }

    public void setZoomRatio(float zoomIndex, boolean animate, MapGestureListener gestureListener) {
        setZoom(camera.indexToZoomLevel(zoomIndex), null, animate, gestureListener);
    }

    /**
     * With an anchor, the immediate path keeps the anchor at its screen position. It records the
     * anchor's ground point, changes the zoom, finds which world point now lies under that ground
     * point, and shifts the camera location by the difference from the anchor. The animated path
     * interpolates the zoom level and feeds each value back into this method with animate false.
     */
    public void setZoom(float targetZoom, LocatedPoint anchor, boolean animate, MapGestureListener listener) {
        if (!animate) {
            if (anchor == null) {
                camera.setZoomLevel(targetZoom);
            } else {
                // This local shadows the field: this.camera is the controller, while camera is the
                // native camera whose projection changes with the new zoom.
                NTNvCamera camera = this.camera.getCamera();
                NTGeoLocation fixedLocation = anchor.getLocation();
                PointF groundPoint = camera.worldToGround(fixedLocation);
                this.camera.setZoomLevel(targetZoom);
                Point worldPoint = camera.groundToWorld((int) groundPoint.x, (int) groundPoint.y);
                Point cameraLocation = camera.getLocation();
                // NTGeoLocation is built with the y value first and the x value second.
                this.camera.setLocation(
                        new NTGeoLocation(
                                cameraLocation.y - worldPoint.y + fixedLocation.y,
                                cameraLocation.x - worldPoint.x + fixedLocation.x
                        )
                );
            }
            requestRedraw();
            return;
        }
        // Allows 60 ms per unit between getBearing() and the target, with a floor of 367 ms. A
        // change of 2 gives 120 ms, which is raised to 367; a change of 10 gives 600 ms.
        int duration = (int) (Math.abs(getBearing() - targetZoom) * 60.0f);
        if (duration < 367) {
            duration = 367;
        }
        AnimationSpec spec = new AnimationSpec(duration, AnimationSpec.InterpolatorType.IN_OUT);
        // The listener is created for each call so that every step carries this call's anchor,
        // which the shared zoomListener does not pass.
        Animation2 animator = AnimationFactory.createDouble(
                camera.getZoomLevel(),
                targetZoom,
                spec,
                new DoubleAnimation.DoubleListener() {
                    @Override
                    public void onValue(double pendingZoom) {
                        lockMap();
                        setZoom((float) pendingZoom, anchor, false, null);
                        unlockMap();
                    }
                },
                listener
        );
        animator.setType(AnimationType.MAP_ZOOM);
        animationManager.add(animator);
    }

    /**
     * The immediate path handles the anchor the same way setZoom does, with direction in place of
     * zoom. The animated path goes through the shared bearingListener, which passes no anchor, so
     * the anchor affects only the immediate path.
     */
    public void setBearing(float targetBearing, LocatedPoint anchor, boolean animate, MapGestureListener listener) {
        if (!animate) {
            if (anchor == null) {
                camera.setDirection(targetBearing);
            } else {
                NTNvCamera camera = this.camera.getCamera();
                NTGeoLocation fixedLocation = anchor.getLocation();
                PointF groundPoint = camera.worldToGround(fixedLocation);
                this.camera.setDirection(targetBearing);
                Point worldPoint = camera.groundToWorld((int) groundPoint.x, (int) groundPoint.y);
                Point cameraLocation = camera.getLocation();
                this.camera.setLocation(
                        new NTGeoLocation(
                                cameraLocation.y - worldPoint.y + fixedLocation.y,
                                cameraLocation.x - worldPoint.x + fixedLocation.x
                        )
                );
            }
            requestRedraw();
            return;
        }
        AnimationSpec spec = new AnimationSpec(500, AnimationSpec.InterpolatorType.IN_OUT);
        Animation2 animator = AnimationFactory.createRotation(
                camera.getDirection(),
                targetBearing,
                spec,
                bearingListener,
                listener
        );
        animator.setType(AnimationType.MAP_DIRECTION);
        animationManager.add(animator);
    }

    /**
     * Writes the tilt immediately, or runs a 500 ms IN_OUT tilt animation in animationManager.
     */
    public void setTilt(float targetTilt, boolean animate, MapGestureListener listener) {
        if (!animate) {
            camera.setTilt(targetTilt);
            requestRedraw();
            return;
        }
        AnimationSpec spec = new AnimationSpec(500L, AnimationSpec.InterpolatorType.IN_OUT);
        Animation2 animator = AnimationFactory.createDouble(
                camera.getTilt(),
                targetTilt,
                spec,
                tiltListener,
                listener
        );
        animator.setType(AnimationType.MAP_TILT);
        animationManager.add(animator);
    }

    public void setMaxTilt(float targetMaxTilt, boolean animate, MapGestureListener listener) {
        if (!animate) {
            camera.setMaxTilt(targetMaxTilt);
            requestRedraw();
            return;
        }
        AnimationSpec spec = new AnimationSpec(500, AnimationSpec.InterpolatorType.IN_OUT);
        // starts from the current tilt, not from the current max tilt
        Animation2 animator = AnimationFactory.createDouble(
                camera.getTilt(),
                targetMaxTilt,
                spec,
                maxTiltListener,
                listener
        );
        // Placed in animationRunner, so cancelAnimations leaves an animated max-tilt change
        // running.
        animator.setType(AnimationType.NORMAL_MAX_TILT);
        animationRunner.add(animator);
    }

    /**
     * Shifts one end by 360 so the animation takes the shorter way round. A change from 350 to 10
     * runs 350 to 370, and a change from 10 to 350 runs 370 to 350. setPolar can therefore receive
     * values above 360 while the animation runs.
     */
    public void setPolarBearing(float targetPolarBearing, boolean animate, MapGestureListener listener) {
        if (!animate) {
            camera.setPolar(targetPolarBearing);
            requestRedraw();
            return;
        }
        AnimationSpec spec = new AnimationSpec(500L, AnimationSpec.InterpolatorType.IN_OUT);
        float currentPolar = camera.getPolar();
        float futurePolar = targetPolarBearing;
        if (currentPolar > futurePolar) {
            if (currentPolar - futurePolar > 180.0f) {
                futurePolar += 360.0f;
            }
        } else if (futurePolar - currentPolar > 180.0f) {
            currentPolar += 360.0f;
        }
        Animation2 animator = AnimationFactory.createDouble(
                currentPolar,
                futurePolar,
                spec,
                polarListener,
                listener
        );
        animator.setType(AnimationType.MAP_POLAR);
        animationManager.add(animator);
    }

    public void setMinZoomIndex(int minZoomIndex) {
        camera.setMinZoomIndex(minZoomIndex);
        requestRedraw();
    }

    /**
     * The immediate path scrolls by the given screen offset. The animated path spreads the offset
     * over 500 ms linearly through panListener, and its MAP_LOCATION type means
     * applyTrackingState's cancel of that type also stops it.
     */
    public void panTo(float targetX, float targetY, boolean animate, MapGestureListener listener) {
        if (!animate) {
            camera.scroll(new PointF(targetX, targetY));
            requestRedraw();
            return;
        }
        Animation2 animator = AnimationFactory.createTranslation(
                targetX,
                targetY,
                new AnimationSpec(500, AnimationSpec.InterpolatorType.LINEAR),
                panListener,
                listener
        );
        animator.setType(AnimationType.MAP_LOCATION);
        animationManager.add(animator);
    }

    /**
     * The camera derives a state that fits the area. That state is applied at once, or over 500 ms
     * with IN_OUT easing when animate is true.
     */
    public void moveToLocation(com.sysazo.components.common.location.GeoArea area, GuidanceState guidance, boolean animate, MapGestureListener listener) {
        PositionInfo cameraState = camera.buildCameraState(area, guidance);
        // Guidance supplies its own camera state only when the computed one is not above
        // getMinZoom().
        if (cameraState.getZoomIndex() <= getMinZoom() && guidance != null && guidance.getPositionInfo() != null) {
            cameraState = guidance.getPositionInfo();
        }
        applyCameraState(cameraState, animate ? new AnimationSpec(500, AnimationSpec.InterpolatorType.IN_OUT) : null, listener);
    }

    /**
     * Each field is applied only when it is set: the location when it is non-null, the numbers
     * when they are not Float.MIN_VALUE. getAltitude is the tilt, getAccuracy the polar angle and
     * getSpeed the bearing, matching getCameraState. A null animationSpec applies the setters
     * immediately in order; otherwise all fields animate together in one composite sharing the
     * spec.
     */
    public void applyCameraState(PositionInfo cameraState, AnimationSpec animationSpec, MapGestureListener gestureListener) {
        if (animationSpec == null) {
            if (cameraState.getLocation() != null) {
                moveCenterTo(cameraState.getLocation(), false, null);
            }
            if (cameraState.getZoomIndex() != Float.MIN_VALUE) {
                setZoomRatio(cameraState.getZoomIndex(), false, null);
            }
            if (cameraState.getAltitude() != Float.MIN_VALUE) {
                setTilt(cameraState.getAltitude(), false, null);
            }
            if (cameraState.getAccuracy() != Float.MIN_VALUE) {
                setPolarBearing(cameraState.getAccuracy(), false, null);
            }
            if (cameraState.getSpeed() != Float.MIN_VALUE) {
                // The index in getZoomIndex() is turned into a zoom level through setZoomRatio and
                // indexToZoomLevel.
                setBearing(cameraState.getSpeed(), null, false, null);
                return;
            }
            return;
        }
        CompositeAnimation animator = new CompositeAnimation();
        if (cameraState.getLocation() != null) {
            animator.add(AnimationFactory.createLocation(
                    camera.getLocation(),
                    cameraState.getLocation(),
                    animationSpec,
                    centerListener,
                    null
            ));
        }
        if (cameraState.getZoomIndex() != Float.MIN_VALUE) {
            animator.add(AnimationFactory.createDouble(
                    camera.getZoomLevel(),
                    camera.indexToZoomLevel(cameraState.getZoomIndex()),
                    animationSpec,
                    zoomListener,
                    null
            ));
        }
        if (cameraState.getAltitude() != Float.MIN_VALUE) {
            animator.add(AnimationFactory.createDouble(
                    camera.getTilt(),
                    cameraState.getAltitude(),
                    animationSpec,
                    tiltListener,
                    null
            ));
        }
        // Uses the same 360-degree shortest-way shift as setPolarBearing.
        if (cameraState.getAccuracy() != Float.MIN_VALUE) {
            float current = camera.getPolar();
            float future = cameraState.getAccuracy();
            if (current > future) {
                if (current - future > 180.0f) {
                    future += 360.0f;
                }
            } else if (future - current > 180.0f) {
                current += 360.0f;
            }
            animator.add(AnimationFactory.createDouble(
                    current,
                    future,
                    animationSpec,
                    polarListener,
                    null
            ));
        }
        if (cameraState.getSpeed() != Float.MIN_VALUE) {
            animator.add(AnimationFactory.createRotation(
                    camera.getDirection(),
                    cameraState.getSpeed(),
                    animationSpec,
                    bearingListener,
                    null
            ));
        }
        // gestureListener is attached to the composite, not to its parts, so it follows the group
        // as a whole.
        animator.setCallback(gestureListener);
        animationManager.add(animator);
    }

    /**
     * The immediate path uses x as left padding and y as bottom padding, with top and right set to
     * 0. The animated path starts from getCenterPixelX and getCenterPixelY and runs in
     * animationRunner as NORMAL_CENTER_OFFSET, which startMoveAnimation can cancel.
     */
    public void setCenterOffset(int x, int y, boolean animate, MapGestureListener listener) {
        if (!animate) {
            setViewPadding(x, 0, 0, y);
            return;
        }
        AnimationSpec spec = new AnimationSpec(500L, AnimationSpec.InterpolatorType.IN_OUT);
        Animation2 pointAnimation = AnimationFactory.createPoint(
                new PointF(getCenterPixelX(), getCenterPixelY()),
                new PointF(x, y),
                spec,
                centerOffsetListener,
                listener
        );
        pointAnimation.setType(AnimationType.NORMAL_CENTER_OFFSET);
        animationRunner.add(pointAnimation);
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        camera.setOffsetRatio(left, top, right, bottom);
        requestRedraw();
    }

    /**
     * The animation length grows with the distance in whole screen diagonals. At 200 or more
     * diagonals it is 3000 ms, above 100 it is 1500, above 10 it is 1200, above 1 it is 667, and
     * otherwise 367. On a 1080x1920 view, whose diagonal is about 2203 px, a 5-diagonal jump takes
     * 667 ms and any move under 2 diagonals takes 367 ms.
     */
    public void moveCenterTo(NTGeoLocation target, boolean animate, MapGestureListener listener) {
        if (!animate) {
            camera.setLocation(target);
            requestRedraw();
            return;
        }
        NTNvCamera cam = camera.getCamera();
        PointF currentCenter = new PointF(cam.getCenterPixelX(), cam.getCenterPixelY());
        PointF nextCenter = cam.worldToClient(target);
        float distance = (float) Math.sqrt(
                (currentCenter.x - nextCenter.x) * (currentCenter.x - nextCenter.x)
                        + (currentCenter.y - nextCenter.y) * (currentCenter.y - nextCenter.y)
        );
        // distance measured in screen diagonals
        int duration = (int) (distance / ((float) Math.sqrt(
                Math.pow(cam.getClientWidth(), 2.0d)
                        + Math.pow(cam.getClientHeight(), 2.0d)
        )));
        int totalDuration = duration >= 200 ? 3000 : duration > 100 ? 1500 : duration > 10 ? 1200 : duration > 1 ? 667 : 367;
        AnimationSpec spec = new AnimationSpec(totalDuration, AnimationSpec.InterpolatorType.IN_OUT);
        Animation2 animator = AnimationFactory.createLocation(
                camera.getLocation(),
                target,
                spec,
                centerListener,
                listener
        );
        animator.setType(AnimationType.MAP_LOCATION);
        animationManager.add(animator);
    }

    /**
     * Packs the camera into the same fields that applyCameraState reads, so the result can be
     * passed back to restore this view.
     */
    public PositionInfo getCameraState() {
        PositionInfo.PositionInfoBuilder builder = PositionInfo.builder();
        builder.setLocation(camera.getLocation());
        builder.setZoomIndex(camera.getCurrentZoomIndex());
        builder.setSpeed(camera.getDirection());
        builder.setAltitude(camera.getTilt());
        builder.setAccuracy(camera.getPolar());
        return builder.build();
    }

    public void setPalette(RoadRegulation.MapMode mode, RoadRegulation.DayNightMode dayNightMode) {
        renderer.getSceneBase().getPaletteManager().setPaletteTypeMode(mode, dayNightMode);
    }

    /**
     * The annotation manager may be absent, so it is checked; the tile manager is called without a
     * check.
     */
    public void setPaletteRefreshStyle2(RoadRegulation.ClearState style) {
        renderer.getSceneBase().getMapTileManager().setPaletteRefreshStyle(style);
        NTMapAnnotationManager annotationManager = renderer.getSceneBase().getMapAnnotationManager();
        if (annotationManager != null) {
            annotationManager.setPaletteRefreshStyle(style);
        }
    }

    public void setCustomPaletteName2(String name) {
        renderer.getSceneBase().getPaletteManager().setCustomPaletteName(name);
    }

    public void setSkyCondition(SkyImageSizes map) {
        renderer.addOverlay(map);
    }

    public void setScaleGravity(RoadRegulation.Alignment alignment) {
        renderer.getScaleBarOverlay().setPosition(alignment);
    }

    public void setScaleOffset(PointF pointF) {
        renderer.getScaleBarOverlay().setOrigin(pointF);
    }

    public void setScaleBarWidthRange(float minBarWidth, float maxBarWidth) {
        renderer.getScaleBarOverlay().setBarWidthRange(minBarWidth, maxBarWidth);
    }

    public void setScaleVisible(boolean visible) {
        renderer.getScaleBarOverlay().setVisible2(visible);
    }

    /**
     * The loader may be null; in that case the call returns without requesting a redraw.
     */
    public void setLandmark3DVisible(boolean landmark3DVisible) {
        if (renderer.getLandmark3DLoader() == null) {
            return;
        }
        renderer.getLandmark3DLoader().setVisible2(landmark3DVisible);
        requestRedraw();
    }

    public void setBuildingVisible(boolean visible) {
        renderer.getBuildingLayer().setVisible2(visible);
        requestRedraw();
    }

    /**
     * Turning roads on first refreshes the tile cache when a tile manager exists; turning them off
     * skips the refresh.
     */
    public void setRoadVisible(boolean visible) {
        if (visible) {
            NTMapTileManager manager = renderer.getSceneBase().getMapTileManager();
            if (manager != null) {
                manager.refreshCache();
            }
        }
        renderer.getRoadOverlay().setVisible2(visible);
        requestRedraw();
    }

    public void setIndoorVisible(boolean visible) {

    }

    public void setWeatherStyle(Button2 map) {
        renderer.getButtonLayer().setButton(map);
    }

    public void addTrafficLayer(TrailRenderer trailRenderer) {
        renderer.getTrailLayer().addTrail(trailRenderer);
    }

    public void setSnowCoverResources(Map<RoadRegulation.SnowCoverDepth, Integer> map) {
        renderer.setSnowCoverIcons(map);
    }

    /**
     * Local mode is set on both the tile manager and the preload manager.
     */
    public void setLocalMode2(boolean localEnable) {
        renderer.getSceneBase().getMapTileManager().setMapLocalMode(localEnable);
        renderer.getSceneBase().getPreloadMapManager().setLocalMode(localEnable);
    }

    public void setAnnotationLocalMode2(boolean localEnable) {
        renderer.getSceneBase().getMapAnnotationManager().setAnnotationLocalMode(localEnable);
    }

    public void setDrawPriority(RoadRegulation.MapStyle style) {
        renderer.getSceneBase().getMapTileManager().setMapDrawPriority(style);
        NTMapAnnotationManager annotationManager = renderer.getSceneBase().getMapAnnotationManager();
        if (annotationManager != null) {
            annotationManager.setMapDrawPriority(style);
        }
    }

    /**
     * This and the annotation setters below do nothing when the scene has no annotation manager.
     */
    public void setExternalTypeface(Typeface typeface) {
        NTMapAnnotationManager annotationManager = renderer.getSceneBase().getMapAnnotationManager();
        if (annotationManager != null) {
            annotationManager.setExternalCharTypeface(typeface);
        }
    }

    public void setStringRatio(float ratio) {
        NTMapAnnotationManager annotationManager = renderer.getSceneBase().getMapAnnotationManager();
        if (annotationManager != null) {
            annotationManager.changeStringRatio(ratio);
        }
    }

    public void setAnnotationAnimationEnabled(boolean enabled) {
        NTMapAnnotationManager annotationManager = renderer.getSceneBase().getMapAnnotationManager();
        if (annotationManager != null) {
            annotationManager.setAnnotationAnimationEnabled(enabled);
        }
    }

    /**
     * The elevation and rainfall setters likewise do nothing when their manager is null.
     */
    public void setElevationCondition(NTElevationCondition condition) {
        NTElevationManager elevationManager = renderer.getSceneBase().getElevationManager();
        if (elevationManager != null) {
            elevationManager.setElevationCondition(condition);
        }
    }

    public void setRainfallCondition(NTRainfallCondition condition) {
        NTRainfallManager rainfallManager = renderer.getSceneBase().getRainfallManager();
        if (rainfallManager != null) {
            rainfallManager.setCondition(condition);
        }
    }

    public void setRainfallTime(RoadRegulation.TimeOffset time) {
        NTRainfallManager rainfallManager = renderer.getSceneBase().getRainfallManager();
        if (rainfallManager != null) {
            rainfallManager.setDrawRainfallTime(time);
        }
    }

    public void setRainfallDate(Date date) {
        NTRainfallManager rainfallManager = renderer.getSceneBase().getRainfallManager();
        if (rainfallManager != null) {
            rainfallManager.setConvertDate(date);
        }
    }

    /**
     * Stops only animationManager; the tracking, center-offset and max-tilt animations in
     * animationRunner keep running.
     */
    public void cancelAnimations() {
        animationManager.stopAll();
    }

    /**
     * Cancels animationRunner's animations of the given type; setLocationMode uses this for
     * NORMAL_CENTER_OFFSET before recentering.
     */
    public void startMoveAnimation(AnimationType animationType) {
        animationRunner.cancelByType(animationType);
    }

    /**
     * Resets the camera and drops every callback still queued on the main handler, so no posted
     * listener runs after release.
     */
    public void release() {
        camera.resetCamera();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Advances the view and both animation containers before reading the flag, so values written
     * by this frame's animation steps are drawn in the same frame. On a redraw, the camera goes to
     * the scene and a snapshot goes to the completion listener. The flag is then cleared, and the
     * return value says whether this frame redrew.
     */
    public boolean drawFrame(long frameTime) {
        mapView.onFrameTick(frameTime);
        animationManager.update(frameTime);
        animationRunner.update(frameTime);
        boolean redrawn = needsRedraw;
        if (redrawn) {
            renderer.setViewport(camera.getCamera());
            if (completionListener != null) {
                // The snapshot is taken now, so the listener sees this frame's state even if the
                // camera moves before the runnable runs on the main looper.
                final PositionInfo cameraState = getCameraState();
                mainHandler.post(new Runnable() {
                    public void run() {
                        MapTouchListener current = MapController.this.completionListener;
                        if (current != null) {
                            current.onLocation(cameraState);
                        }
                    }
                });
            }
        }
        needsRedraw = false;
        return redrawn;
    }

    /**
     * Figures flagged as map notes go to their own layer; removeOverlay routes by the same flag so
     * a figure is removed from the layer it was added to.
     */
    public void addOverlay(Figure figure) {
        if (figure.isMapNoteOverlay()) {
            renderer.getMapNoteFigureLayer().addFigure(figure);
        } else {
            renderer.getFigureLayer().addFigure(figure);
        }
    }

    public void removeOverlay(Figure figure) {
        if (figure.isMapNoteOverlay()) {
            renderer.getMapNoteFigureLayer().removeFigure(figure);
        } else {
            renderer.getFigureLayer().removeFigure(figure);
        }
    }

    /**
     * Sets the route on the scene base's time layer.
     */
    public void addRouteOverlay(RouteOverlay routeOverlay) {
        renderer.getSceneBase().getTimeLayer().setRoute(routeOverlay);
    }

    public void removeRouteLayer(RouteOverlay routeLayer) {
        renderer.getRouteLayer().removeOverlay(routeLayer);
    }

    /**
     * The viewport adapter is registered before camera, trackingController and both animation
     * containers are assigned, and its methods read those fields only when they are called. The
     * option setters run after those fields exist, and needsRedraw is raised at the end so the
     * first frame draws.
     */
    public MapController(Context context, NTMapOptions options, MapControl mapView, MapScene renderer) {
        this.mapView = mapView;
        this.renderer = renderer;

        // A value of -1 means no blank tile resource, and the scene's label level is left as it
        // is.
        if (options.getBlankTileResId() != -1) {
            renderer.setLabelLevel(options.getBlankTileResId());
        }

        renderer.setEventHandler(new MapViewport() {
            @Override
            public float getMinZoomLevel() {
                return camera.getMinZoomLevel();
            }

            @Override
            public float getMaxZoomLevel() {
                return camera.getMaxZoomLevel();
            }

            @Override
            public void setMapListener(Animation2 animation2) {
                animationRunner.add(animation2);
            }

            @Override
            public boolean containsPoint(float x, float y) {
                // Accepts points inside [0, width) by [0, height) that are not in the sky
                // rectangle; on a 1080-wide view, x = 1080 is outside.
                if (!(x < 0.0f) && !(getViewWidth() <= x) && !(y < 0.0f) && !(getViewHeight() <= y)) {
                    return !isInSkyRange(x, y);
                }
                return false;
            }

            @Override
            public NTGeoLocation getCenter() {
                // Returns the tracking state's stored location, not the camera center.
                return trackingController.getState().getLocation();
            }

            @Override
            public void setPaletteSettings(RoadRegulation.DayNightMode dayNightMode, RoadRegulation.MapMode mapMode) {
                // The listener field is read on the main looper when the runnable runs, so a null
                // listener at that moment skips the callback.
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (markerListener != null) {
                            markerListener.onCameraChanged(dayNightMode, mapMode);
                        }
                    }
                });
            }

            @Override
            public PointF toLocalPoint(PointF phi) {
                return toGroundPoint(phi);
            }

            @Override
            public void refresh() {
                requestRedraw();
            }

            @Override
            public NTGeoLocation screenToGeo(PointF p) {
                return toWorldLocation(p);
            }

            @Override
            public PointF geoToScreen(NTGeoLocation theta) {
                return toScreenPoint(theta);
            }
        });

        camera = new MapCameraController(context, options);
        trackingController = new CameraConfig(context);
        animationManager = new AnimationGroup();
        animationRunner = new AnimationManager();

        setLocalMode2(options.getMapLocalMode());
        setAnnotationLocalMode2(options.getAnnotationLocalMode());
        setDrawPriority(options.getMapDrawPriority());
        setExternalTypeface(options.getExternalCharTypeface());
        setPalette(options.getPaletteType(), options.getDayNightMode());
        setPaletteRefreshStyle2(options.getPaletteRefreshStyle());
        setSkyCondition(options.getSkyCondition());
        setSnowCoverResources(options.getSnowCoverResources());
        setScaleVisible(options.isScaleVisible());
        setBuildingVisible(options.isBuildingVisible());
        setLandmark3DVisible(options.isLandmark3DVisible());
        setIndoorVisible(options.isIndoorVisible());
        setRoadVisible(options.isRoadVisible());
        setScaleGravity(options.getScaleGravity());
        setScaleOffset(options.getScaleOffset());

        // TextUtils.isEmpty treats null and "" alike, so neither one changes the custom palette
        // name.
        if (!TextUtils.isEmpty(options.getCustomPaletteName())) {
            setCustomPaletteName2(options.getCustomPaletteName());
        }

        // The tracking mode is set directly, without setLocationMode's gesture stop, recentering
        // or listener notification.
        trackingController.setScrollMode(options.getTrackingMode());

        // The initial tracking request holds only the configured center location.
        LocationRequest2.LocationRequestBuilder builder = LocationRequest2.builder();
        builder.setLocation(options.getCenterLocation());
        trackingController.applyState(builder.build());

        needsRedraw = true;
    }

}
