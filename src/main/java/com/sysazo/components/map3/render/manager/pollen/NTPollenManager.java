/*
 * Keeps a pollen loader for a GL manager built on NTAbstractGLManager; the constructor hands the
 * map host to the base class and stores the loader as given.
 */
package com.sysazo.components.map3.render.manager.pollen;

import app.map.host.MapLayerHost;

import com.sysazo.components.map3.options.access.loader.INTPollenLoader;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

/**
 * Manager of the pollen data, holding its loader (created only when the loader exists).
 * MapLayerHost creates it and runs it through the shared manager lifecycle.
 */
public class NTPollenManager extends NTAbstractGLManager {

    private final INTPollenLoader mLoader;

    public NTPollenManager(MapLayerHost host, INTPollenLoader loader) {
        super(host);
        mLoader = loader;
    }

    @Override
    public void init() {
    }
}
