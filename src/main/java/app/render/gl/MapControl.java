package app.render.gl;

import app.map.view.MapViewController;

/**
 * Hooks the render side uses to drive gesture updates and report size and touch.
 */
public interface MapControl {

    void onFrameTick(long timeStamp);

    void stopGestures();

    void setOnMapLayoutListener(MapViewController.MapSizeListener listener);

    void setOnMapTouchListener(MapViewController.MapInputListener listener);

}
