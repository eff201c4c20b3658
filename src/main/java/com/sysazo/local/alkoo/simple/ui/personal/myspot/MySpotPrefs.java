/*
 * Stores the home and office spots in one preferences file, each as an integer latitude and
 * longitude in milliseconds plus a display name, under keys taken from SpotType. Callers save,
 * read, test and clear a spot by its type. buildReferencesJson turns whatever is stored into a
 * JSON list of reference models.
 */
package com.sysazo.local.alkoo.simple.ui.personal.myspot;

import android.content.Context;

import app.common.PreferenceUtils;

import com.google.gson.Gson;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.net.entity.common.CoordinateModel;
import com.sysazo.net.entity.record.detail.RecordDetailReferenceModel;

import java.util.ArrayList;
import java.util.List;

public class MySpotPrefs {

    private static final String PREF_NAME = "personal_data_pref_name";

    /**
     * Home is added before office, each tagged "home" or "office" and carrying its name and
     * coordinates; the method returns null, not an empty JSON list, when neither spot has a
     * location.
     */
    public static String buildReferencesJson(Context context) {
        List<RecordDetailReferenceModel> references = new ArrayList<>();
        SpotType type = SpotType.HOME;
        NTGeoLocation geo = getLocation(context, type);
        if (geo != null) {
            CoordinateModel coordinate = new CoordinateModel(geo.getLatitude(), geo.getLongitude());
            RecordDetailReferenceModel model = new RecordDetailReferenceModel(getName(context, type), coordinate, "home");
            references.add(model);
        }

        type = SpotType.OFFICE;
        geo = getLocation(context, type);
        if (geo != null) {
            CoordinateModel coordinate = new CoordinateModel(geo.getLatitude(), geo.getLongitude());
            RecordDetailReferenceModel model = new RecordDetailReferenceModel(getName(context, type), coordinate, "office");
            references.add(model);
        }

        return references.isEmpty() ? null : new Gson().toJson(references);
    }

    public static void saveSpot(Context context, SpotType type, NTGeoLocation location, String name) {
        // Written as three separate entries; a spot counts as present by its coordinates alone,
        // and getName falls back to a default when the name key is absent.
        PreferenceUtils.putInt(context, PREF_NAME, type.latKey, location.getLatitudeMillSec());
        PreferenceUtils.putInt(context, PREF_NAME, type.lonKey, location.getLongitudeMillSec());
        PreferenceUtils.putString(context, PREF_NAME, type.nameKey, name);
    }

    public static boolean hasAnySpot(Context context) {
        return hasLocation(context, SpotType.HOME) || hasLocation(context, SpotType.OFFICE);
    }

    private static boolean hasLocation(Context context, SpotType type) {
        return getLocation(context, type) != null;
    }

    public static NTGeoLocation getLocation(Context context, SpotType type) {
        // Missing keys read as -1; existValue decides whether the pair counts as a location, and
        // null is returned when it does not.
        final int latitude = PreferenceUtils.getInt(context, PREF_NAME, type.latKey, -1);
        final int longitude = PreferenceUtils.getInt(context, PREF_NAME, type.lonKey, -1);
        final NTGeoLocation location = new NTGeoLocation(latitude, longitude);
        return location.existValue() ? location : null;
    }

    public static String getName(Context context, SpotType type) {
        final String name = PreferenceUtils.getString(context, PREF_NAME, type.nameKey, null);
        // An unset name yields the spot's default name from resources, so callers never receive
        // null.
        return name == null ? context.getString(type.nameRes) : name;
    }

    public static void clearSpot(Context context, SpotType type) {
        // Removing all three keys returns the spot to its unset state, so getLocation and getName
        // fall back to their defaults.
        PreferenceUtils.removePreference(context, PREF_NAME, type.latKey);
        PreferenceUtils.removePreference(context, PREF_NAME, type.lonKey);
        PreferenceUtils.removePreference(context, PREF_NAME, type.nameKey);
    }

}
