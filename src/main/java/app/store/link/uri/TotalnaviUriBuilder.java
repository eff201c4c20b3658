/*
 * Builds the deep-link URI that asks a target app to search a route to a goal. build picks the
 * scheme from the target, appends the link type's path, and for TOTALNAVI_TOP_GO_HERE adds the
 * goal parameters as query parameters.
 */
package app.store.link.uri;

import android.net.Uri;
import android.text.TextUtils;

import app.store.link.AppTarget;

import com.sysazo.link.parameter.SysazoTotalnaviLinkParameter;

/**
 * トータルナビ連携URLビルダー。
 * <p/>
 * 引数としてTypeとNavitimeTotalnaviLinkParameterを渡すことでURLを生成します。
 * {@link TotalnaviUriBuilder#build()} を使ってUriを生成して下さい。
 */
public class TotalnaviUriBuilder {

    private LinkType type = LinkType.TOTALNAVI_TOP_GO_HERE;
    private SysazoTotalnaviLinkParameter parameter;
    private AppTarget target;

    /**
     * ビルダー
     *
     * @param target    連携対象アプリ
     * @param type      URLタイプ
     * @param parameter 連携パラメータ
     */
    public TotalnaviUriBuilder(AppTarget target, LinkType type, SysazoTotalnaviLinkParameter parameter) {
        this.type = type;
        this.parameter = parameter;
        this.target = target;
    }

    /**
     * パラメータの追加
     */
    private void appendParameters(Uri.Builder builder) {
        if (parameter != null) {
            // g_name and search are always appended, so any non-null parameter yields at least
            // these two keys.
            builder.appendQueryParameter("g_name", parameter.getGoalName());
            // Coordinates are sent only when both are positive, so a goal at latitude 0 or with a
            // negative value carries no g_lat or g_lon.
            if (parameter.getGoalLat() > 0 && parameter.getGoalLon() > 0) {
                builder.appendQueryParameter("g_lat", String.valueOf(parameter.getGoalLat()));
                builder.appendQueryParameter("g_lon", String.valueOf(parameter.getGoalLon()));
            }
            // Spot and provider IDs go together: if either is empty, neither is sent.
            if (!TextUtils.isEmpty(parameter.getGoalSpotId()) && !TextUtils.isEmpty(parameter.getGoalProvId())) {
                builder.appendQueryParameter("g_spot_id", parameter.getGoalSpotId());
                builder.appendQueryParameter("g_prov_id", parameter.getGoalProvId());
            }
            builder.appendQueryParameter("search", parameter.isSearch() ? "true" : "false");
        }
    }

    private String schemeFor(AppTarget target) {
        switch (target) {
            case NAVIWALK:
                return "aunaviwalk://";
            default:
                return "sysazo://";
        }
    }

    /**
     * URI生成
     *
     * @return Uri
     */
    public Uri build() {
        String path = schemeFor(target) + type.path;
        Uri.Builder builder = Uri.parse(path).buildUpon();
        switch (type) {
            case TOTALNAVI_TOP_GO_HERE:
                appendParameters(builder);
                break;
            default:
                break;
        }
        return builder.build();
    }

    /**
     * URLのタイプ
     */
    public enum LinkType {

        TOTALNAVI_TOP_GO_HERE("totalnavisearch");

        private final String path;

        LinkType(String path) {
            this.path = path;
        }
    }
}
