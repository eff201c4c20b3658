/*
 * Wraps a lazily created MapView in a FrameLayout and forwards host lifecycle calls to it. Start
 * and resume state are tracked apart from the map, so calls made before setupMap are replayed on
 * the map once it is built. setupMap stacks the children in draw order: the map, a touch-blocking
 * layer, an almost transparent background layer, and the overlay layer on top.
 */
package app.render.gl;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.map.view.MapViewController;

import com.sysazo.components.map3.options.NTMapOptions;

/**
 * 地圖容器 View，內含地圖繪製層。
 */
public final class MapContainerView extends FrameLayout implements MapContainer {

    private boolean started = false;

    private boolean resumed = false;

    private FrameLayout overlayLayer;

    private FrameLayout backgroundLayer;

    /** 攔截 touch event 用，平時 visibility 設定為 GONE */
    private FrameLayout touchLayer;

    private MapView mapView;

    public MapContainerView(Context context) {
        this(context, null);
    }

    public MapContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        overlayLayer = new FrameLayout(getContext());
        backgroundLayer = new FrameLayout(getContext());
        touchLayer = new FrameLayout(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns this container itself as the content view.
        return this;
    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onSaveState(Bundle bundle) {

    }

    public void start() {
        if (mapView != null) {
            mapView.onStart();
        }
        started = true;
    }

    public void stop() {
        started = false;

        if (mapView != null) {
            mapView.onStop();
        }
    }

    /**
     * 在最上層加入覆蓋用的 View
     */
    public void addOverlayView(View view) {
        // Overlay views fill the top layer, which setupMap adds last, so they draw above the map.
        overlayLayer.addView(
                view,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isMapReady() {
        return mapView != null;
    }

    /**
     * Builds a new controller wrapper on every call; returns null until setupMap has run.
     */
    public MapViewController getMap() {
        if (mapView != null) {
            return new MapViewController(mapView.getMapController());
        } else {
            return null;
        }
    }

    public void setupMap(NTMapOptions mapOptions) {

        // -1 means the options carry no layout id to apply.
        if (mapOptions.getMapLayoutId() != -1) {
            setId(mapOptions.getMapLayoutId());
        }

        // This ARGB value has alpha 1 of 255, leaving the layer almost fully transparent.
        backgroundLayer.setBackgroundColor(0x01000000);
        touchLayer.setClickable(true);

        // The map receives the touch layer so it can show that layer to swallow touches while
        // touch input is disabled; the clickable flag set above lets the layer consume the events.
        mapView = new MapView(getContext(), mapOptions, touchLayer);
        addView(mapView);
        // -1 is MATCH_PARENT, so each layer covers the map.
        addView(touchLayer, new ViewGroup.LayoutParams(-1, -1));
        addView(backgroundLayer, new ViewGroup.LayoutParams(-1, -1));
        addView(overlayLayer, new ViewGroup.LayoutParams(-1, -1));

        if (started) {
            mapView.onStart();
        }
        if (resumed) {
            mapView.onResume();
        }
    }

    public void onDestroy() {
        if (mapView != null) {
            mapView.destroy();
        }
    }

    public void onPause() {
        resumed = false;

        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        resumed = true;
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (mapView != null) {
            mapView.setVisibility(visibility);
        }
    }

    public void dispose() {

    }

    public void onLowMemory() {

    }

}
