/*
 * Abstract base for building a route's label strings from the camera, holding an enabled flag and
 * protected zoom, interval and distance settings for subclasses.
 */
package overlay.route;

import app.map.host.GLMapCamera;

public abstract class RouteLabelProvider {

    private boolean enabled = false;

    protected int zoomLevel = 15;

    protected int intervalCount = 3;
    protected int minDistance = 10000;



    public boolean isEnabled() {
        return enabled;
    }

    abstract String[] createLabels(final GLMapCamera camera);

}
