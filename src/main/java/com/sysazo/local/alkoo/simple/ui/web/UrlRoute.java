/*
 * Maps a custom-scheme URI to the handler that acts on it. Each constant pairs a host and a path
 * with one handler instance. resolve strips the leading slash from the URI's path and scans the
 * constants in declaration order. It returns the first handler whose host and path both equal the
 * URI's, or a new FallbackAction when none does. Callers run isWebViewControl first to decide
 * whether a URI belongs here at all.
 */
package com.sysazo.local.alkoo.simple.ui.web;

import android.net.Uri;
import android.text.TextUtils;

import com.sysazo.local.alkoo.simple.ui.web.action.AppDetailAction;
import com.sysazo.local.alkoo.simple.ui.web.action.CourseDetailAction;
import com.sysazo.local.alkoo.simple.ui.web.action.CourseTopAction;
import com.sysazo.local.alkoo.simple.ui.web.action.FallbackAction;
import com.sysazo.local.alkoo.simple.ui.web.action.HomeAction;
import com.sysazo.local.alkoo.simple.ui.web.action.LinkBrowserAction;
import com.sysazo.local.alkoo.simple.ui.web.action.LocationSettingsAction;
import com.sysazo.local.alkoo.simple.ui.web.action.MapTopAction;
import com.sysazo.local.alkoo.simple.ui.web.action.MileageTopAction;
import com.sysazo.local.alkoo.simple.ui.web.action.MileageTreasureAction;
import com.sysazo.local.alkoo.simple.ui.web.action.NewsAction;
import com.sysazo.local.alkoo.simple.ui.web.action.NoOpAction;
import com.sysazo.local.alkoo.simple.ui.web.action.RecordDetailAction;
import com.sysazo.local.alkoo.simple.ui.web.action.RecordGraphAction;
import com.sysazo.local.alkoo.simple.ui.web.action.RecordSummaryAction;
import com.sysazo.local.alkoo.simple.ui.web.action.SettingAction;
import com.sysazo.local.alkoo.simple.ui.web.action.StorePurchaseAction;
import com.sysazo.local.alkoo.simple.ui.web.action.UrlActionHandler;
import com.sysazo.local.alkoo.simple.ui.web.action.WebViewOpenAction;

enum UrlRoute {

    /**
     * An empty path matches only a URI whose path is empty once one leading slash is removed, so
     * host "recordtop" with path "" or "/" reaches this route either way.
     */
    CLEAR_TOP("clearApp", "", new HomeAction()),
    RECORD_SUMMARY("recordtop", "", new RecordSummaryAction()),
    RECORD_DETAIL("recordDetail", "", new RecordDetailAction()),
    RECORD_GRAPH("recordgraph", "", new RecordGraphAction()),
    MAP_TOP("maptop", "", new MapTopAction()),
    COURSE_TOP("pickuptop", "", new CourseTopAction()),
    COURSE_DETAIL("coursedetail", "", new CourseDetailAction()),
    COURSE_SPECIAL_EDITION("courseList", "", new NoOpAction()),
    SETTING("settingtop", "", new SettingAction()),
    STORE_PURCHASE("charge", "", new StorePurchaseAction()),
    NEWS("settinginformation", "", new NewsAction()),
    LINK_BROWSER("linkbrowser", "", new LinkBrowserAction()),
    WEBVIEW_OPEN("webview_open", "", new WebViewOpenAction()),
    /**
     * The device and mileage hosts each carry several routes that differ only by path. Every host
     * and path pair is unique, so declaration order never changes which route wins.
     */
    DEVICE_LOCATION_SETTINGS("device", "locationSettings", new LocationSettingsAction()),
    APP_DETAIL("device", "appDetail", new AppDetailAction()),
    MILEAGE_TOP("mileage", "top", new MileageTopAction()),
    MILEAGE_DISCOVERED_TREASURE("mileage", "prize_list", new MileageTreasureAction());

    private final String host;
    private final String path;
    /**
     * Each handler is one instance shared by every matching URI, so any state a handler kept would
     * carry over between calls.
     */
    private final UrlActionHandler handler;

    UrlRoute(String host, String path, UrlActionHandler handler) {
        this.host = host;
        this.path = path;
        this.handler = handler;
    }

    /**
     * Resolve the uri to action handler.
     *
     * @param uri the uri.
     * @return An handler instance.
     */
    static UrlActionHandler resolve(Uri uri) {
        String host = uri.getHost();
        boolean isEmpty = TextUtils.isEmpty(uri.getPath());
        String path = uri.getPath();
        // Only the first slash is dropped: "/top" becomes "top", but "/top/" becomes "top/" and
        // matches no route.
        if (!isEmpty) {
            path = uri.getPath().replaceFirst("/", "");
        }
        for (UrlRoute route : UrlRoute.values()) {
            // TextUtils.equals treats null and "" as different, so a URI whose getPath returns
            // null matches none of the empty-path routes.
            if (TextUtils.equals(route.host, host) && TextUtils.equals(route.path, path)) {
                return route.handler;
            }
        }
        // An unknown host or path falls through to a new FallbackAction, which shows its dialog
        // only inside WebViewActivity.
        return new FallbackAction();
    }

    static boolean isWebViewControl(Uri uri) {
        // The scheme is compared as an exact, case-sensitive string.
        return TextUtils.equals("webviewcontrol", uri.getScheme());
    }
}
