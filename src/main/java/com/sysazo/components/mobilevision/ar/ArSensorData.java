/*
 * Carries azimuth and pitch, which AR code reads to orient the view. The values never change after
 * construction, and toString formats both for logging.
 */
package com.sysazo.components.mobilevision.ar;

/**
 * AR の向きに必要なデータ
 */
final class ArSensorData {
    private float azimuth;
    private float pitch;

    ArSensorData(float azimuth, float pitch) {
        this.azimuth = azimuth;
        this.pitch = pitch;
    }

    public final float getAzimuth() {
        return azimuth;
    }

    public final float getPitch() {
        return pitch;
    }

    @Override
    public String toString() {
        return String.format("NTArSensorData : Azimuth : %f, Pitch : %f", azimuth, pitch);
    }
}
