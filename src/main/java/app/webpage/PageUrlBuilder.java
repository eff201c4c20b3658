/*
 * Builds the URI of a server-hosted page by appending the chosen page type's relative path to the
 * server base URL taken from ServerUrls.
 */
package app.webpage;

import android.content.Context;
import android.net.Uri;

import app.server.ServerUrls;

public class PageUrlBuilder {

    /**
     * Several paths already carry a ?type= query string, which travels inside the path string
     * rather than as a separate query parameter.
     */
    public enum PageType {
        MILEAGE_HELP("html/mileage/help/get"),
        ACCOUNT("html/account/get"),
        SELECT_ROUTE("html/pages/get?type=selectRoute"),
        FAQ("html/faq/get"),
        TERMS("html/pages/get?type=terms"),
        DATA_LICENSE("html/pages/get?type=datalicense"),
        PERSONAL("html/pages/get?type=personal"),
        TRADE("html/pages/get?type=trade"),
        TRADEMARK("html/pages/get?type=trademark"),
        INFORMATION("html/pages/get?type=information"),
        FIRST_RELEASE("html/pages/get?type=firstRelease"),
        USAGE("html/pages/get?type=useApp"),
        ABOUT_LOCATION("html/pages/get?type=aboutLocation"),
        ;

        private String path;

        PageType(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    private Context context;
    private PageType pageType;

    public PageUrlBuilder(Context context, PageType pageType) {
        this.context = context;
        this.pageType = pageType;
    }

    public Uri buildUri() {
        Uri.Builder builder = Uri.parse(ServerUrls.getBaseUrl(context)).buildUpon();
        // appendEncodedPath does not escape its argument, so the ? in a path such as
        // html/pages/get?type=terms stays literal in the built URI string.
        builder.appendEncodedPath(pageType.getPath());
        return builder.build();
    }

}
