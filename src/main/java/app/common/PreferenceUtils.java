/*
 * Reads and writes typed values in named private SharedPreferences files and in the app's default
 * file. Every write goes through edit() and apply(), and each call looks the file up again from
 * the Context instead of holding on to it.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.nav.settings.PreferenceKey;

/**
 * SharedPreferences のユーティリティです.
 * <p>
 * Most methods take the name of the preference file and a key. The "Default" methods use the
 * app's default preference file, keyed by the {@link PreferenceKey} name.
 */
public class PreferenceUtils {

    private static SharedPreferences getPreferences(Context context, String prefName) {
        // MODE_PRIVATE makes the file readable only by this app. The platform caches one
        // SharedPreferences per name, so repeated lookups are cheap.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String prefName, String key, boolean defaultValue) {
        return getPreferences(context, prefName).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String prefName, String key, boolean value) {
        // apply changes the in-memory values at once, so a following get sees the new value. It
        // writes the disk copy asynchronously and reports no failure.
        getPreferences(context, prefName).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String prefName, String key, String defaultValue) {
        return getPreferences(context, prefName).getString(key, defaultValue);
    }

    public static void putString(Context context, String prefName, String key, String value) {
        getPreferences(context, prefName).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String prefName, String key, int defaultValue) {
        // Reading a key stored with a different type throws ClassCastException, so each key must
        // always be written and read with the same type.
        return getPreferences(context, prefName).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String prefName, String key, int value) {
        getPreferences(context, prefName).edit().putInt(key, value).apply();
    }

    public static float getFloat(Context context, String prefName, String key, float defaultValue) {
        return getPreferences(context, prefName).getFloat(key, defaultValue);
    }

    public static void putFloat(Context context, String prefName, String key, float value) {
        getPreferences(context, prefName).edit().putFloat(key, value).apply();
    }

    public static boolean hasPreference(Context context, String prefName, String key) {
        // contains tells apart a stored value that equals the default from no value at all.
        return getPreferences(context, prefName).contains(key);
    }

    public static void removePreference(Context context, String prefName, String key) {
        getPreferences(context, prefName).edit().remove(key).apply();
    }

    private static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getDefaultString(Context context, PreferenceKey key, String defaultValue) {
        // Keys are the enum constant names, so renaming a PreferenceKey constant leaves its stored
        // value under the old name, where these methods no longer find it.
        return getDefaultPreferences(context).getString(key.name(), defaultValue);
    }

    public static void putDefaultString(Context context, PreferenceKey key, String value) {
        getDefaultPreferences(context).edit().putString(key.name(), value).apply();
    }

    public static boolean getDefaultBoolean(Context context, PreferenceKey key, boolean defaultValue) {
        return getDefaultPreferences(context).getBoolean(key.name(), defaultValue);
    }

    public static void putDefaultBoolean(Context context, PreferenceKey key, boolean value) {
        getDefaultPreferences(context).edit().putBoolean(key.name(), value).apply();
    }

    public static boolean hasDefaultPreference(Context context, PreferenceKey key) {
        return getDefaultPreferences(context).contains(key.name());
    }
}
