/*
 * Callback receiving the day/night theme and map mode after a camera change.
 */
package app.map.view;

import map.regulation.RoadRegulation.DayNightMode;
import map.regulation.RoadRegulation.MapMode;

public interface CameraListener {
    void onCameraChanged(DayNightMode theme, MapMode mode);
}
