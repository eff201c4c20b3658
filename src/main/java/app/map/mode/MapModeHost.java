/*
 * Marker interface with no members; MapModeController implements it and passes itself to each
 * mode's constructor.
 */
package app.map.mode;

public interface MapModeHost {
}
