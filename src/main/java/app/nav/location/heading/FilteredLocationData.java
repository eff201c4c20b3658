/*
 * A LocationData whose getBearing reports the smoothed heading, while speed, accuracy, status and
 * time stay those of the raw sample.
 */
package app.nav.location.heading;

public class FilteredLocationData extends LocationData {
    private final float filteredBearing;

    public FilteredLocationData(float bearing, float speed, float accuracy, int status, long time, float filteredBearing) {
        super(bearing, speed, accuracy, status, time);
        this.filteredBearing = filteredBearing;
    }

    @Override
    public float getBearing() {
        return filteredBearing;
    }
}
