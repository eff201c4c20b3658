/*
 * Static helpers that read device and app facts from the Android framework: the build model, OS
 * release and SDK level, display density and width, the installed version name and the SIM carrier
 * name. The model string also picks which AppTarget the app links to, by matching it against the
 * private ModelId table.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import app.store.link.AppTarget;

public class DeviceUtil {
    /**
     * Models that count as NAVIWALK devices; getAppType compares Build.MODEL with each entry's
     * modelName, so supporting another device means adding an entry here.
     */
    private enum ModelId {
        BIW("SHV36"),
        ;

        private String modelName;

        ModelId(String modelName) {
            this.modelName = modelName;
        }
    }

    public static AppTarget getAppType() {
        if (isNaviWalkDevice(Build.MODEL)) {
            return AppTarget.NAVIWALK;

        }  else {
            return AppTarget.SYSAZO;

        }
    }

    private static boolean isNaviWalkDevice(String modelName) {
        for (ModelId modelId : ModelId.values()) {
            // TextUtils.equals is an exact, case-sensitive match and accepts a null Build.MODEL
            // without throwing.
            if (TextUtils.equals(modelId.modelName, modelName)) {
                return true;
            }
        }
        return false;
    }

    public static float dpToPx(float dp, Context context) {
        // applyDimension multiplies dp by the display density, so 16 dp on a density-2.0 screen
        // gives 32 px; the float is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Activity activity) {
        final DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width of the default display in its current orientation, so the value changes when the
        // device rotates.
        return metrics.widthPixels;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** SIMの通信事業者名 */
    public static String getCarrierName(Context context) {
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimOperatorName();
    }

}
