/*
 * Checks whether a URL points at the app's own server host.
 */
package app.common;

import android.net.Uri;
import android.text.TextUtils;

import app.server.ServerUrls;

import com.sysazo.core.AlkooApplication;

/**
 * 自社サーバのURLの判定.
 */
public class SysazoUrlUtils {

    /**
     * True when the url's host is the host of the server's base URL.
     */
    public static boolean isSysazoUrl(String url) {
        final String ownHost = Uri.parse(ServerUrls.getBaseUrl(AlkooApplication.getAppContext())).getHost();
        final String host = Uri.parse(url).getHost();
        // Only the host is compared, ignoring case. Scheme, port and path are ignored, a subdomain
        // does not match, and a URL without a host returns false.
        return !TextUtils.isEmpty(host) && host.equalsIgnoreCase(ownHost);
    }
}
