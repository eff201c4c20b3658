/*
 * Tags that host.dispatchEvent receives to tell palette-mode intents apart from route updates.
 */
package map.view.overlay;

public enum OverlayType {
    PALETTE, ROUTE
}
