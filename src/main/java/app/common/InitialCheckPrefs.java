/*
 * Reads and writes four values in the single preference file pref_initial_check through
 * PreferenceUtils: an announcement version, an app-info version code, and privacy-policy and
 * terms-of-service versions. Each getter passes a default as its last argument: an empty string
 * for the announcement, 0 for the version code, and policy_version_initial for both policies. Each
 * setter writes the same file and key its getter reads.
 */
package app.common;

import android.content.Context;

public class InitialCheckPrefs {

    private static final String PREF_NAME = "pref_initial_check";
    private static final String ANNOUNCEMENT_VERSION_KEY = "pref_key_announcement_version";
    private static final String APP_INFO_VERSION_CODE_KEY = "pref_key_app_info_version_code";
    private static final String PRIVACY_POLICY_VERSION_KEY = "pref_key_privacy_policy_version";
    private static final String TERMS_OF_SERVICE_VERSION_KEY = "pref_key_terms_of_service_version";
    /**
     * Both policy defaults are the same string, so an unset privacy policy and unset terms read
     * back identically.
     */
    private static final String PRIVACY_POLICY_VERSION_INIT = "policy_version_initial";
    private static final String TERMS_OF_SERVICE_VERSION_INIT = "policy_version_initial";

    public static String getAnnouncementVersion(Context context) {
        return PreferenceUtils.getString(context, PREF_NAME, ANNOUNCEMENT_VERSION_KEY, "");
    }

    public static String getPrivacyPolicyVersion(Context context) {
        return PreferenceUtils.getString(context, PREF_NAME, PRIVACY_POLICY_VERSION_KEY, PRIVACY_POLICY_VERSION_INIT);
    }

    public static String getTermsOfServiceVersion(Context context) {
        return PreferenceUtils.getString(context, PREF_NAME, TERMS_OF_SERVICE_VERSION_KEY, TERMS_OF_SERVICE_VERSION_INIT);
    }

    public static int getAppInfoVersionCode(Context context) {
        // 0 is what a fresh install sees, since no setter has stored a version code yet.
        return PreferenceUtils.getInt(context, PREF_NAME, APP_INFO_VERSION_CODE_KEY, 0);
    }

    public static void setAppInfoVersionCode(Context context, int versionCode) {
        PreferenceUtils.putInt(context, PREF_NAME, APP_INFO_VERSION_CODE_KEY, versionCode);
    }

    public static void setAnnouncementVersion(Context context, String value) {
        PreferenceUtils.putString(context, PREF_NAME, ANNOUNCEMENT_VERSION_KEY, value);
    }

    public static void setPrivacyPolicyVersion(Context context, String value) {
        PreferenceUtils.putString(context, PREF_NAME, PRIVACY_POLICY_VERSION_KEY, value);
    }

    public static void setTermsOfServiceVersion(Context context, String value) {
        PreferenceUtils.putString(context, PREF_NAME, TERMS_OF_SERVICE_VERSION_KEY, value);
    }
}
