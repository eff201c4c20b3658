/*
 * Contract for a map host that mirrors the fragment-style lifecycle (create, start, resume, pause,
 * stop, destroy) and state saving. It builds its map from options through setupMap and exposes a
 * controller and an overlay layer.
 */
package app.render.gl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.map.view.MapViewController;

import com.sysazo.components.map3.options.NTMapOptions;

public interface MapContainer {

    void start();

    void stop();

    void addOverlayView(View view);

    boolean isMapReady();

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    void onSaveState(Bundle outState);

    MapViewController getMap();

    void setupMap(NTMapOptions options);

    void onDestroy();

    void onLowMemory();

    void onPause();

    void onResume();

}
