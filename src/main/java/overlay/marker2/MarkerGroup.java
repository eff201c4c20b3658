/*
 * Plain named holder for a group's point markers and icon markers. The setters store the given
 * lists themselves, so later changes to those lists show through the getters.
 */
package overlay.marker2;

import java.util.List;

public class MarkerGroup {
    String name;
    List<PointMarker> markers;
    List<IconMarker> icons;

    public String getName() {
        return name;
    }

    public List<PointMarker> getMarkers() {
        return markers;
    }

    public List<IconMarker> getIcons() {
        return icons;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMarkers(List<PointMarker> markers) {
        this.markers = markers;
    }

    public void setIcons(List<IconMarker> icons) {
        this.icons = icons;
    }
}
