/*
 * Keeps a road regulation loader for a GL manager built on NTAbstractGLManager; the constructor
 * hands the map host to the base class and stores the loader in a final field, fixed for the
 * manager's life.
 */
package com.sysazo.components.map3.render.manager.roadregulation;

import app.map.host.MapLayerHost;

import com.sysazo.components.map3.options.access.loader.INTRoadRegulationLoader;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

/**
 * Manager of the road regulations, holding their loader (created only when the loader exists).
 * MapLayerHost creates it and runs it through the shared manager lifecycle.
 */
public class NTRoadRegulationManager extends NTAbstractGLManager {

    private final INTRoadRegulationLoader mLoader;

    public NTRoadRegulationManager(MapLayerHost host, INTRoadRegulationLoader loader) {
        super(host);
        mLoader = loader;
    }

    @Override
    public void init() {
    }
}
