/*
 * Extends MapFragment2 so that, the first time onActivityCreated runs, it builds one
 * MapHostContext from the host activity and a MapControl, MapPinController and RouteController
 * that all share it. It then calls the context's own onActivityCreated. After that, the start,
 * resume, pause, stop, destroy and configuration-change callbacks are forwarded to the host
 * context, which ties its lifecycle to the fragment's.
 */
package com.sysazo.local.alkoo.simple.ui.map.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.map.nav.MapHostContext;
import app.mapcontrol.MapControl;
import app.mapcontrol.MapPinController;
import app.mapcontrol.RouteController;
import app.map.view.MapFragment2;

public class MapFragment extends MapFragment2
{
    /**
     * Shared by the three controllers below; it stays null until onActivityCreated, so the getters
     * return null before then.
     */
    private MapHostContext mapController;

    private MapControl mapOverlay;

    private MapPinController mapMarkers;

    private RouteController mapCamera;


    public MapHostContext getMapHostContext()
    {
        return mapController;
    }

    public MapControl getMapOverlay()
    {
        return mapOverlay;
    }

    public MapPinController getMapMarkers()
    {
        return mapMarkers;
    }

    public RouteController getMapCamera()
    {
        return mapCamera;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The guard keeps one context per fragment instance, so a repeated onActivityCreated
        // reuses the existing objects.
        if (mapController == null)
        {
            mapController = new MapHostContext(getActivity());
            mapOverlay = new MapControl(mapController);
            mapMarkers = new MapPinController(mapController);
            mapCamera = new RouteController(mapController);

            // Called after all three controllers exist, so each of them already holds the context
            // when it runs.
            mapController.onActivityCreated();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // The only forward with a null check; the others assume onActivityCreated has already run.
        if (mapController != null)
        {
            mapController.onConfigurationChanged(newConfig);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        mapController.onDestroy();

        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mapController.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mapController.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        mapController.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        mapController.onStop();
    }
}
