package com.sysazo.local.alkoo.simple.ui.intent;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.sysazo.local.alkoo.simple.ui.intent.handler.AppTopHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.CourseAreaHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.CourseAroundHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.CourseDetailHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.CourseSpecialEditionHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.CourseTopHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.HomeFallbackHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.MapTopHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.MileageTopHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.MileageTreasureHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.NetworkUrlHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.NewsHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.RecordDetailHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.RecordGraphHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.RecordPostHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.RecordSummaryHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.SettingHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.StorePurchaseHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.UpdateAccountHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.UriHandler;
import com.sysazo.local.alkoo.simple.ui.intent.handler.WebViewHandler;

/**
 * Each constant pairs a host with a path, and both must match exactly; the scheme is never
 * compared, so any scheme with a known host is accepted.
 */
public enum DeepLinkRoute {
    MILEAGE_DISCOVERED_TREASURE("mileage", "prize_list", new MileageTreasureHandler()),
    MILEAGE_TOP("mileage", "top", new MileageTopHandler()),
    UPDATE_ACCOUNT("update_account", "", new UpdateAccountHandler()),

    APP_TOP("app_top", "", new AppTopHandler()),

    RECORD_SUMMARY("record_top", "", new RecordSummaryHandler()),
    RECORD_DETAIL("record_daily", "", new RecordDetailHandler()),
    RECORD_GRAPH("record_graph", "", new RecordGraphHandler()),

    MAP_TOP("map_top", "", new MapTopHandler()),

    COURSE_TOP("course_pickup", "", new CourseTopHandler()),
    COURSE_AREA("course_area", "", new CourseAreaHandler()),
    COURSE_AROUND("around_course", "", new CourseAroundHandler()),
    COURSE_DETAIL("course_detail", "", new CourseDetailHandler()),
    COURSE_SPECIAL_EDITION("course_courseList", "", new CourseSpecialEditionHandler()),

    STORE_PURCHASE("store_purchase", "", new StorePurchaseHandler()),

    SETTING("setting_basic", "", new SettingHandler()),

    NEWS("news", "", new NewsHandler()),

    WEBVIEW("app_webbrowse", "", new WebViewHandler()),

    DETAIL_POST("record_detail_post", "", new RecordPostHandler()),
    ;

    private final String host;
    private final String path;
    /**
     * Created once with the constant and shared by every link it matches; the shown handlers have
     * no fields, so nothing carries over between links.
     */
    private final UriHandler handler;

    DeepLinkRoute(String host, String path, UriHandler handler) {
        this.host = host;
        this.path = path;
        this.handler = handler;
    }

    static UriHandler resolve(Uri uri) {
        if (uri == null) {
            // fallback to app top
            return new AppTopHandler();
        }
        //        HTTPリンクの場合は別処理
        if (URLUtil.isNetworkUrl(uri.toString())) {
            return new NetworkUrlHandler();
        }
        String host = uri.getHost();
        String path = uri.getPath();
        // replaceFirst takes a regex, but "/" has no special meaning there, so only the first
        // slash goes: "/prize_list" becomes "prize_list", "/" becomes "", and "/a/b" becomes
        // "a/b", which matches no route.
        if (!TextUtils.isEmpty(uri.getPath())) {
            path = path.replaceFirst("/", "");
        }
        for (DeepLinkRoute route : DeepLinkRoute.values()) {
            if (TextUtils.equals(route.host, host) && TextUtils.equals(route.path, path)) {
                return route.handler;
            }
        }

        // fallback to top page
        return new HomeFallbackHandler();
    }

    public Uri toUri() {
        return Uri.parse("alkoo://" + host + "/" + path);
    }
}
