/*
 * A package-private GeoJSON feature holding a geometry and a property object; datum conversion is
 * delegated to the geometry, which rewrites its coordinates in place.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * A GeoJSON feature of a public transport route: its geometry and its property.
 */
class NTGjFeature {

    private NTGjGeometry geometry;

    private NTGjProperty properties;

    NTGjFeature() {
    }

    NTGjGeometry getGeometry() {
        return geometry;
    }

    void setGeometry(NTGjGeometry geometry) {
        this.geometry = geometry;
    }

    void setProperty(NTGjProperty property) {
        this.properties = property;
    }

    /**
     * A feature without geometry has nothing to convert.
     */
    void changeDatumToTokyo(NTGeoLocation tempLocation) {
        if (geometry != null) {
            // The same scratch location is passed on, so a whole feature converts without
            // allocating a new location per point.
            geometry.changeDatumToTokyo(tempLocation);
        }
    }
}
