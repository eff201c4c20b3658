/*
 * Provides two empty hook methods, one taking an Activity and one a Context; calling either has no
 * effect.
 */
package app.common;

import android.app.Activity;
import android.content.Context;

/**
 * 画面表示・アプリ起動・日次処理の後に呼ばれるフック.
 * <p>
 * The app registers nothing on these hooks, so they do nothing.
 */
public class PlaceholderHooks {

    public static void hookActivity(Activity activity) {
    }

    public static void hookContext(Context context) {
    }
}
