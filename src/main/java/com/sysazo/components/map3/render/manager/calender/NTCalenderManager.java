/*
 * GL manager for the holiday calendar that keeps the holiday loader given at construction. The
 * host goes to the base class, and init does no work of its own.
 */
package com.sysazo.components.map3.render.manager.calender;

import app.map.host.MapLayerHost;

import com.sysazo.components.map3.options.access.loader.INTHolidayLoader;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;

/**
 * Manager of the holiday calendar, holding its loader (created only when the loader exists).
 * MapLayerHost creates it and runs it through the shared manager lifecycle.
 */
public class NTCalenderManager extends NTAbstractGLManager {

    private final INTHolidayLoader mLoader;

    public NTCalenderManager(MapLayerHost host, INTHolidayLoader loader) {
        super(host);
        mLoader = loader;
    }

    @Override
    public void init() {
    }
}
