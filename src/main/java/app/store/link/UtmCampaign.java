/*
 * Defines the UTM tracking values attached to store links; each constant carries a source, medium
 * and campaign, and buildQuery renders them as a query string.
 */
package app.store.link;

import android.net.Uri;

/**
 * UTMキャンペーン
 */
public enum UtmCampaign {

    ALKOO_FORCE_UPDATE("app_alkoo", "app_alkoo_sug", "app_alkoo_sug_160121", "強制VerUp"),
    ALKOO_MEMBER_CANCEL("app_alkoo", "app_alkoo_sug", "app_alkoo_sug_160212", "会員解約"),
    SYSAZO_GO_HERE("app_alkoo", "app_alkoo_sug", "app_alkoo_sug_160114","ここへ行く"),
    ALKOO_HOME_IMAGE("app_alkoo", "app_alkoo_sug", "app_alkoo_sug_161109", "ホームのVerup訴求画像"),
    ALKOO_RELATIVE_FAIL("app_alkoo", "app_alkoo_sug", "app_alkoo_sug_170510", "連携失敗ダイアログ"),
    NONE("", "", "", "");

    private String source = null;
    private String medium = null;
    private String campaign = null;

    UtmCampaign(String source, String medium, String campaign, String name) {
        this.source = source;
        this.medium = medium;
        this.campaign = campaign;
    }

    public String buildQuery() {
        // The three parameters appear in this fixed order; getQuery returns the query text decoded
        // and without a leading question mark, so values are not percent-encoded in the result.
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("utm_source", source);
        builder.appendQueryParameter("utm_medium", medium);
        builder.appendQueryParameter("utm_campaign", campaign);
        return builder.build().getQuery();
    }

}
