/*
 * Listens to the rotation vector sensor and reports each reading to a single OrientationListener
 * as an azimuth and a pitch in degrees. Each event becomes a rotation matrix, which is remapped so
 * that the device's Z axis serves as the new Y axis, as for a device held upright, and is then
 * turned into orientation angles. start and stop bracket sensor registration, and the active flag
 * makes a repeated start or stop return false.
 */
package com.sysazo.components.mobilevision.ar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

final class RotationVectorSensor {

    interface OrientationListener {

        void onOrientationChanged(ArSensorData sensorData);

    }

    private final SensorManager sensorManager;
    private Sensor rotationSensor;
    private OrientationListener listener;
    private boolean active;
    /**
     * Work arrays that every event reuses, so the matrices are not reallocated for each reading.
     */
    private float[] rotationMatrix = new float[9];
    private float[] remappedMatrix = new float[9];
    private float[] orientation = new float[3];

    private final SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {

            switch (event.sensor.getType()) {
                case Sensor.TYPE_ROTATION_VECTOR:
                    final float[] values = event.values.clone();
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, values);
                    SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedMatrix);
                    SensorManager.getOrientation(remappedMatrix, orientation);

                    ArSensorData sensorData = new ArSensorData(
                            normalizeAzimuth(orientation[0]),
                            (float) Math.toDegrees(orientation[1]));

                    listener.onOrientationChanged(sensorData);
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };

    RotationVectorSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // May be null on a device without the sensor; the failure surfaces in startListening, not
        // here.
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    /**
     * Converts radians to degrees and moves negative values into the positive range, so -90
     * becomes 270 and results fall between 0 and 360.
     */
    private float normalizeAzimuth(float azimuth) {
        float degree = (float) Math.toDegrees(azimuth);
        return degree < 0 ? degree + 360 : degree;
    }

    synchronized boolean start(OrientationListener listener) {
        return startListening(listener, SensorManager.SENSOR_DELAY_GAME);
    }

    synchronized boolean startListening(OrientationListener listener, int interval) {
        if (active) {
            return false;
        }

        if (rotationSensor == null) {
            // The check comes after the active test, so on an unsupported device every start
            // attempt throws and the sensor never becomes active.
            throw new UnsupportedOperationException("Device is not supported rotation vector sensor.");
        }

        active = true;
        this.listener = listener;
        sensorManager.registerListener(
                sensorListener,
                rotationSensor,
                interval);

        return true;
    }

    synchronized boolean stop() {
        if (!active) {
            return false;
        }
        active = false;
        listener = null;
        sensorManager.unregisterListener(sensorListener);
        return true;
    }

}
