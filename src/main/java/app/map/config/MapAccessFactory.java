/*
 * Builds the data access settings for the map component. createMapAccess combines a host under the
 * server base URL, the app cache directory and size, header and query providers, and one URL per
 * MapPathType into an NTOnlineMapAccess. createMapDealerAccess separately describes one request to
 * the map dealer endpoint, sent with the walking headers.
 */
package app.map.config;

import android.content.Context;
import android.net.Uri;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import app.net.request2.RequestInfo;
import app.server.RequestHeaders;
import app.server.ServerUrls;

import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.components.map3.options.access.NTOnAccessRequestListener;
import com.sysazo.components.map3.options.access.NTOnlineMapAccess;

import java.util.HashMap;
import java.util.Map;

/**
 * 地図に関する各種アクセス情報取得のファクトリークラス.
 */
public class MapAccessFactory {

    public static NTMapAccess createMapAccess(final Context context, final NTOnAccessRequestListener listener) {
        // Plain concatenation, so the base URL is followed directly by "map/mars"; every data URL
        // below starts with this host.
        final String dataHost = ServerUrls.getBaseUrl(context) + MAP_HOST_PREFIX;
        final String cachePath = context.getCacheDir().toString();
        final HeadersProvider headersProvider = createHeaderProvider(context);
        // The providers are passed as objects rather than maps, so their maps are built on each
        // getHeaders or getQueries call instead of being fixed here.
        final NTOnlineMapAccess.Builder builder = NTOnlineMapAccess.builder(context, createQueryProvider(), headersProvider);
        builder.cacheDirectory(cachePath);
        builder.cacheSize(CACHE_SIZE);
        builder.accessRequestListener(listener);
        builder.palette(buildPath(dataHost, MapPathType.PALETTE_PATH));
        builder.map(buildPath(dataHost, MapPathType.MAP_META_PATH), buildPath(dataHost, MapPathType.MAP_PATH));
        builder.annotation(buildPath(dataHost, MapPathType.ANNOTATION_META_PATH), buildPath(dataHost, MapPathType.ANNOTATION_PATH));
        builder.landmark3D(buildPath(dataHost, MapPathType.LANDMARK_PATH));
        builder.rainfall(buildPath(dataHost, MapPathType.RAINFALL_PATH));
        builder.elevation(buildPath(dataHost, MapPathType.ALTITUDE_PATH));
        return builder.build();
    }

    /**
     * Evaluates to 102,400,000 (100 × 1000 × 1024) and is passed unchanged to cacheSize.
     */
    private static final int CACHE_SIZE = 100 * 1000 * 1024;
    private static final String MAP_HOST_PREFIX = "map/mars";

    /**
     * Treats name as an already encoded path and appends type.path as encoded segments. A slash is
     * added between them when neither side has one, and the slash inside "annotation/metadata" is
     * kept. For example, MAP_META_PATH gives the host followed by "/metadata".
     */
    private static final String buildPath(String name, MapPathType type) {
        final Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(name);
        builder.appendEncodedPath(type.path);
        return builder.toString();
    }

    private static final HeadersProvider createHeaderProvider(final Context context) {
        return new HeadersProvider() {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("x-nt-platform", "android");
                headers.put("x-up-devcap-releaseversion", "100.0.0");
                // Read on every getHeaders call, so the header follows the current display
                // metrics; for example, 480 is sent as "480".
                int density = context.getResources().getDisplayMetrics().densityDpi;
                headers.put("x-up-devcap-density", String.valueOf(density));
                return headers;
            }
        };
    }

    private static final QueriesProvider createQueryProvider() {
        // エディション
        final String EDITION = "edition";
        final String EDITION_VALUE = "e3";
        // プロダクト
        final String PRODUCT = "product";
        final String PRODUCT_VALUE = "alkoo";

        return new QueriesProvider() {
            @Override
            public Map<String, String> getQueries() {
                // A new two-entry map is returned on every call, so changing it does not affect
                // later calls.
                Map<String, String> headers = new HashMap<>();
                headers.put(EDITION, EDITION_VALUE);
                headers.put(PRODUCT, PRODUCT_VALUE);
                return headers;
            }
        };
    }

    /** 地図データのタイプ. */
    public enum MapPathType {
        MAP_META_PATH("metadata"), MAP_PATH("map"),
        PALETTE_PATH("palette"),
        RAINFALL_PATH("rainfall"),
        LANDMARK_PATH("landmark"),
        ALTITUDE_PATH("altitude"),
        ANNOTATION_META_PATH("annotation/metadata"), ANNOTATION_PATH("annotation");
        public final String path;

        private MapPathType(String path) {
            this.path = path;
        }
    }

    /**
     * Uses the walking headers and a fixed "map/mapdealer" path instead of the map data host; the
     * URL is rebuilt from the base URL on each getUrl call.
     */
    public static RequestInfo createMapDealerAccess(final Context context) {
        return new RequestInfo() {
            @Override
            public String getUrl() {
                return ServerUrls.getBaseUrl(context) + "map/mapdealer";
            }

            @Override
            public Map<String, String> getHeaders() {
                return RequestHeaders.getWalkingHeaders(context);
            }
        };
    }
}
