package app.map.view;

import map.layer2.PositionInfo;

/**
 * Callback that receives a PositionInfo for a touched location.
 */
public interface MapTouchListener {
    void onLocation(PositionInfo info);
}
