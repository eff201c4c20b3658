/*
 * Holds the opaque fill, border and shadow colors for search-result routes; only BASE also gets
 * arrows from RouteLayerFactory.
 */
package app.map.nav.route;

public enum RouteStyle {
    BASE(0xFF007D3E, 0xFF00B058, 0xFF00B058),
    DISABLE(0xFF929292, 0xFFCFCFCF, 0xFFCFCFCF);

    public final int fillColor;
    public final int borderColor;
    public final int shadowColor;

    RouteStyle(int fillColor, int borderColor, int shadowColor) {
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.shadowColor = shadowColor;
    }
}
