/*
 * Snapshot of one location sample's bearing, speed, accuracy, status and timestamp. The heading
 * filter reads it, and HeadingUpdater copies its values into FilteredLocationData.
 */
package app.nav.location.heading;

public class LocationData implements Cloneable {
    private final float bearing;
    private final float speed;
    private final float accuracy;
    private final int status;
    private long time = 0;

    public LocationData(float bearing, float speed, float accuracy, int status, long time) {
        this.accuracy = accuracy;
        this.speed = speed;
        this.bearing = bearing;
        this.status = status;
        this.time = time;
    }

    /**
     * Makes a shallow field copy through Object.clone. Because the class implements Cloneable, the
     * catch is not reached in practice; if it were, the method would return null.
     */
    @Override
    public LocationData clone() {
        LocationData cloned = null;

        try {
            cloned = (LocationData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return cloned;
    }

    public int getStatus() {
        return status;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }
}
