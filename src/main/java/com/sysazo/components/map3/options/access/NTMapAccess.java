/*
 * Defines the base for map access settings: one factory method per kind of map data, each
 * returning a loader interface. Every factory here returns null, so a kind of data is available
 * only when a subclass overrides the matching method, as NTOfflineMapAccess and
 * NTOfflineStorageMapAccess do for the map, palette and annotation loaders. The Android Context
 * given at construction is stored for subclasses to pass into the loaders they create. Callers
 * must check each result for null before use.
 */
package com.sysazo.components.map3.options.access;

import android.content.Context;

import com.sysazo.components.map3.options.access.loader.INTAdministrativeCodeLoader;
import com.sysazo.components.map3.options.access.loader.INTAdministrativePolygonLoader;
import com.sysazo.components.map3.options.access.loader.INTBusRouteLoader;
import com.sysazo.components.map3.options.access.loader.INTBrasaTecLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteInfoLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteShapeLoader;
import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTElevationLoader;
import com.sysazo.components.map3.options.access.loader.INTHolidayLoader;
import com.sysazo.components.map3.options.access.loader.INTLandmark3DLoader;
import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.INTMapCaptureLoader;
import com.sysazo.components.map3.options.access.loader.INTMapIconLoader;
import com.sysazo.components.map3.options.access.loader.INTMapIndoorLoader;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.INTMapMarsConfigLoader;
import com.sysazo.components.map3.options.access.loader.INTMapSatelliteLoader;
import com.sysazo.components.map3.options.access.loader.INTMapSpotLoader;
import com.sysazo.components.map3.options.access.loader.INTQuadeTixLoader;
import com.sysazo.components.map3.options.access.loader.INTOpenedRoadLoader;
import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.INTPollenLoader;
import com.sysazo.components.map3.options.access.loader.INTRainfallLoader;
import com.sysazo.components.map3.options.access.loader.INTRoadRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTSnowCoverLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficCongestionLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficFineLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTTyphoonLoader;

/**
 * 地図のアクセスに関するパラメータを保持するクラスです。
 * 用途に合わせて以下の生成を行ってください。
 * {@link NTOfflineMapAccess}
 */
public abstract class NTMapAccess {

    /**
     * Set once by the constructor and read by subclasses when they build loaders; the base class
     * itself never uses it and does not check it for null.
     */
    protected Context mContext;

    /**
     * Protected, so an instance exists only through a subclass such as the offline variants, whose
     * build() rejects a null context before reaching this constructor.
     */
    protected NTMapAccess(Context context) {
        mContext = context;
    }

    // Creator.
    public INTMapLoader createMapLoader() {
        // Null is the default for every creator in this class and means this access supplies no
        // loader of that kind; a subclass overrides only the creators it supports and leaves the
        // rest returning null.
        return null;
    }

    public INTMapIconLoader createMapIconLoader() {
        return null;
    }

    public INTMapAnnotationLoader createMapAnnotationLoader() {
        return null;
    }

    public INTPaletteLoader createPaletteLoader() {
        return null;
    }

    public INTMapSatelliteLoader createSatelliteLoader() {
        return null;
    }

    public INTMapIndoorLoader createIndoorLoader() {
        return null;
    }

    @Deprecated
    public INTTrafficLoader createTrafficLoader() {
        return null;
    }

    public INTTrafficCongestionLoader createTrafficCongestionLoader() {
        return null;
    }

    public INTTrafficFineLoader createTrafficFineLoader() {
        return null;
    }

    public INTTrafficRegulationLoader createTrafficRegulationLoader() {
        return null;
    }

    public INTDefinedRegulationLoader createDefinedRegulationLoader() {
        return null;
    }

    public INTRoadRegulationLoader createRoadRegulationLoader() {
        return null;
    }

    public INTAdministrativeCodeLoader createAdministrativeCodeLoader() {
        return null;
    }

    public INTAdministrativePolygonLoader createAdministrativePolygonLoader() {
        return null;
    }

    public INTLandmark3DLoader createLandmark3DLoader() {
        return null;
    }

    public INTElevationLoader createElevationLoader() {
        return null;
    }

    public INTBrasaTecLoader createBrasaTecLoader() {
        return null;
    }

    public INTRainfallLoader createRainfallLoader() {
        return null;
    }

    public INTPollenLoader createPollenLoader() {
        return null;
    }

    public INTTyphoonLoader createTyphoonLoader() {
        return null;
    }

    public INTSnowCoverLoader createSnowCoverLoader() {
        return null;
    }

    public INTMapCaptureLoader createMapCaptureLoader() {
        return null;
    }

    public INTMapMarsConfigLoader createMapMarsConfigLoader() {
        return null;
    }

    public INTMapSpotLoader createMapSpotLoader() {
        return null;
    }

    public INTBusRouteLoader createBusRouteLoader() {
        return null;
    }

    public INTHolidayLoader createHolidayLoader() {
        return null;
    }

    public INTOpenedRoadLoader createOpenedRoadLoader() {
        return null;
    }

    public INTCustomizedRouteInfoLoader createCustomizedRouteInfoLoader() {
        return null;
    }

    public INTCustomizedRouteShapeLoader createCustomizedRouteShapeLoader() {
        return null;
    }

    /**
     * A new data kind follows the same pattern: a method returning its loader interface with null
     * as the default, so existing subclasses keep compiling and report that kind as unavailable.
     */
    public INTQuadeTixLoader createQuadeTixLoader() {
        return null;
    }
}
