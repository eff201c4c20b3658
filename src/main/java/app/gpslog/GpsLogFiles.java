/*
 * Picks a screen-size suffix from the default screen level and appends it to a fixed prefix.
 * RequestHeaders sends the result as the x-up-devcap-apptype header.
 */
package app.gpslog;

import app.common.ScreenSizeLevel;

/**
 * 画面サイズに応じたアプリ種別の取得.
 */
public final class GpsLogFiles {

    /**
     * 画面サイズの段階に応じたアプリ種別を取得.
     *
     * @return アプリ種別
     */
    public static String getGpsLogFileName() {
        String apptype = "android_gps";
        switch (ScreenSizeLevel.getDefaultScreenLevel()) {
            case 0:
                apptype += ".qcif";
                break;
            case 1:
            case 2:
                apptype += ".qvga";
                break;
            case 3:
                apptype += ".hvga";
                break;
            case 4:
            case 5:
                apptype += ".vga";
                break;
            case 6:
                // A level outside 0 to 6 matches no case, so the bare prefix is returned. For
                // example, level 2 yields android_gps.qvga.
                apptype += ".2xvga";
        }
        return apptype;
    }

}
