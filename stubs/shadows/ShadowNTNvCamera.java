/*
 * Stand-in for the native map camera behind NTNvCamera's ndk* methods, whose library is not here:
 * a Robolectric shadow (registered in src/test/resources/robolectric.properties) that keeps the
 * camera's centre, so a screen reads back the place it moved the map to, and projects between
 * screen and map positions from that centre, the client size and the zoom it is given (a flat
 * Web Mercator map, north up), so a point picked on the map has coordinates. Every other ndk*
 * method stays Robolectric's no-op (the renderer draws nothing).
 */
package shadows;

import android.graphics.Point;
import android.graphics.PointF;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The centre in milliseconds of arc, unset (-1, -1) until a location is set; the client size in
 * pixels; the tile zoom level and tile size in pixels (256 until one is set).
 */
@Implements(NTNvCamera.class)
public class ShadowNTNvCamera {

    private static final double MILLISECONDS_PER_DEGREE = 3600000d;

    private int longitude = -1;
    private int latitude = -1;
    private float width;
    private float height;
    private float zoom;
    private int tileSize = 256;

    @Implementation
    protected boolean ndkSetLocation(long instance, int lon, int lat) {
        longitude = lon;
        latitude = lat;
        return true;
    }

    @Implementation
    protected boolean ndkGetLocation(long instance, Point result) {
        // The fields directly: NTGeoLocation overrides Point.set with latitude first.
        result.x = longitude;
        result.y = latitude;
        return true;
    }

    @Implementation
    protected boolean ndkSetClientSize(long instance, float width, float height) {
        this.width = width;
        this.height = height;
        return true;
    }

    @Implementation
    protected boolean ndkSetScaleInfoByTileZoomLevel(long instance, float zoomLevel, int scale) {
        zoom = zoomLevel;
        return true;
    }

    @Implementation
    protected boolean ndkSetTileSize(long instance, int size) {
        tileSize = size;
        return true;
    }

    /** The map position at a client pixel; false while the centre is unset. */
    @Implementation
    protected boolean ndkClientToWorld(long instance, float x, float y, Point result) {
        if (latitude == -1 && longitude == -1) {
            return false;
        }
        double worldX = worldX(longitude) + x - width / 2;
        double worldY = worldY(latitude) + y - height / 2;
        double mercator = Math.PI * (1 - 2 * worldY / worldSize());
        // The fields directly, longitude in x, as in ndkGetLocation.
        result.x = (int) Math.round((worldX / worldSize() - 0.5) * 360 * MILLISECONDS_PER_DEGREE);
        result.y = (int) Math.round(Math.toDegrees(Math.atan(Math.sinh(mercator))) * MILLISECONDS_PER_DEGREE);
        return true;
    }

    /** The client pixel of a map position; false while the centre is unset. */
    @Implementation
    protected boolean ndkWorldToClient(long instance, int lon, int lat, PointF result) {
        if (latitude == -1 && longitude == -1) {
            return false;
        }
        result.set((float) (worldX(lon) - worldX(longitude) + width / 2),
                (float) (worldY(lat) - worldY(latitude) + height / 2));
        return true;
    }

    /** The map's width in pixels at the zoom. */
    private double worldSize() {
        return tileSize * Math.pow(2, zoom);
    }

    private double worldX(int lon) {
        return (lon / MILLISECONDS_PER_DEGREE / 360 + 0.5) * worldSize();
    }

    private double worldY(int lat) {
        double radians = Math.toRadians(lat / MILLISECONDS_PER_DEGREE);
        return (1 - Math.log(Math.tan(radians) + 1 / Math.cos(radians)) / Math.PI) / 2 * worldSize();
    }
}
