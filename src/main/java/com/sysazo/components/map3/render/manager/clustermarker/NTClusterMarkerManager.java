/*
 * GL manager for cluster markers that needs only the host, which it passes to the base class. init
 * adds no setup.
 */
package com.sysazo.components.map3.render.manager.clustermarker;

import app.map.host.MapLayerHost;

import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

/**
 * Manager of the cluster markers; it takes no loader, so it is always created.
 * MapLayerHost creates it and runs it through the shared manager lifecycle.
 */
public class NTClusterMarkerManager extends NTAbstractGLManager {

    public NTClusterMarkerManager(MapLayerHost host) {
        super(host);
    }

    @Override
    public void init() {
    }
}
