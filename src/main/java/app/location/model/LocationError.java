/*
 * Reasons a single GPS fix can fail, each passed to the host's onLocationError.
 */
package app.location.model;

public enum LocationError {
    NO_PERMISSION,
    GPS_DISABLED,
    TIMEOUT,
}
