/*
 * Map view operations: per-frame ticking, gesture cancellation, and size and touch listener
 * registration.
 */
package app.render.gl;

import app.map.view.MapInputListener;
import app.map.view.MapSizeListener;

public interface MapControl {

    void onFrameTick(long timeStamp);

    void stopGestures();

    void setOnMapLayoutListener(MapSizeListener listener);

    void setOnMapTouchListener(MapInputListener listener);

}
