/*
 * Converts between the coordinate types used by the app: CoordinateModel with lat/lon in degrees,
 * NTGeoLocation, and GeoPoint built from integer milliseconds of arc. It also measures the
 * distance between two NTGeoLocations and reports whether location permission is granted and
 * location services are on.
 */
package app.common;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.ui.route.model.GeoPoint;
import com.sysazo.net.entity.common.CoordinateModel;

import permissions.dispatcher.PermissionUtils;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

/**
 * ロケーション関連のユーティリティです.
 */
public class LocationUtil {

    public static CoordinateModel toCoordinateModel(final NTGeoLocation geoLocation) {
        return new CoordinateModel(geoLocation.getLatitude(), geoLocation.getLongitude());
    }

    /** ミリ秒を度に変換する */
    public static double millisToDegrees(final int millis) {
        // One degree is 3,600 seconds of 1,000 milliseconds each, 3.6E06 in all; 486,000,000 ms
        // gives 135.0 degrees.
        return (double) millis / 3.6E06;
    }

    public static GeoPoint toMillSecPointFromGeo(final NTGeoLocation location) {
        return new GeoPoint(location.getLatitudeMillSec(), location.getLongitudeMillSec());
    }

    public static GeoPoint toMillSecPointFromCoordinate(final CoordinateModel model) {
        return new GeoPoint(toMillSec(model.lat), toMillSec(model.lon));
    }

    public static int toMillSec(final double d) {
        // The cast truncates toward zero: 35.681236 degrees is 128,452,449.6 ms and becomes
        // 128,452,449. Up to 180 degrees, 648,000,000 ms, fits in an int.
        return (int) (d * 3.6E06);
    }


    public static NTGeoLocation toGeoLocation(@Nullable final GeoPoint point) {
        // A null point yields a no-argument NTGeoLocation rather than null, so
        // millSecPointsToGeoLocations never puts null in its list.
        if (point == null) {
            return new NTGeoLocation();
        }
        return new NTGeoLocation(point.getLatitude(), point.getLongitude());
    }

    public static NTGeoLocation toGeoLocationFromCoordinate(final CoordinateModel model) {
        return new NTGeoLocation(model.lat, model.lon);
    }

    /**
     * {@link CoordinateModel} のリストを {@link NTGeoLocation} のリストに変換する.
     */
    public static List<NTGeoLocation> coordinatesToGeoLocations(final List<CoordinateModel> models) {
        // Runs synchronously on the calling thread through toBlocking, keeping input order; toList
        // emits one list even for empty input, so single() returns an empty list instead of
        // failing.
        return Observable.from(models)
                .map(new Func1<CoordinateModel, NTGeoLocation>() {
                    @Override
                    public NTGeoLocation call(final CoordinateModel coordinateModel) {
                        return toGeoLocationFromCoordinate(coordinateModel);
                    }
                })
                .toList()
                .toBlocking()
                .single()
        ;
    }

    /**
     * {@link GeoPoint} のリストを {@link NTGeoLocation} のリストに変換する.
     */
    public static List<NTGeoLocation> millSecPointsToGeoLocations(final List<GeoPoint> millSecPoints) {
        return Observable.from(millSecPoints)
                .map(new Func1<GeoPoint, NTGeoLocation>() {
                    @Override
                    public NTGeoLocation call(final GeoPoint geoPoint) {
                        return toGeoLocation(geoPoint);
                    }
                })
                .toList()
                .toBlocking()
                .single()
        ;
    }


    /** 2つの座標間の距離(m)の計算 */
    @SuppressWarnings("unused")
    public static float distanceMeters(final NTGeoLocation location1, final NTGeoLocation location2) {
        // distanceBetween writes the distance in meters to index 0 and the initial and final
        // bearings to 1 and 2; only the distance is returned.
        final float[] distance = new float[]{0f, 0f, 0f};
        Location.distanceBetween(
                location1.getLatitude(), location1.getLongitude(),
                location2.getLatitude(), location2.getLongitude(),
                distance);
        return distance[0];
    }

    public static boolean hasFineLocationPermission(Context context) {
        // True only when both fine and coarse location are granted.
        return PermissionUtils.hasSelfPermissions(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isLocationEnabled(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Stays LOCATION_MODE_OFF when the setting cannot be read, so the method then returns
            // false.
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (final Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            // Battery-saving mode, which uses network location only, gives false; only the modes
            // that use GPS count as enabled.
            return locationMode == android.provider.Settings.Secure.LOCATION_MODE_SENSORS_ONLY ||
                    locationMode == android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        }
        final String locationProviders = android.provider.Settings.Secure.getString(
                context.getContentResolver(),
                android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED
        );
        // Before KitKat the allowed providers come as a comma-separated string, and containing gps
        // counts as enabled.
        return locationProviders.contains(LocationManager.GPS_PROVIDER);
    }
}
