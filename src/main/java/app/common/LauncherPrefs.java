/*
 * Keeps launch-related state in its own preference file through PreferenceUtils: the start tab, a
 * launch counter, the cover-picture switch, the saved version code and the announcement badge
 * flag.
 */
package app.common;

import android.content.Context;

/**
 * 起動時の状態の保存.
 */
public class LauncherPrefs {

    private static final String PREF_NAME = "pref_launcher";
    private static final String DEFAULT_TOP_TAB_KEY = "pref_key_default_top_tab";
    private static final String LAUNCHER_VIEW_COUNT_KEY = "pref_key_launcher_view_count";
    private static final String SHOW_COVER_PICTURE_KEY = "pref_key_show_cover_picture";
    private static final String SAVED_VERSION_CODE_KEY = "pref_key_saved_version_code";
    private static final String SHOW_ANNOUNCEMENT_ANNOTATION_KEY = "pref_key_show_announcement_annotation";

    /**
     * 起動時に開くタブ. 0:ホーム 1:記録 2:地図 3:コース 4:マイページ; home until a tab is saved.
     */
    public static int getDefaultTopTab(Context context) {
        // Returns the stored number as it is; nothing here checks that it lies within 0 to 4.
        return PreferenceUtils.getInt(context, PREF_NAME, DEFAULT_TOP_TAB_KEY, 0);
    }

    public static void setDefaultTopTab(Context context, int tab) {
        PreferenceUtils.putInt(context, PREF_NAME, DEFAULT_TOP_TAB_KEY, tab);
    }

    /** ランチャーからの起動回数を数える */
    public static void incrementLauncherViewCount(Context context) {
        // With nothing stored, the count starts at 0, so the first call stores 1.
        final int count = PreferenceUtils.getInt(context, PREF_NAME, LAUNCHER_VIEW_COUNT_KEY, 0);
        PreferenceUtils.putInt(context, PREF_NAME, LAUNCHER_VIEW_COUNT_KEY, count + 1);
    }

    /** 記録一覧にカバー写真を表示するか; shown unless turned off */
    public static boolean isShowCoverPicture(Context context) {
        return PreferenceUtils.getBoolean(context, PREF_NAME, SHOW_COVER_PICTURE_KEY, true);
    }

    /** 保存したバージョンコードを消し、次の起動を初回起動として扱わせる */
    public static void resetSavedVersionCode(Context context) {
        // After removal, a hasPreference check on this key returns false and any read falls back
        // to its default.
        PreferenceUtils.removePreference(context, PREF_NAME, SAVED_VERSION_CODE_KEY);
    }

    /** お知らせの新着表示 */
    public static void setShowAnnouncementAnnotation(Context context, boolean isShow) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        PreferenceUtils.putBoolean(context, PREF_NAME, SHOW_ANNOUNCEMENT_ANNOTATION_KEY, isShow);
    }
}
