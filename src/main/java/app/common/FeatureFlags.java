/*
 * Reads three boolean resource values, is_google_play_app, is_show_dialog_open_external_browser
 * and is_show_member_register, so each flag is set per build or configuration through resources
 * rather than in code.
 */
package app.common;

import android.content.Context;

import com.sysazo.local.alkoo.simple.R;

public class FeatureFlags {

    public static boolean isGooglePlayApp(Context context) {
        return context.getResources().getBoolean(R.bool.is_google_play_app);
    }

    public static boolean shouldShowExternalBrowserDialog(Context context) {
        return context.getResources().getBoolean(R.bool.is_show_dialog_open_external_browser);
    }

    public static boolean shouldShowMemberRegister(Context context) {
        return context.getResources().getBoolean(R.bool.is_show_member_register);
    }

}
