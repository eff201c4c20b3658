/*
 * Builds the query string for a bicycle route search. Sections that are not bicycle sections are
 * rejected. Otherwise the inherited builder is cleared and given the common parameters plus a
 * bicycle guidance version. The bicycle-specific values and the shared section values are then
 * packed into one period-joined "rsp1" parameter. A restore direction, when present, is added as a
 * separate top-level parameter. Because builder is an inherited field, each call replaces the
 * query built by the previous one.
 */
package com.sysazo.components.routesearch.search;

import map.regulation.RoadRegulation.CoordinateSystem;
import com.sysazo.components.routesearch.guidance.NTGuideLanguage;

import app.net.request2.RequestInfo;
import app.util.common.UrlBuilder;

import java.util.ArrayList;
import java.util.EnumSet;

class BicycleGuidance extends RequestParamBuilder {

    /**
     * Cached once per class load; TravelMode.BICYCLE carries the code 4.
     */
    private final static int bicycleTravelMode = TravelMode.BICYCLE.getValue();

    BicycleGuidance(final RequestInfo requestInfo) {
        super(requestInfo);
    }

    static {
        final RoadType[] typeArray = new RoadType[]{
                RoadType.FLAT, RoadType.DISTANCE, RoadType.AVENUE,
                RoadType.ALLEY, RoadType.SLOPE, RoadType.CYCLING,
                RoadType.DEFAULT};
    }

    /**
     * Returns null when the section is not an NTBicycleSection, so the caller can tell this
     * builder does not apply. Otherwise it returns the builder's full query string.
     */
    @Override
    String buildParams(final NTRouteSection searchSection, final RoutePoint searchParams, final RouteSearchBase.SearchType searchType, final int searchOption, final boolean shapeMode, final boolean totalGuidanceMode,
                       final NTGuideLanguage language, final CoordinateSystem datum) {
        if (!(searchSection instanceof NTBicycleSection)) {
            return null;
        }
        // The builder is an instance field reused on every call, so it is emptied before the
        // common parameters go in.
        builder.clearQuery();
        addCommonParams(searchSection, searchType, shapeMode, totalGuidanceMode, language, datum);
        // The cast cannot fail because of the instanceof check above.
        final NTBicycleSection bicycleSection = (NTBicycleSection) searchSection;
        // Entries go into rsp1 in the order added: trans, priority, speed, the optional
        // except_cycling_space, and then whatever addSectionParams appends.
        final ArrayList<String> params = new ArrayList<>();
        //Travel mode
        params.add(UrlBuilder.joinWithIndex("trans", bicycleTravelMode, UrlBuilder.Separator.COLON));
        //Priority
        final String priority = RequestParamBuilder.joinValues(bicycleSection.getPriorityList(), RoadType.DEFAULT);
        params.add(UrlBuilder.joinWithSeparator("priority", priority, UrlBuilder.Separator.COLON));
        //Speed
        params.add(UrlBuilder.joinWithIndex("speed", bicycleSection.getSpeed(), UrlBuilder.Separator.COLON));
        //Exception cycling space
        EnumSet<GuidanceFlag> exceptCyclingSpace = bicycleSection.getUnrecognizedCyclingSpaceTypes();
        // An empty set adds no except_cycling_space entry at all, rather than an entry with the
        // value 0.
        if (exceptCyclingSpace.size() > 0) {
            // The flag values are summed; an EnumSet holds each flag once, so none is counted
            // twice. For example, flags valued 1 and 2 give 3.
            int cyclingSpaceFlg = 0;
            for (GuidanceFlag type : exceptCyclingSpace) {
                cyclingSpaceFlg += type.getValue();
            }
            params.add(UrlBuilder.joinWithIndex("except_cycling_space", cyclingSpaceFlg, UrlBuilder.Separator.COLON));
        }
        //Common search section parameters.
        RequestParamBuilder.addSectionParams(params, searchSection, searchParams, shapeMode);
        // The restore direction goes to the builder directly, outside rsp1, and is omitted when it
        // is NONE.
        ReverseType restoreRouteDir = bicycleSection.getShapePointsRestoreRouteDir();
        if (restoreRouteDir != ReverseType.NONE) {
            builder.addIntParam("restored_route_direction", restoreRouteDir.getValue());
        }

        // Joins the collected entries with the period separator into a single parameter value.
        builder.addParam("rsp1", UrlBuilder.joinStrings(params, UrlBuilder.Separator.PERIOD));

        return builder.toString();
    }

    /**
     * The base parameters are added first, then bicycle_guidance_version=1 is appended on every
     * bicycle request.
     */
    @Override
    protected void addCommonParams(final NTRouteSection searchSection, final RouteSearchBase.SearchType searchType, final boolean shapeMode, final boolean totalGuidanceMode, final NTGuideLanguage language,
                                   final CoordinateSystem datum) {
        super.addCommonParams(searchSection, searchType, shapeMode, totalGuidanceMode, language, datum);
        builder.addParam("bicycle_guidance_version", "1");
    }
}
