/*
 * Attaches weather information to the map layer host through the base GL manager, keeping no state
 * beyond what the base class holds.
 */
package com.sysazo.components.map3.render.manager.weather;

import app.map.host.MapLayerHost;

import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

/**
 * Manager of the weather information; it takes no loader, so it is always created.
 * MapLayerHost creates it and runs it through the shared manager lifecycle.
 */
public class NTWeatherInfoManager extends NTAbstractGLManager {

    public NTWeatherInfoManager(MapLayerHost host) {
        super(host);
    }

    @Override
    public void init() {
    }
}
