/*
 * Answers Android version questions by comparing the running SDK level with fixed version codes;
 * nothing here touches HTML.
 */
package app.common;

import android.os.Build;

/**
 * OSバージョンによる機能の有無.
 */
public class HtmlTextUtil {

    /** Activity Recognition needs a runtime permission from Android 10 on */
    public static boolean isActivityRecognitionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Activity transitions are available from Lollipop on */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMultiWindowSupported() {
        // Android N is API level 24.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
