/*
 * Keeps a quad-tile figure loader for a GL manager built on NTAbstractGLManager; the constructor
 * hands the map host to the base class and stores the loader in a final field, fixed for the
 * manager's life.
 */
package com.sysazo.components.map3.render.manager.quadetix;

import app.map.host.MapLayerHost;

import com.sysazo.components.map3.options.access.loader.INTQuadeTixLoader;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

/**
 * Manager of the quad-tile figures, holding their loader (created only when the loader exists).
 * MapLayerHost creates it and runs it through the shared manager lifecycle.
 */
public class NTQuadeTixManager extends NTAbstractGLManager {

    private final INTQuadeTixLoader mLoader;

    public NTQuadeTixManager(MapLayerHost host, INTQuadeTixLoader loader) {
        super(host);
        mLoader = loader;
    }

    @Override
    public void init() {
    }
}
