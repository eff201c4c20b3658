/*
 * Ties the typhoon loader to a map layer host through the base GL manager.
 */
package com.sysazo.components.map3.render.manager.typhoon;

import app.map.host.MapLayerHost;

import com.sysazo.components.map3.options.access.loader.INTTyphoonLoader;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

/**
 * Manager of the typhoon data, holding its loader (created only when the loader exists).
 * MapLayerHost creates it and runs it through the shared manager lifecycle.
 */
public class NTTyphoonManager extends NTAbstractGLManager {

    /**
     * Assigned once in the constructor and never replaced for the manager's lifetime.
     */
    private final INTTyphoonLoader mLoader;

    public NTTyphoonManager(MapLayerHost host, INTTyphoonLoader loader) {
        super(host);
        mLoader = loader;
    }

    @Override
    public void init() {
    }
}
