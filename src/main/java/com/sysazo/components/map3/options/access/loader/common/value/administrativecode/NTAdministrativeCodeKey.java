/*
 * Wraps a zoom level as a value key, so two keys with the same float zoom compare equal and hash
 * alike, as the mesh request parameter relies on.
 */
package com.sysazo.components.map3.options.access.loader.common.value.administrativecode;

/**
 * 行政図形コードのリクエストに使うキー.
 */
public class NTAdministrativeCodeKey {
    private float mZoomLevel;

    public NTAdministrativeCodeKey(float zoomLevel) {
        mZoomLevel = zoomLevel;
    }

    public float getZoomLevel() {
        return mZoomLevel;
    }

    @Override
    public int hashCode() {
        // Hashes the raw bit pattern of the zoom, so 15.0f gives the same int every time.
        return Float.floatToIntBits(mZoomLevel);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTAdministrativeCodeKey) {
            return equals((NTAdministrativeCodeKey) o);
        }
        return false;
    }

    private boolean equals(NTAdministrativeCodeKey other) {
        // Uses primitive float comparison, so 15.0f matches 15.0f but not 15.01f.
        return mZoomLevel == other.getZoomLevel();
    }

}
