/*
 * Two-level distance classification: NEAR or FAR.
 */
package app.nav.location.proximity;

public enum ProximityLevel {
    NEAR,
    FAR
}
