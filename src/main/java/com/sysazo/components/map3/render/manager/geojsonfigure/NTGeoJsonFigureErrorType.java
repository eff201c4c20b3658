package com.sysazo.components.map3.render.manager.geojsonfigure;

/**
 * Why a GeoJSON figure could not be built, as reported to the figure listener's onFailure.
 */
public enum NTGeoJsonFigureErrorType {
    /** The GeoJSON text is empty. */
    EMPTY_DATA,
    /** The GeoJSON text is not valid JSON. */
    INVALID_SYNTAX,
    /** The root has no "features" key. */
    MISSING_FEATURES_KEY,
    /** The "features" list is empty. */
    NO_FEATURES,
    /** Any other parse failure. */
    UNKNOWN
}
