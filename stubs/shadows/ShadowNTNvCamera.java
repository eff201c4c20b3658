/*
 * Stand-in for the native map camera behind NTNvCamera's ndk* methods, whose library is not here:
 * a Robolectric shadow (registered in src/test/resources/robolectric.properties) that keeps the
 * camera's centre, so a screen reads back the place it moved the map to. Every other ndk* method
 * stays Robolectric's no-op (the renderer draws nothing).
 */
package shadows;

import android.graphics.Point;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The centre in milliseconds of arc, unset (-1, -1) until a location is set.
 */
@Implements(NTNvCamera.class)
public class ShadowNTNvCamera {

    private int longitude = -1;
    private int latitude = -1;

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
}
