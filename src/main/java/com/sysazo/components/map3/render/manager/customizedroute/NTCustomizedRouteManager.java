/*
 * GL manager for customized routes that keeps the info loader and the shape loader given at
 * construction. The host goes to the base class, and init does no setup of its own.
 */
package com.sysazo.components.map3.render.manager.customizedroute;

import app.map.host.MapLayerHost;

import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteInfoLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteShapeLoader;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

/**
 * Manager of the customized routes, holding their info and shape loaders (created only when both
 * loaders exist).
 * MapLayerHost creates it and runs it through the shared manager lifecycle.
 */
public class NTCustomizedRouteManager extends NTAbstractGLManager {

    private final INTCustomizedRouteInfoLoader mInfoLoader;
    /**
     * Both loaders are final, so they cannot change after construction. Using a different pair
     * means creating a new manager.
     */
    private final INTCustomizedRouteShapeLoader mShapeLoader;

    public NTCustomizedRouteManager(MapLayerHost host, INTCustomizedRouteInfoLoader infoLoader,
                                    INTCustomizedRouteShapeLoader shapeLoader) {
        super(host);
        mInfoLoader = infoLoader;
        mShapeLoader = shapeLoader;
    }

    @Override
    public void init() {
    }
}
