/*
 * Moves a geographic position from start to end and sends a newly built NTGeoLocation to the
 * listener on every frame.
 */
package app.animation;

import com.sysazo.components.common.location.NTGeoLocation;

public class LocationAnimation extends Animation2 {

    private NTGeoLocation start;
    private NTGeoLocation end;

    private LocationListener2 listener;

    public LocationAnimation(NTGeoLocation start, NTGeoLocation end) {
        // Holds its own NTGeoLocation objects built from the arguments instead of keeping the
        // caller's references.
        this.start = new NTGeoLocation(start);
        this.end = new NTGeoLocation(end);
    }

    @Override
    public boolean advance(long elapsed) {
        boolean finished;
        // A new object is built each frame and this class never touches it again, so a listener
        // may keep the one it receives.
        NTGeoLocation newGeoLocation = new NTGeoLocation();
        long totalDuration = duration;

        if (elapsed >= totalDuration) {
            newGeoLocation.set(end);
            finished = true;
        } else {
            if (interpolator != null) {
                double value = interpolator.interpolate(elapsed, totalDuration);
                // Latitude and longitude are interpolated independently by the same factor: from
                // (35, 139) to (36, 140), a factor of 0.5 gives (35.5, 139.5).
                newGeoLocation.set((end.getLatitude() - start.getLatitude()) * value + start.getLatitude(), (end.getLongitude() - start.getLongitude()) * value + start.getLongitude());
            } else {
                // デフォルト為の線形補間
                double valueRatio = (double) elapsed / totalDuration;
                newGeoLocation.set((end.getLatitude() - start.getLatitude()) * valueRatio + start.getLatitude(), (end.getLongitude() - start.getLongitude()) * valueRatio + start.getLongitude());
            }
            finished = false;
        }
        if (listener != null) {
            listener.onUpdate(newGeoLocation);
        }
        return finished;
    }

    public void setListener(LocationListener2 listener) {
        this.listener = listener;
    }

    public interface LocationListener2 {
        void onUpdate(NTGeoLocation location);
    }
}
