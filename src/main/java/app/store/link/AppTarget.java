/*
 * Lists the apps that can be launched or offered, each with the store it is distributed through
 * and its identifier there. getAppUri joins the store's app-scheme prefix with that identifier,
 * and getWebUri joins the store's web prefix with it.
 */
package app.store.link;

import android.net.Uri;

/**
 * 起動対象アプリ
 */
public enum AppTarget {
    SYSAZO(MarketStore.GOOGLE_PLAY, "com.sysazo.local.sysazo"),
    DRIVE_SUPPORTER(MarketStore.GOOGLE_PLAY, "com.sysazo.local.navitimedrive"),
    SYSAZO_TRANSFER(MarketStore.GOOGLE_PLAY, "com.sysazo.local.nttransfer"),
    SYSAZO_TRANSFER_TABLET(MarketStore.GOOGLE_PLAY, "com.sysazo.local.transfertablet"),
    SYSAZO_CYCLE(MarketStore.GOOGLE_PLAY, "com.sysazo.local.cycle"),
    SYSAZO_BUS(MarketStore.GOOGLE_PLAY, "com.sysazo.local.bus"),
    CROWD_REPORT(MarketStore.GOOGLE_PLAY, "com.sysazo.local.crowdreport"),
    KOLECTY(MarketStore.GOOGLE_PLAY, "com.sysazo.kolecty"),
    CAR_SYSAZO(MarketStore.GOOGLE_PLAY, "com.sysazo.local.carnavitime"),
    ALKOO(MarketStore.GOOGLE_PLAY, "com.sysazo.local.alkoo"),
    NAVIWALK(MarketStore.AU_MARKET, "9573100000001"),
    APPPASS_SYSAZO(MarketStore.APPPASS_MARKET, "com.mobiroo.n.ntj.sysazo"),
    APPPASS_ALKOO(MarketStore.APPPASS_MARKET, "com.mobiroo.n.ntj.alkoo"),
    SIMPLE_ALKOO(MarketStore.GOOGLE_PLAY, "com.sysazo.local.alkoo.simple");

    private final MarketStore market;
    private final String packageName;

    AppTarget(MarketStore market, String packageName) {
        this.market = market;
        this.packageName = packageName;
    }

    public Uri getAppUri() {
        // The identifier is appended as is, so a prefix ending in "id=" yields a details URI
        // naming that package.
        return Uri.parse(market.getUriPrefix() + packageName);
    }

    public Uri getWebUri(){
        // Only GOOGLE_PLAY among the stores defines a web prefix.
        return Uri.parse(market.getWebPrefix() + packageName);
    }
}
