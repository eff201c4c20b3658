/*
 * Hosts a map inside an Android support Fragment by forwarding each lifecycle callback to a nested
 * holder that owns the map container. The holder builds the container in onCreate, inflates its
 * view in onCreateView, and relays start, resume, pause, stop, save, low-memory and destroy calls.
 * Callers reach the map through getMapController, which caches the controller once the container
 * reports the map ready. They can configure the map with setMapOptions or layer extra views over
 * it with attachMapView.
 */
package app.map.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.render.gl.MapContainer;
import app.render.gl.MapContainerView;

import com.sysazo.components.map3.options.NTMapOptions;

public class MapFragment2 extends Fragment {

    private final MapViewHolder viewHolder = new MapViewHolder();

    private MapViewController mapCore;

    public void attachMapView(final View view) {
        viewHolder.attachView(view);
    }

    /**
     * Returns null while the map is not ready. The first non-null result is cached in mapCore, so
     * later calls return it without checking readiness again.
     */
    public MapViewController getMapController() {
        if (mapCore != null) {
            return mapCore;
        }

        if (!viewHolder.isMapReady()) {
            return null;
        }

        mapCore = viewHolder.getMap();
        return mapCore;
    }

    public void setMapOptions(final NTMapOptions options) {
        // Options take effect only if the map is not yet ready. The boolean from initMap is
        // dropped here.
        viewHolder.initMap(options);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity supplies the Context for the container. The container is built only on the
        // first call, but its onCreate is forwarded on every call.
        viewHolder.createMapIfNeeded(getActivity(), savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View mapView = viewHolder.createMapView(inflater, container, savedInstanceState);
        return mapView;
    }

    @Override
    public void onDestroy() {
        viewHolder.destroyMap();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        viewHolder.detachMapView();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        viewHolder.lowMemoryMap();
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        viewHolder.pauseMap();
        super.onPause();
    }

    @Override
    public void onResume() {
        // super runs first here and last in onPause, so the map resumes after the fragment does
        // and pauses before it does.
        super.onResume();
        viewHolder.resumeMap();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        viewHolder.saveMapState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        viewHolder.startMap();
    }

    @Override
    public void onStop() {
        viewHolder.stopMap();
        super.onStop();
    }

    /* package */
    static class MapViewHolder {

        /**
         * Null until createMapIfNeeded runs. Every other holder method dereferences it, so the
         * fragment's onCreate must come before any of them.
         */
        private MapContainer mapView;

        public void attachView(final View view) {
            mapView.addOverlayView(view);
        }

        public boolean initMap(final NTMapOptions options) {
            // Once the map is ready, setup is skipped and false is returned. For example, a second
            // initMap call after a successful setup changes nothing.
            if (mapView.isMapReady()) {
                return false;
            }
            mapView.setupMap(options);
            return true;
        }

        public MapViewController getMap() {
            return mapView.getMap();
        }

        public boolean isMapReady() {
            return mapView.isMapReady();
        }

        public void createMapIfNeeded(final Context context, final Bundle savedInstanceState) {
            if (mapView == null) {
                mapView = new MapContainerView(context);
            }
            mapView.onCreate(savedInstanceState);
        }

        public View createMapView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            return mapView.onCreateView(inflater, container, savedInstanceState);
        }

        public void destroyMap() {
            mapView.onDestroy();
        }

        public void detachMapView() {
            // Removes the container instance created in createMapIfNeeded from its parent
            // ViewGroup, then disposes it.
            MapContainerView container = (MapContainerView) mapView;
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.removeView(container);
            container.dispose();
        }

        public void lowMemoryMap() {
            mapView.onLowMemory();
        }

        public void pauseMap() {
            mapView.onPause();
        }

        public void resumeMap() {
            mapView.onResume();
        }

        public void saveMapState(final Bundle outState) {
            mapView.onSaveState(outState);
        }

        public void startMap() {
            mapView.start();
        }

        public void stopMap() {
            mapView.stop();
        }

    }

}
