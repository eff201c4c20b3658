/*
 * Serializes a car section into the query string of a route-search request. buildParams clears the
 * inherited UrlBuilder, lets addCommonParams add the shared parameters plus the car guidance
 * version, then gathers each car option as a name/value command in a list. Most commands are
 * skipped when their option holds its default or an out-of-range value, so mostly options the
 * section actually set reach the request. The commands are joined with the period separator into
 * the single rsp1 parameter, while restored_route_direction and reproducibility_index go in as
 * separate query parameters.
 */
package com.sysazo.components.routesearch.search;

import android.text.TextUtils;
import android.util.SparseArray;

import app.net.request2.RequestInfo;
import app.util.common.UrlBuilder;
import app.util.common.UrlBuilder.Separator;

import map.regulation.RoadRegulation.CoordinateSystem;
import com.sysazo.components.routesearch.guidance.NTGuideLanguage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class CarSectionParamBuilder extends RequestParamBuilder {

    /**
     * Numeric value of the car travel mode, sent as the trans command on every request.
     */
    private static final int carTypeValue = TravelMode.CAR.getValue();

    CarSectionParamBuilder(RequestInfo requestInfo) {
        super(requestInfo);
    }

    @Override
    String buildParams(NTRouteSection section, RoutePoint routePoint, RouteSearchBase.SearchType searchType, int demoTime, boolean epsgFlag, boolean additionalFlag, NTGuideLanguage language, CoordinateSystem datum) {
        // Non-car sections yield null and leave the shared builder untouched.
        if (!(section instanceof NTCarSection)) {
            return null;
        }
        UrlBuilder builder = this.builder;

        // The builder is reused across calls, so the previous query must be cleared before the
        // common parameters are added.
        builder.clearQuery();

        addCommonParams(section, searchType, epsgFlag, additionalFlag, language, datum);

        NTCarSection carSection = (NTCarSection)section;

        // Each entry is one name and value joined by the colon separator; they are joined into
        // rsp1 at the end in the order they are added here.
        ArrayList<String> commands = new ArrayList<String>();

        commands.add(UrlBuilder.joinWithIndex("trans", carTypeValue, Separator.COLON));
        commands.add(UrlBuilder.joinWithSeparator("priority", joinValues(carSection.getPriorityList(), RoutePreference.DEFAULT), Separator.COLON));

        // Only a NORMAL search sends these extras: each preference whose add-info enables detour
        // reasons or byway routes is collected, preferences without add-info are skipped, and each
        // list is sent only if it is non-empty.
        if (searchType == RouteSearchBase.SearchType.NORMAL) {
            List<RoutePreference> enableDorReasonList = new ArrayList<RoutePreference>();
            List<RoutePreference> enableByway = new ArrayList<RoutePreference>();
            for (RoutePreference routePreference : carSection.getPriorityList()) {
                CarPriorityAddInfo nctCarPriorityAddInfo = carSection.getRouteSearchPriorityAddInfo(routePreference);
                if (nctCarPriorityAddInfo == null) {
                    continue;
                }
                if (nctCarPriorityAddInfo.isDetourReasonEnabled()) {
                    enableDorReasonList.add(routePreference);
                }
                if (nctCarPriorityAddInfo.isBywayRouteEnabled()) {
                    enableByway.add(routePreference);
                }
            }
            if (enableDorReasonList.size() > 0) {
                commands.add(UrlBuilder.joinWithSeparator("add_detour_reason", joinValues(enableDorReasonList, RoutePreference.DEFAULT), Separator.COLON));
            }
            if (enableByway.size() > 0) {
                commands.add(UrlBuilder.joinWithSeparator("add_byway_priority", joinValues(enableByway, RoutePreference.DEFAULT), Separator.COLON));
            }
        }

        NTCarSection.JamAvoidance jamAvoidance = carSection.getJamAvoidance();
        if (jamAvoidance != NTCarSection.JamAvoidance.DEFAULT) {
            commands.add(UrlBuilder.joinWithIndex("traffic", jamAvoidance.getValue(), Separator.COLON));
        }

        NTCarSection.AlwaysMode alwaysMode = carSection.getAlways();
        if (alwaysMode != NTCarSection.AlwaysMode.UNUSED) {
            commands.add(UrlBuilder.joinWithIndex("personal", alwaysMode.getValue(), Separator.COLON));
        }

        if (carSection.getETC()) {
            commands.add(UrlBuilder.joinWithIndex("etc", 1, Separator.COLON));
        }

        // The smic and ferry commands carry fixed values when their flag is on; nothing is sent
        // when it is off.
        if ( carSection.getSmartIC()) {
            int param = 0;
            commands.add(UrlBuilder.joinWithIndex("smic", param, Separator.COLON));
        }
        if (carSection.getFerry()) {
            int param = 2;
            commands.add(UrlBuilder.joinWithIndex("ferry", param, Separator.COLON));
        }

        commands.add(UrlBuilder.joinWithIndex("fuel", carSection.getFuel(), Separator.COLON));

        VehicleType carType = carSection.getCarType();
        if (carType != VehicleType.UNDEF) {
            commands.add(UrlBuilder.joinWithIndex("cartype", carType.getValue(), Separator.COLON));
        }

        TruckSize carSize = carSection.getTollSegment();
        if (carSize != TruckSize.UNDEF) {
            commands.add(UrlBuilder.joinWithIndex("segmenttoll", carSize.getValue(), Separator.COLON));
        }

        // Tandem is only considered for the four bike types listed; any other car type, UNDEF
        // included, falls out of the switch with no command.
        switch (carSection.getCarType()) {
            case MOTORIZED_BICYCLE:
            case SMALL_BIKE:
            case STANDARD_BIKE:
            case LARGE_BIKE:
                if (carSection.getTandem()) {
                    commands.add(UrlBuilder.joinWithIndex("tandem", 1, Separator.COLON));
                }
        }

        // Zero or a negative value means no forced straight distance, so fdist is omitted.
        int forceStraight = carSection.getForceStraight();
        if (forceStraight>0) {
        	commands.add(UrlBuilder.joinWithIndex("fdist", forceStraight, Separator.COLON));
        }

        // A request without a route point uses the section's traffic time; with one, the main-net
        // time is used instead.
        Date trafficTime;
        if ( routePoint == null ) {
            trafficTime = carSection.getTrafficTime();
        } else {
            trafficTime = carSection.getMainNetTime();
        }

        if (trafficTime != null) {
            // Formatted as year through seconds with no separators, in the JVM's default time
            // zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String temp = format.format(trafficTime);
            commands.add(UrlBuilder.joinWithSeparator("traffictime", temp, Separator.COLON));
        }

        int startId = carSection.getTollGateID();
        int endId = carSection.getTollRoadID();
        // -1 marks an unset id; both toll ids must be set, otherwise neither command is sent.
        if ((startId != -1) && (endId != -1)) {
            commands.add(UrlBuilder.joinWithIndex("hwyic", startId, Separator.COLON));
            commands.add(UrlBuilder.joinWithIndex("hwyline", endId, Separator.COLON));
        }
        // A null route point maps both offsets to -1 so the previous-highway pair is skipped; as
        // with hwyic, both offsets must differ from -1 for either to be sent.
        int prevHwyIc = ( routePoint == null ) ? -1 : routePoint.getStartOffset();
        int prevHwyLine = ( routePoint == null ) ? -1 : routePoint.getEndOffset();
        if ((prevHwyIc != -1) && (prevHwyLine != -1)) {
        	commands.add(UrlBuilder.joinWithIndex("prevhwyic", prevHwyIc, Separator.COLON));
            commands.add(UrlBuilder.joinWithIndex("prevhwyline", prevHwyLine, Separator.COLON));
        }
        // Zero means no demo time; any other value goes out as trafficsearch.
        if (demoTime != 0) {
            commands.add(UrlBuilder.joinWithIndex("trafficsearch", demoTime, Separator.COLON));
        }

        NTCarSection.CarSpec carspec = carSection.getCarSpec();
        // Each spec value is sent only when it is 0 or more, so -1 or lower leaves that command
        // out.
        if (carspec != null) {
            if (-1 < carspec.getWeight()) {
                commands.add(UrlBuilder.joinWithIndex("carspec_height", carspec.getWeight(), Separator.COLON));
            }
            if (-1 < carspec.getHeight()) {
                commands.add(UrlBuilder.joinWithIndex("carspec_weight", carspec.getHeight(), Separator.COLON));
            }
            if (-1 < carspec.getLength()) {
                commands.add(UrlBuilder.joinWithIndex("carspec_width", carspec.getLength(), Separator.COLON));
            }
            if (-1 < carspec.getWidth()) {
                commands.add(UrlBuilder.joinWithIndex("carspec_maxload", carspec.getWidth(), Separator.COLON));
            }
            if (-1 < carspec.getAxleLoad()) {
                commands.add(UrlBuilder.joinWithIndex("carspec_length", carspec.getAxleLoad(), Separator.COLON));
            }
            if (-1 < carspec.getMaxSpeed()) {
                commands.add(UrlBuilder.joinWithIndex("carspec_displacement", carspec.getMaxSpeed(), Separator.COLON));
            }
            if (carspec.isHazardous()) {
                commands.add(UrlBuilder.joinWithSeparator("has_dangerous_goods", "1", Separator.COLON));
            }
        }
        // These three options are omitted at their default: NONE for wide priority and zone 30,
        // STRONG for unwarranted roads.
        NTCarSection.WidePriority widePriority = carSection.getWidePriority();
        if( NTCarSection.WidePriority.NONE != widePriority) commands.add(UrlBuilder.joinWithIndex("widepriority", widePriority.getValue(), Separator.COLON));

        NTCarSection.UnwarrantedRoadRestriction unwarrantedRoadRestriction = carSection.getUnwarrantedRoadRestriction();
        if( NTCarSection.UnwarrantedRoadRestriction.STRONG != unwarrantedRoadRestriction) commands.add(UrlBuilder.joinWithIndex("unwarrantedroad", unwarrantedRoadRestriction.getValue(), Separator.COLON));

        NTCarSection.Zone30Restriction zone30Restriction = carSection.getZone30Restriction();
        if( NTCarSection.Zone30Restriction.NONE != zone30Restriction) commands.add(UrlBuilder.joinWithIndex("zone30", zone30Restriction.getValue(), Separator.COLON));

        // Each road id set is joined with the underscore separator into one value; an empty set
        // sends nothing.
        Set<Integer> useroadIdd = carSection.getUsedRoadIdSet();
        if(useroadIdd.size()>0) {
            commands.add(UrlBuilder.joinWithSeparator("useroad", TextUtils.join(Separator.UNDERSCORE.getValue(), useroadIdd), Separator.COLON));
        }
        Set<Integer> unuseroad = carSection.getUnusedRoadIdSet();
        if(unuseroad.size()>0) {
            commands.add(UrlBuilder.joinWithSeparator("unuseroad", TextUtils.join(Separator.UNDERSCORE.getValue(), unuseroad), Separator.COLON));
        }

        // NONE entries are filtered out, so a set holding only NONE sends no unmaskroute command.
        Set<HighwayOption> mask = carSection.getEnabledRouteAdditionalInfo();
        if (mask.size()>0) {
       		List<Integer> unmask = new ArrayList<Integer>();
       		Iterator<HighwayOption> it = mask.iterator();
            for (; it.hasNext();) {
                HighwayOption option = it.next();
                if( option != HighwayOption.NONE ) unmask.add(option.getValue());
            }
       		if( unmask.size()>0 ) commands.add(UrlBuilder.joinIntegers("unmaskroute", unmask, Separator.COLON, Separator.UNDERSCORE));
        }
        TimeLimit restspan = carSection.getRestSpan();
        if( restspan != TimeLimit.NONE) commands.add(UrlBuilder.joinWithIndex("restspan", restspan.getValue(), Separator.COLON));

        if (carSection.isBeginnerModeEnable()) {
            commands.add(UrlBuilder.joinWithSeparator("beginner", "1", Separator.COLON));
        }

        int expmax = carSection.getExpressMaxSpeed();
        if (expmax>0) {
        	commands.add(UrlBuilder.joinWithIndex("expmaxspeed", expmax, Separator.COLON));
        }

        int ordmax = carSection.getOrdinaryMaxSpeed();
        if (ordmax>0) {
        	commands.add(UrlBuilder.joinWithIndex("ordmaxspeed", ordmax, Separator.COLON));
        }

        // Unlike the two max speeds, which need a positive value, a driving speed of 0 is still
        // sent; only negatives are dropped.
        int drivingspeed = carSection.getVehicleSpeed();
        if (drivingspeed >= 0) {
        	commands.add(UrlBuilder.joinWithIndex("drivingspeed", drivingspeed, Separator.COLON));
        }


        SearchCondition condition = carSection.getRoadAlert();
        if(condition != null) {

            if ( carspec != null ) {
                if (carspec.getLength() != -1) {
                    condition.getFilterOption();
                    throw null;
                }
                if (carspec.getWeight() != -1) {
                    condition.getRouteOption();
                    throw null;
                }
            }
            condition.getSearchOption();
            throw null;
        }

        NTCarSection.RailCrossingConsideration railCrossingConsideration = carSection.getRailCrossingConsideration();
        if( NTCarSection.RailCrossingConsideration.NONE != railCrossingConsideration) commands.add(UrlBuilder.joinWithIndex("avoid_rail_crossing", railCrossingConsideration.getValue(), Separator.COLON));

        // route_variation_mode is sent only when VARIATION_ROUTE is among the priorities.
        if( carSection.getPriorityList().contains(RoutePreference.VARIATION_ROUTE)) {
            commands.add(UrlBuilder.joinWithIndex("route_variation_mode", carSection.getRouteVariationMode().getValue(), Separator.COLON));
        }

        // Individual priorities are sent only when the via order is fixed. Keys are via indexes
        // and the destination takes the next index; e.g. with 3 vias where only via 1 and the
        // destination have a preference, the keys are 1 and 3, leaving gaps for the vias without
        // one.
        if( !section.isViaOptimalOrder() ){
            SparseArray<RoutePreference> viaPriorities = new SparseArray<RoutePreference>();
            int vianum = carSection.getViaSpotCount();
            for(int i=0; i<vianum; i++) {
                RoutePreference routePreference = carSection.getViaIndividualRoutePreference(i);
                if (routePreference != null) {
                    viaPriorities.put(i, routePreference);
                }
            }
            // 目的地は経由地の次のインデックスに置く
            RoutePreference destinationRoutePreference = carSection.getDestinationIndividualRoutePreference();
            if (destinationRoutePreference != null) {
                viaPriorities.put(vianum, destinationRoutePreference);
            }
            if (viaPriorities.size() > 0) {
                commands.add(UrlBuilder.joinWithSeparator("indivpriority", joinEnumValues(viaPriorities), Separator.COLON));
            }
        }

        {
            SearchOption streetParkingAvoidance = carSection.getStreetParkingAvoidance();
            if (streetParkingAvoidance != SearchOption.NONE) {
                commands.add(UrlBuilder.joinWithIndex("avoid_street_parked_car", streetParkingAvoidance.getValue(), Separator.COLON));
            }
        }

        // Runs after all car commands and before the join, so anything the parent appends to the
        // list still ends up in rsp1 after them.
        addSectionParams(commands, section, routePoint, epsgFlag);

        // Added straight to the builder as its own parameter, not to rsp1.
        UturnType restoreRouteDir = carSection.getShapePointsRestoreRouteDir();
        if (restoreRouteDir != UturnType.NONE) {
            builder.addIntParam("restored_route_direction", restoreRouteDir.getValue());
        }

        // リルートなら再現率情報を追記
        {
            // The value is sent only for REROUTE and only when it differs from 100.
            int reproducibility = carSection.getRerouteReproducibility();
            if (searchType == RouteSearchBase.SearchType.REROUTE && reproducibility != 100) {
                builder.addIntParam("reproducibility_index", reproducibility);
            }
        }

        // All commands become one period-separated rsp1 value; the builder's string form, with
        // every parameter added so far, is returned.
        String params = UrlBuilder.joinStrings(commands, Separator.PERIOD);
        builder.addParam("rsp1", params);

        return builder.toString();
    }

    @Override
    protected void addCommonParams(NTRouteSection section, RouteSearchBase.SearchType searchType, boolean epsgFlag, boolean additionalFlag, NTGuideLanguage language, CoordinateSystem datum) {
        super.addCommonParams(section, searchType, epsgFlag, additionalFlag, language, datum);

        // Runs after the shared parameters and adds a fixed car guidance version to every car
        // request.
        builder.addParam("car_guidance_version", "3");
    }


    static {
        RoutePreference RoutePreferenceDefault = RoutePreference.DEFAULT;

        RoutePreference RoutePreferenceExpress = RoutePreference.EXPRESS;

        RoutePreference RoutePreferenceNoHighway = RoutePreference.FREE;

        RoutePreference RoutePreferenceScenic = RoutePreference.SCENIC;

        RoutePreference RoutePreferenceEco = RoutePreference.ECO;

        RoutePreference RoutePreferenceDistance = RoutePreference.DISTANCE;

        RoutePreference RoutePreferenceWalking = RoutePreference.SECOND_DEFAULT;
    }
}
