/*
 * Defines an ordered ladder of cumulative distance milestones, each pairing an icon resource, a
 * threshold in kilometres and a title string resource. findByDistance walks the constants in
 * declaration order and returns the first whose threshold the given total has not yet reached, so
 * the lookup only works while thresholds keep rising from top to bottom. The report view uses the
 * returned milestone's ordinal to pick the neighbouring icons, and formatDistance supplies the
 * threshold text shown beside its title.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.report;

import app.common.DistanceFormatter;

import com.sysazo.local.alkoo.simple.R;

/**
 * Declaration order is the order of progression, and both values() and ordinal() follow it, so a
 * new milestone must be inserted between the neighbours its threshold falls between. Several
 * constants share an icon drawable and differ only in threshold and title.
 */
public enum TotalDistanceStep {
    BANPAKU(R.drawable.total_distance_banpaku, 5F, R.string.report_total_distance_banpaku),
    HAKONE(R.drawable.total_distance_hakone, 15F, R.string.report_total_distance_hakone),
    YAMANOTE(R.drawable.total_distance_yamanote, 34F, R.string.report_total_distance_yamanote),
    MARATHON(R.drawable.total_distance_marathon, 42.195F, R.string.report_total_distance_marathon),
    GOLF(R.drawable.total_distance_golf, 70F, R.string.report_total_distance_golf),
    FUJI(R.drawable.total_distance_fuji, 100F, R.string.report_total_distance_fuji),
    TRIATHLON(R.drawable.total_distance_triathlon, 150F, R.string.report_total_distance_triathlon),
    BIWAKO(R.drawable.total_distance_biwako, 200F, R.string.report_total_distance_biwako),
    BOSOHANTO(R.drawable.total_distance_bosohanto, 300F, R.string.report_total_distance_bosohanto),
    OKINAWA(R.drawable.total_distance_okinawa, 400F, R.string.report_total_distance_okinawa),
    HAWAII(R.drawable.total_distance_hawaii, 500F, R.string.report_total_distance_hawaii),
    TOKYO_OSAKA(R.drawable.total_distance_tokyo_osaka, 550F, R.string.report_total_distance_tokyo_osaka),
    TRIATHLON_4(R.drawable.total_distance_triathlon, 600F, R.string.report_total_distance_triathlon_4),
    OKINAWA_2(R.drawable.total_distance_okinawa, 800F, R.string.report_total_distance_okinawa_2),
    FUJI_9(R.drawable.total_distance_fuji, 900F, R.string.report_total_distance_fuji_9),
    SHIKOKU(R.drawable.total_distance_shikoku, 1200F, R.string.report_total_distance_shikoku),
    ITARY(R.drawable.total_distance_itary, 1300F, R.string.report_total_distance_itary),
    TRIATHLON_10(R.drawable.total_distance_triathlon, 1500F, R.string.report_total_distance_triathlon_10),
    SAHARA(R.drawable.total_distance_sahara, 1700F, R.string.report_total_distance_sahara),
    OKUNOHOSOMICHI(R.drawable.total_distance_okunohosomichi, 1900F, R.string.report_total_distance_okunohosomichi),
    BOSOHANTO_7(R.drawable.total_distance_bosohanto, 2100F, R.string.report_total_distance_bosohanto_7),
    JR_KYUSYU(R.drawable.total_distance_jr_kyusyu, 2300F, R.string.report_total_distance_jr_kyusyu),
    JR_HOKKAIDO(R.drawable.total_distance_jr_hokkaido, 2500F, R.string.report_total_distance_jr_hokkaido),
    JAPAN_JUDAN(R.drawable.total_distance_japan_judan, 2700F, R.string.report_total_distance_japan_judan),
    HOKKAIDO(R.drawable.total_distance_hokkaido, 3000F, R.string.report_total_distance_hokkaido),
    MOON_DIAMETER(R.drawable.total_distance_moon_diameter, 3400F, R.string.report_total_distance_moon_diameter),
    OKINAWA_10(R.drawable.total_distance_okinawa, 4000F, R.string.report_total_distance_okinawa_10),
    USA_ODAN(R.drawable.total_distance_usa_odan, 4600F, R.string.report_total_distance_usa_odan),
    HAWAII_10(R.drawable.total_distance_hawaii, 5000F, R.string.report_total_distance_hawaii_10),
    CANADA_ODAN(R.drawable.total_distance_canada_odan, 5500F, R.string.report_total_distance_canada_odan),
    HOKKAIDO_2(R.drawable.total_distance_hokkaido, 6000F, R.string.report_total_distance_hokkaido_2),
    EARTH_RADIUS(R.drawable.total_distance_earth_radius, 6400F, R.string.report_total_distance_earth_radius),
    SILKROAD(R.drawable.total_distance_silkroad, 7000F, R.string.report_total_distance_silkroad),
    JAPAN_AUSTRALIA(R.drawable.total_distance_japan_australia, 7500F, R.string.report_total_distance_japan_australia),
    AFRICA_JUDAN(R.drawable.total_distance_africa_judan, 8000F, R.string.report_total_distance_africa_judan),
    TOKYO_TURKEY(R.drawable.total_distance_tokyo_turkey, 8681F, R.string.report_total_distance_tokyo_turkey),
    GREAT_WALL(R.drawable.total_distance_great_wall, 8851F, R.string.report_total_distance_great_wall),
    SIBERIAN_RAILWAY(R.drawable.total_distance_siberian_railway, 9297F, R.string.report_total_distance_siberian_railway),
    EARTH_QUARTER(R.drawable.total_distance_earth_quarter, 10000F, R.string.report_total_distance_earth_quarter),
    ;

    public final int iconRes;
    /**
     * Kept private, so callers reach the threshold only through findByDistance and formatDistance.
     */
    private final float distanceKm;
    public final int titleRes;

    /**
     * Stores the three values unchanged; iconRes and titleRes are public so the view can read them
     * directly.
     */
    TotalDistanceStep(int iconRes, float distanceKm, int titleRes) {
        this.iconRes = iconRes;
        this.distanceKm = distanceKm;
        this.titleRes = titleRes;
    }

    // first milestone not yet reached, or null when all are reached
    public static TotalDistanceStep findByDistance(float km) {
        // The comparison is strict, so a total equal to a threshold counts as reached: 5 km skips
        // BANPAKU and returns HAKONE, 20 km returns YAMANOTE, and any value of 10000 or more falls
        // through to null. A negative total returns BANPAKU, and NaN fails every comparison and
        // also yields null.
        for (TotalDistanceStep distanceStep : values()) {
            if (km < distanceStep.distanceKm) {
                return distanceStep;
            }
        }
        return null;
    }

    public String formatDistance() {
        // Formats this milestone's threshold, not the user's total.
        return DistanceFormatter.formatFloat(distanceKm);
    }
}
