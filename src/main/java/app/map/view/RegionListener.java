/*
 * Callback receiving a region's name together with its NTGeoRect bounding box.
 */
package app.map.view;

import com.sysazo.components.common.location.NTGeoRect;

public interface RegionListener {
    void onRegion(String name, NTGeoRect boundingBox);
}
