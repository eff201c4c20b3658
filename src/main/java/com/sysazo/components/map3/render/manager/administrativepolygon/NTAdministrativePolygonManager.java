/*
 * GL manager for administrative polygons that keeps the loader given at construction for its whole
 * lifetime. The host goes to the base class, and init does no setup of its own.
 */
package com.sysazo.components.map3.render.manager.administrativepolygon;

import app.map.host.MapLayerHost;

import com.sysazo.components.map3.options.access.loader.INTAdministrativePolygonLoader;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

/**
 * Manager of the administrative polygons, holding their loader (created only when the loader exists).
 * MapLayerHost creates it and runs it through the shared manager lifecycle.
 */
public class NTAdministrativePolygonManager extends NTAbstractGLManager {

    private final INTAdministrativePolygonLoader mLoader;

    public NTAdministrativePolygonManager(MapLayerHost host, INTAdministrativePolygonLoader loader) {
        super(host);
        mLoader = loader;
    }

    @Override
    public void init() {
    }
}
