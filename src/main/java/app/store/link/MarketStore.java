/*
 * Holds, for each app store, the URI prefix that opens an app's page in the store app and, for
 * GOOGLE_PLAY only, a web prefix; AppTarget appends its identifier to either.
 */
package app.store.link;

/**
 * アプリがインストールされているストアの種類
 *
 */
public enum MarketStore {
    GOOGLE_PLAY(
            "market://details?id=",
            "https://market.android.com/details?id="),
    AU_MARKET(
            "auonemkt://details?id=",
            null),
    DOCOMO_MARKET(
            "dcmstore://launch?url=http%3A%2F%2Fapps.dmkt-sp.jp%2FSpApps%2FdetailApp%3Fdcmstore_view%3Dnone%26cId%3D",
            null),
    APPPASS_MARKET(
            "mma://app?id=",
            null);

    private final String uriPrefix;
    /**
     * Null for every store except GOOGLE_PLAY.
     */
    private final String webPrefix;

    MarketStore(String uriPrefix, String webPrefix) {
        this.uriPrefix = uriPrefix;
        this.webPrefix = webPrefix;
    }

    public String getUriPrefix() {
        return uriPrefix;
    }

    public String getWebPrefix() {
        return webPrefix;
    }
}
