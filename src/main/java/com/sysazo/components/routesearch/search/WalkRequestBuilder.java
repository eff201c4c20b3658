/*
 * Builds the walking route search query: the shared parameters from addCommonParams plus a walk
 * guidance version, and a single rsp1 parameter holding every walking option. Options are
 * collected as name and value strings in a fixed order, with section and spot data last through
 * addSectionParams, and joined with the PERIOD separator. Sections that are not walking sections
 * are rejected with a null result.
 */
package com.sysazo.components.routesearch.search;

import app.net.request2.RequestInfo;
import app.util.common.UrlBuilder;
import map.regulation.RoadRegulation.CoordinateSystem;
import com.sysazo.components.routesearch.guidance.NTGuideLanguage;

import java.util.ArrayList;
import java.util.List;

import static app.util.common.UrlBuilder.Separator.COLON;
import static app.util.common.UrlBuilder.Separator.PERIOD;

class WalkRequestBuilder extends RequestParamBuilder {

    /**
     * Read once from TravelMode.WALK and sent as the trans option on every request.
     */
    private static final int walkTransportType = TravelMode.WALK.getValue();

    static {
        // Loads the priority constants.
        BicyclePriority recommend = BicyclePriority.RECOMMEND;
        BicyclePriority distance = BicyclePriority.DISTANCE;
        BicyclePriority avenue = BicyclePriority.AVENUE;
        BicyclePriority alley = BicyclePriority.ALLEY;
        BicyclePriority slope = BicyclePriority.SLOPE;
        BicyclePriority flat = BicyclePriority.FLAT;
    }

    WalkRequestBuilder(final RequestInfo requestInfo) {
        super(requestInfo);
    }

    @Override
    String buildParams(final NTRouteSection section, final RoutePoint routePoint, final RouteSearchBase.SearchType searchType, final int searchPriority, final boolean routeCache, final boolean noHighwayFlag, final NTGuideLanguage language, final CoordinateSystem datum) {

        // Any section that is not an NTWalkSection returns null before the builder is touched.
        if (!(section instanceof NTWalkSection))
            return null;
        // The builder field persists across calls, so its query is cleared before the new
        // parameters are added.
        builder.clearQuery();

        addCommonParams(section, searchType, routeCache, noHighwayFlag, language, datum);

        final NTWalkSection walkSection = (NTWalkSection) section;

        final UrlBuilder.Separator SEPARATOR = PERIOD;
        final ArrayList<String> options = new ArrayList<>();

        // 交通手段
        int transType = walkTransportType;
        options.add(UrlBuilder.joinWithIndex("trans", transType, COLON));

        // 優先条件リスト
        final List<BicyclePriority> priorList = walkSection.getPriorityList();
        // A null or empty priority list is sent as DISTANCE alone.
        String priorValue = joinValues(priorList, BicyclePriority.DISTANCE);
        options.add(UrlBuilder.joinWithSeparator("priority", priorValue, COLON));

        // 雨予測
        NTWalkSection.RainAvoidance rainAvoid = walkSection.getRainAvoidance();
        // Each avoidance setting is written only when it differs from STANDARD, so a section with
        // default settings sends none of them.
        if (rainAvoid != NTWalkSection.RainAvoidance.STANDARD) {
            options.add(UrlBuilder.joinWithIndex("rain", rainAvoid.getValue(), COLON));
        }

        // 階段
        NTWalkSection.StairsAvoidance stairsAvoid = walkSection.getStairsAvoidance();
        if (stairsAvoid != NTWalkSection.StairsAvoidance.STANDARD) {
            options.add(UrlBuilder.joinWithIndex("stairs", stairsAvoid.getValue(), COLON));
        }

        NTWalkSection.EscalatorAvoidance escalator = walkSection.getEscalator();
        if (escalator != NTWalkSection.EscalatorAvoidance.STANDARD) {
            options.add(UrlBuilder.joinWithIndex("escalator", escalator.getValue(), COLON));
        }

        NTWalkSection.ElevatorAvoidance elevator = walkSection.getElevator();
        if (elevator != NTWalkSection.ElevatorAvoidance.STANDARD) {
            options.add(UrlBuilder.joinWithIndex("elevator", elevator.getValue(), COLON));
        }

        // 速度
        int speed = walkSection.getSpeed();
        // Speed and its unit are always sent, unlike the avoidance options.
        options.add(UrlBuilder.joinWithIndex("speed", speed, COLON));

        // 速度単位
        NTWalkSection.SpeedUnit unit = walkSection.getSpeedUnit();
        options.add(UrlBuilder.joinWithIndex("speedunit", unit.getValue(), COLON));

        // 屋内を使用するか
        boolean isIndoor = walkSection.isIndoorEnable();
        // indoor is sent as 1 only when enabled; nothing is written otherwise.
        if (isIndoor) {
            options.add(UrlBuilder.joinWithIndex("indoor", 1, COLON));
        }

        // 歩行者タイプ
        final NTWalkSection.PedestrianType pedestrianType = walkSection.getPedestrianType();
        // NORMAL pedestrians send no pedestrian option.
        if (pedestrianType != NTWalkSection.PedestrianType.NORMAL) {
            options.add(UrlBuilder.joinWithIndex("pedestrian", pedestrianType.getValue(), COLON));
        }

        // Section and spot data are appended after the walking options, so they end up at the end
        // of rsp1.
        addSectionParams(options, section, routePoint, routeCache);

        final String sectionParam = UrlBuilder.joinStrings(options, SEPARATOR);
        builder.addParam("rsp1", sectionParam);

        return builder.toString();
    }

    @Override
    protected void addCommonParams(final NTRouteSection section, final RouteSearchBase.SearchType searchType, final boolean routeCache, final boolean noHighwayFlag, final NTGuideLanguage language, final CoordinateSystem datum) {
        super.addCommonParams(section, searchType, routeCache, noHighwayFlag, language, datum);
        // Added after the inherited parameters, so every walking request carries
        // walk_guidance_version with the value 1.
        builder.addParam("walk_guidance_version", "1");
    }

}
