/*
 * Reads and writes the map settings under the "map" preference name through PreferenceUtils, with
 * one getter per setting that returns a default when nothing is stored. A single cached instance
 * is shared by every caller. The default position is kept as text, "latitude,longitude" from
 * getLatitudeMillSec and getLongitudeMillSec. getDefaultPosition clears that value when it cannot
 * be parsed.
 */
package app.map.prefs;

import android.content.Context;
import android.text.TextUtils;

import app.common.PreferenceUtils;
import app.common.StepConverter;
import app.map.nav.MapDefaults;
import app.map.nav.TextScale;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;

/**
 * Preferences for map module.
 */
public class MapPreferences {
    private static MapPreferences instance;

    private final Context context;

    private MapPreferences(Context context) {
        this.context = context;
    }

    /**
     * The first call fixes the stored context and later arguments are ignored; the application
     * context is kept rather than the caller's own.
     */
    public static MapPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new MapPreferences(context.getApplicationContext());
        }

        return instance;
    }

    public NTGeoLocation getDefaultPosition() {

        String defaultPosition = PreferenceUtils.getString(context, "map", "map_default_position", null);

        // Both null (no stored value) and an empty string fall back to
        // MapDefaults.defaultLocation.
        if (TextUtils.isEmpty(defaultPosition)) {
            return MapDefaults.defaultLocation;
        } else {
            try {
                // Only the first two fields are read, so "10,20,30" gives (10, 20). "10," splits
                // to a single element, so tmp[1] throws.
                final String[] tmp = defaultPosition.split(",");
                NTGeoLocation geoLocation = new NTGeoLocation(
                        Integer.parseInt(tmp[0]),
                        Integer.parseInt(tmp[1])
                );
                return geoLocation;
            } catch (Exception e) {
                // Any parse failure, such as a non-numeric field, deletes the stored value, so
                // later calls return the default without retrying it.
                PreferenceUtils.removePreference(context, "map", "map_default_position");
                return MapDefaults.defaultLocation;
            }
        }
    }

    public String getFontSize() {
        return PreferenceUtils.getString(context, "map", "map_font_size", TextScale.MEDIUM.key);
    }

    public boolean isNorthUp() {
        return PreferenceUtils.getBoolean(context, "map", "map_north_up", true);
    }

    public float getWalkRange() {
        // Computed on every call, even when a walk range is stored: the user's target step count
        // converted to kilometres.
        float defaultWalkRange = StepConverter.stepsToKilometers(
                context,
                new PersonalPreferences(context).getTargetStep()
        );
        return PreferenceUtils.getFloat(context, "map", "map_walk_range", defaultWalkRange);
    }

    public boolean isBuildingVisible() {
        return PreferenceUtils.getBoolean(context, "map", "map_building", true);
    }

    public boolean isScrollCursorVisible() {
        return PreferenceUtils.getBoolean(context, "map", "map_scroll_cursor", true);
    }

    public boolean isSkyViewEnabled() {
        return PreferenceUtils.getBoolean(context, "map", "map_skyview", false);
    }

    public boolean isZoomControllerVisible() {
        return PreferenceUtils.getBoolean(context, "map", "map_zoom_controller", true);
    }

    public void setBuildingVisible(boolean isBuildingVisible) {
        PreferenceUtils.putBoolean(context, "map", "map_building", isBuildingVisible);
    }

    public void setDefaultPosition(NTGeoLocation geolocation) {
        // Written in the same comma form that getDefaultPosition parses back with
        // Integer.parseInt.
        String defaultPosition = geolocation.getLatitudeMillSec() + "," + geolocation.getLongitudeMillSec();
        PreferenceUtils.putString(context, "map", "map_default_position", defaultPosition);
    }

    public void setFontSize(String fontSize) {
        PreferenceUtils.putString(context, "map", "map_font_size", fontSize);
    }

    public void setScrollCursorVisible(boolean isVisible) {
        PreferenceUtils.putBoolean(context, "map", "map_scroll_cursor", isVisible);
    }

    public void setZoomControllerVisible(boolean isVisible) {
        PreferenceUtils.putBoolean(context, "map", "map_zoom_controller", isVisible);
    }

}
