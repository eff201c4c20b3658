/*
 * Returns the host part of the server's base URL, parsing it again on each call; Uri.getHost gives
 * null when the URL has no host.
 */
package app.core.common;

import android.net.Uri;

import app.server.ServerUrls;

import com.sysazo.core.AlkooApplication;

/**
 * サービスのホスト.
 */
public class ServiceHostUtils {

    /**
     * The host of the server's base URL (url.txt), the same host SysazoUrlUtils treats as its
     * own.
     */
    public static String getServiceHost() {
        return Uri.parse(ServerUrls.getBaseUrl(AlkooApplication.getAppContext())).getHost();
    }
}
