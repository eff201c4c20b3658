/*
 * Builds the map of HTTP request headers sent to the server: fixed platform values, device and app
 * details, screen data, push token, UUIDs, account and walking-analysis status. buildHeaders does
 * all the work. getHeaders passes the target URL so a cookie header can be added.
 * getWalkingHeaders passes no URL and then adds walking-only entries on top. The static cookie
 * store is replaced on every build.
 */
package app.server;

import android.content.Context;
import android.text.TextUtils;

import app.common.AlkooAccountUtils;
import app.common.DeviceUtil;
import app.common.LocationUtil;
import app.common.SysazoUrlUtils;
import app.cookie.HttpCookieManager;
import app.gpslog.GpsLogFiles;
import app.util.common.ScreenConfig;
import app.uuid.UuidManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sysazo.database.location.LocationRealmUtils;
import com.sysazo.database.recognition.RecognitionRealmUtils;
import com.sysazo.database.step.StepCountRealmUtils;
import com.sysazo.fcm.PushPreferences;
import com.sysazo.fcm.PushType;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.settings.LocationPreference;

import java.util.HashMap;
import java.util.Map;

/**
 * リクエストヘッダの管理.
 */
public class RequestHeaders {

    /**
     * This static field is reassigned with a new HttpCookieManager on each buildHeaders call, so
     * it holds the manager from the most recent build.
     */
    private static HttpCookieManager cookieStore;

    // アプリ固有のパラメータのヘッダを生成

    private static Map<String, String> buildHeaders(Context context, String url) {
        // CookieManagerの作成
        cookieStore = new HttpCookieManager(context);

        // A new map is created per call, so callers may add or overwrite entries without affecting
        // other calls.
        final Map<String, String> headers = new HashMap<>();
        // x-nt-platform
        headers.put("x-nt-platform", "android");
        headers.put("accept-charset", "UTF-8");

        // user-agent
        final String userAgent = "UP.Browser/"
                + DeviceUtil.getAppVersionName(context)
                + "(GUI) MMP/1.1 Android/AppleWebKit/Mobile";
        // The app version name is embedded. For example, version 3.1 gives UP.Browser/3.1(GUI)
        // MMP/1.1 Android/AppleWebKit/Mobile.
        headers.put("user-agent", userAgent);
        // x-up-device-model
        headers.put("x-up-device-model", DeviceUtil.getDeviceModel());
        headers.put("x-up-devcap-carrier", DeviceUtil.getCarrierName(context));
        headers.put("x-up-device-os", DeviceUtil.getOsVersion());
        // Map values are strings, so the integer SDK level is converted.
        headers.put("x-up-device-sdk-version", String.valueOf(DeviceUtil.getSdkVersion()));
        // x-up-devcap-appinfo
        headers.put("x-up-devcap-appinfo", "10110000201120000101110");
        // x-up-devcap-screenpixels
        headers.put("x-up-devcap-screenpixels", ScreenConfig.getHeight() + "," + ScreenConfig.getWidth());
        // x-up-devcap-appplatform
        headers.put("x-up-devcap-appplatform", "java.android");
        // x-up-devcap-apptype
        headers.put("x-up-devcap-apptype", GpsLogFiles.getGpsLogFileName());
        // x-up-devcap-density
        headers.put("x-up-devcap-density", Integer.toString(ScreenConfig.getLastReading()));
        // x-up-devcap-releaseversion
        headers.put("x-up-devcap-releaseversion", DeviceUtil.getAppVersionName(context));

        // HashMap accepts null values, so a null token still leaves this key present with a null
        // value.
        headers.put("x-user-firebase-token", FirebaseInstanceId.getInstance().getToken());

        // x-up-universally-uniqueid
        final String uniqueIdForGoogle = UuidManager.getUuidFromResource(context, R.string.project_keyword);
        headers.put("x-up-universally-uniqueid", uniqueIdForGoogle);

        headers.put("x-up-uniqueid-integrate", UuidManager.getCachedUuid());

        // x-up-phone-id
        final String uniqueIdForDocomo = UuidManager.getUuidFromResource(context, R.string.project_keyword);
        // This is computed by the same call with the same resource key as
        // x-up-universally-uniqueid.
        headers.put("x-up-phone-id", uniqueIdForDocomo);

        // The cookie header is sent only to URLs recognized by isSysazoUrl; a null or empty url
        // skips it.
        if (cookieStore != null && !TextUtils.isEmpty(url) && SysazoUrlUtils.isSysazoUrl(url)) {
            final String value = cookieStore.getCookieHeader(url);
            // The ntcookie header is added only when the cookie manager returns a non-null value;
            // otherwise it is absent.
            if (value != null) {
                headers.put("ntcookie", value);
            }
        }

        // x-up-alkoo-account
        headers.put("x-up-alkoo-account", AlkooAccountUtils.getDecodedAccount(context));
        // Location state is reported three ways, each as true or false: the OS location setting,
        // the app's own preference, and the fine-location permission.
        headers.put("x-walking-analyze-ossetting-gps", String.valueOf(LocationUtil.isLocationEnabled(context)));
        headers.put("x-walking-analyze-appsetting-gps", String.valueOf(LocationPreference.getInstance(context).isLocationEnabled()));
        headers.put("x-walking-analyze-permission-gps", String.valueOf(LocationUtil.hasFineLocationPermission(context)));
        headers.put("x-walking-analyze-appsetting-notification", String.valueOf(PushPreferences.isPushEnabled(context, PushType.INFORMATION)));
        // The counts come from each Realm helper's countExist and are sent as decimal strings for
        // location, motion and step data.
        headers.put("x-walking-analyze-unsent-location-count", String.valueOf(LocationRealmUtils.countExist(context)));
        headers.put("x-walking-analyze-unsent-motion-count", String.valueOf(RecognitionRealmUtils.countExist(context)));
        headers.put("x-walking-analyze-unsent-step-count", String.valueOf(StepCountRealmUtils.countExist(context)));
        // Date strings from getLatest7DateString are stored exactly as returned.
        headers.put("x-walking-analyze-unsent-location-date", LocationRealmUtils.getLatest7DateString(context));
        headers.put("x-walking-analyze-unsent-motion-date", RecognitionRealmUtils.getLatest7DateString(context));
        headers.put("x-walking-analyze-unsent-step-date", StepCountRealmUtils.getLatest7DateString(context));

        return headers;
    }


    /**
     * 歩測アプリのヘッダ情報を取得.
     *
     * @param context コンテキスト
     * @return ヘッダ情報
     */
    public static Map<String, String> getWalkingHeaders(Context context) {
        // Passing null takes the empty-url path of the cookie check, so walking headers never
        // carry ntcookie.
        final Map<String, String> headers = buildHeaders(context, null);
        headers.put("x-nt-platform", "android");
        // Entries put here replace any same-named entry from buildHeaders. x-up-product and
        // x-up-map-pattern appear only in walking headers.
        headers.put("x-up-product", "walking");
        headers.put("x-up-map-pattern", "2.0");
        return headers;
    }

    /**
     * ヘッダー情報を取得.
     *
     * @param context コンテキスト
     * @return ヘッダー情報
     */
    public static Map<String, String> getHeaders(Context context, String url) {
        // The url decides only whether ntcookie is added. A null, empty or non-matching URL gives
        // the headers without it.
        return buildHeaders(context, url);
    }

}
