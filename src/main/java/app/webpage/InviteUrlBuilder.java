/*
 * Builds an invitation page URI on the server base URL, recording where the invite came from and
 * the accepted payment types as query parameters.
 */
package app.webpage;

import android.content.Context;
import android.net.Uri;

import app.server.ServerUrls;

/**
 * 招待URLの組み立て.
 */
public class InviteUrlBuilder {

    /**
     * Each constant carries the exact value sent as the from parameter.
     */
    public enum InviteSource {
        MYPAGE_REPORT("mypage_report"),
        PREMIUM_ROUTE("premium_route"),
        REGISTER("register"),
        RECORD("record"),
        RAIN_MAP("rain_map"),
        COURSE_WEATHER("course_weather"),
        COURSE_GRAPH("course_graph"),
        TV_SPOT("tv_spot"),
        ;

        private String path;

        InviteSource(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    private Context context;
    private InviteSource source;

    public InviteUrlBuilder(Context context, InviteSource source) {
        this.context = context;
        this.source = source;
    }

    public Uri buildUri() {
        Uri.Builder builder = Uri.parse(ServerUrls.getBaseUrl(context)).buildUpon();
        // appendEncodedPath adds the path as given, without re-encoding, after any path already in
        // the base URL.
        builder.appendEncodedPath("html/invite/get");
        // For example, RECORD gives from=record.
        builder.appendQueryParameter("from", source.getPath());
        // appendQueryParameter encodes its value, so the comma is sent as %2C.
        builder.appendQueryParameter("supportedPaymentType", "store,carrier");
        return builder.build();
    }

}
