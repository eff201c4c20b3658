/*
 * Callback that receives a FollowMode value from RoadRegulation.
 */
package app.map.view;

import map.regulation.RoadRegulation.FollowMode;

public interface MapModeListener {
    void onModeChanged(FollowMode mode);
}
