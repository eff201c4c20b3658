/*
 * Builds the query string for a route search request on top of a UrlBuilder created from the
 * request's URL. Subclasses implement buildParams; WalkRequestBuilder, for instance, calls
 * addCommonParams for the top-level parameters and then collects per-section options as name and
 * value strings in a list through the static helpers addSectionParams, addSpotParams and
 * addSpotLocationParams. The helpers only append to the list they are given, so the order of calls
 * sets the order of the options. joinEnumValues and joinValues turn enum collections into single
 * option values.
 */
package com.sysazo.components.routesearch.search;

import android.text.TextUtils;
import android.util.SparseArray;

import app.net.request2.RequestInfo;
import app.util.common.UrlBuilder;
import map.regulation.RoadRegulation.CoordinateSystem;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.guidance.NTGuideLanguage;
import com.sysazo.components.routesearch.route.NTCarRoadCategory;
import com.sysazo.components.routesearch.route.NTHighwayPointData;
import com.sysazo.components.routesearch.route.NTRouteSpotLocation;
import com.sysazo.components.routesearch.route.RouteSpot;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static app.util.common.UrlBuilder.Separator.AT;
import static app.util.common.UrlBuilder.Separator.COLON;
import static app.util.common.UrlBuilder.Separator.COMMA;
import static app.util.common.UrlBuilder.Separator.UNDERSCORE;

/**
 * RequestParamBuilder builds a parameter string for a given search parameter and query instructions.
 */
abstract class RequestParamBuilder {

    /**
     * Stays null when the constructor gets a null RequestInfo, in which case addCommonParams and
     * any subclass use of it throw NullPointerException.
     */
    UrlBuilder builder;

    RequestParamBuilder(final RequestInfo requestInfo) {
        if (requestInfo != null) {
            builder = new UrlBuilder(requestInfo.getUrl());
        }
    }

    /**
     * Builds a parameter string for given parameters.
     *
     * @returns query string
     */
    abstract String buildParams(final NTRouteSection section, final RoutePoint point, final RouteSearchBase.SearchType searchType, final int searchPriority, final boolean routeCache, final boolean noHighwayFlag, final NTGuideLanguage language, final CoordinateSystem datum);

    /**
     * Writes the fixed parameters first, then optional ones only when they differ from the
     * defaults: outputdata only for sections without guidance, highwaylane only when noHighwayFlag
     * is set, locale only for languages other than JA_JP and datum only for systems other than
     * TOKYO.
     */
    protected void addCommonParams(final NTRouteSection section, final RouteSearchBase.SearchType searchType, final boolean routeCache, final boolean noHighwayFlag, final NTGuideLanguage language, final CoordinateSystem datum) {
        builder.addParam("submit", "dsr");
        builder.addParam("comp", "compress");
        builder.addIntParam("rstype", searchType.getCode());
        builder.addIntParam("routecache", routeCache ? 1 : 0);
        builder.addParam("guidance_format", "pb");
        if (!section.getWithGuidance()) {
            builder.addIntParam("outputdata", 1);
        }
        if (noHighwayFlag) {
            builder.addIntParam("highwaylane", 1);
        }
        if (language != NTGuideLanguage.JA_JP) {
            builder.addParam("locale", getLanguageName(language));
        }
        if (datum != CoordinateSystem.TOKYO) {
            builder.addParam("datum", getDatumName(datum));
        }
    }

    /**
     * Since the caller skips JA_JP, the default branch here covers every language other than
     * EN_US, which then maps to the JA.SJIS name.
     */
    private static String getLanguageName(final NTGuideLanguage language) {
        switch (language) {
            case EN_US:
                return "EN_US.UTF8";
            case JA_JP:
            default:
                return "JA.SJIS";
        }
    }

    private static String getDatumName(final CoordinateSystem datum) {
        switch (datum) {
            case WGS84:
                return "wgs84";
            case TOKYO:
            default:
                return "tokyo";
        }
    }

    /**
     * Walks the SparseArray in index order, which Android keeps sorted by ascending key, joining
     * each key with its constant's getValue by the AT separator and the entries by COMMA; null or
     * empty input gives an empty string. Example: keys 7 and 2 mapped to values 1 and 5 produce
     * the 2 and 5 pair first, then 7 and 1.
     */
    static <E extends Enum<E> & NTRouteSection.ValueProvider> String joinEnumValues(final SparseArray<E> map) {
        final int index = map == null ? 0 : map.size();
        if (index == 0)
            return "";

        final List<String> result = new ArrayList<>();
        for (int i = 0; i < index; ++i) {
            final int key = map.keyAt(i);
            final NTRouteSection.ValueProvider value = map.valueAt(i);

            final String element = UrlBuilder.joinWithIndex(String.valueOf(key), value.getValue(), AT);
            result.add(element);
        }

        return UrlBuilder.joinStrings(result, COMMA);
    }

    /**
     * A null or empty list falls back to the default constant's value alone; otherwise every
     * element's value is kept in list order, duplicates included, and joined by UNDERSCORE.
     * Example: values 1 and 3 yield 1 and 3 joined by that separator.
     */
    static <E extends Enum<E> & NTRouteSection.ValueProvider> String joinValues(final List<E> list, final E defaultValue) {
        if (list == null || list.isEmpty())
            return Integer.toString(defaultValue.getValue());

        final List<String> valueList = new ArrayList<>();
        for (NTRouteSection.ValueProvider elem : list)
            valueList.add(Integer.toString(elem.getValue()));

        return UrlBuilder.joinStrings(valueList, UNDERSCORE);
    }

    /**
     * Appends options in a fixed order: origin, destination, vias, then time or current-position
     * data, then the UTC offset. Origin and destination spots and their location lists must be
     * non-null, since they are used without checks.
     */
    static void addSectionParams(final List<String> list, final NTRouteSection section, final RoutePoint routePoint, final boolean routeCache) {
        {
            final RouteSpot origin = section.getOriginSpot();
            addSpotParams(list, origin, "org");
            addSpotLocationListParams(list, origin.getSpots(), "opos");
        }

        {
            final RouteSpot destination = section.getDestinationSpot();
            addSpotParams(list, destination, "dest");
            addSpotLocationListParams(list, destination.getSpots(), "dpos");
        }

        {
            final boolean sectionViaOptimalOrder = section.isViaOptimalOrder();
            // Method 3 is sent when the section asks for optimal via order, otherwise 2; it is
            // written only for vias with no spot id, node id or name.
            final int viaMethod = (sectionViaOptimalOrder) ? 3 : 2;
            int viaIndex = 1;
            for (RouteSpot via : section.getViaSpotList()) {
                // Via numbering is 1-based and follows list order, so the second via uses the
                // prefixes via2 and vpos2.
                final String spotName = "via" + viaIndex;

                if (!addSpotParams(list, via, spotName))
                    list.add(UrlBuilder.joinWithIndex(spotName + "_method", viaMethod, COLON));

                // Only the first location of each via is sent, unlike origin and destination,
                // which send all of theirs.
                final NTRouteSpotLocation location = via.getFirstSpot();
                if (location != null)
                    addSpotLocationParams(list, location, "vpos" + viaIndex);

                ++viaIndex;
            }
        }

        // Without a route point the time comes from the section: basis is written when the time
        // type is not UNUSED, and assigntime only if a date is also set, formatted as
        // yyyyMMddHHmmss in the default locale.
        if (routePoint == null) {
            final NTRouteSection.SpecifyTimeType timeType = section.getSpecifyTimeType();
            if (section.getSpecifyTimeType() != NTRouteSection.SpecifyTimeType.UNUSED) {
                final int timeTypeValue = timeType.getValue();
                list.add(UrlBuilder.joinWithIndex("basis", timeTypeValue, COLON));

                final Date specifyTimeDate = section.getSpecifyTimeDate();
                if (specifyTimeDate != null) {
                    final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    list.add(UrlBuilder.joinWithSeparator("assigntime", format.format(specifyTimeDate), COLON));
                }
            }
        } else {
            // With a route point the search continues from a position on an existing route: start
            // and end indices, then the current coordinate as longitude followed by latitude in
            // milliseconds.
            list.add(UrlBuilder.joinWithIndex("subrouteidx", routePoint.getStartIndex(), COLON));
            list.add(UrlBuilder.joinWithIndex("linkidx", routePoint.getEndIndex(), COLON));
            final NTGeoLocation location = routePoint.getLocation();
            if (location != null) {
                final String value = UrlBuilder.joinWithSeparator(Integer.toString(location.getLongitudeMillSec()), Integer.toString(location.getLatitudeMillSec()), COMMA);
                list.add(UrlBuilder.joinWithSeparator("curpos_coord", value, COLON));
            }
            // rtres is 1 once the route point is finished or disabled, and 3 otherwise.
            list.add(UrlBuilder.joinWithIndex("rtres", (routePoint.isFinished() || !routePoint.isEnabled()) ? 1 : 3, COLON));

            final Date date = routePoint.getDate();
            // A departure time taken from the route point is sent only when route cache is off.
            if (!routeCache && date != null) {
                final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                list.add(UrlBuilder.joinWithIndex("basis", NTRouteSection.SpecifyTimeType.DEPATURE.getValue(), COLON));
                list.add(UrlBuilder.joinWithSeparator("assigntime", format.format(date), COLON));
            }
        }

        {
            final Integer timeUTCOffset = section.getTimeUTCOffset();
            if (timeUTCOffset != null)
                list.add(UrlBuilder.joinWithIndex("utc_offset_min", timeUTCOffset, COLON));
        }
    }

    static void addSpotLocationParams(final List<String> list, final NTRouteSpotLocation spotLocation, final String prefix) {
        final int latitudeMSec = spotLocation.getLatitudeMillSec();
        final int longitudeMSec = spotLocation.getLongitudeMillSec();
        // -1 marks a missing value, so both parts must be set; longitude comes first, then
        // latitude, joined by the COMMA separator's value.
        if (latitudeMSec != -1 && longitudeMSec != -1) {
            list.add(UrlBuilder.joinWithSeparator(prefix + "_coord", longitudeMSec + COMMA.getValue() + latitudeMSec, COLON));
        }

        final int direction = spotLocation.getDirection();
        if (-1 != direction) {
            list.add(UrlBuilder.joinWithIndex(prefix + "_dir", direction, COLON));
        }

        final NTCarRoadCategory roadCategory = spotLocation.getRoadCategory();
        if (roadCategory != NTCarRoadCategory.EMPTY && roadCategory != NTCarRoadCategory.NONE) {
            // The category is sent as its bitwise complement, so a value of 4 is written as -5;
            // EMPTY and NONE send nothing.
            list.add(UrlBuilder.joinWithIndex(prefix + "_rcategory", ~roadCategory.getValue(), COLON));
        }

        if (spotLocation.getBothDirection()) {
            list.add(UrlBuilder.joinWithIndex(prefix + "_both", 1, COLON));
        }

        final int staytime = spotLocation.getStayTime();
        // Stay times outside 1 to 86400 inclusive, zero and negatives included, are dropped.
        if (staytime > 0 && staytime <= 86400) {
            list.add(UrlBuilder.joinWithIndex(prefix + "_staytime", staytime, COLON));
        }

        // Illegal maps to 1 and Possible to 0; any other policy writes no uturn option.
        switch (spotLocation.getUTurnPolicy()) {
            case Illegal:
                list.add(UrlBuilder.joinWithSeparator(prefix + "_uturn", String.valueOf(1), COLON));
                break;

            case Possible:
                list.add(UrlBuilder.joinWithSeparator(prefix + "_uturn", String.valueOf(0), COLON));
                break;
        }

        // Floor data needs a valid floor with a non-zero floor id, and then area, building and
        // floor ids are sent together.
        if (spotLocation.getFloor().isValid() && spotLocation.getFloor().getFloorID() != 0) {
            list.add(UrlBuilder.joinWithIndex(prefix + "_areaid", spotLocation.getFloor().getAreaID(), COLON));
            list.add(UrlBuilder.joinWithIndex(prefix + "_buildingid", spotLocation.getFloor().getBuildingID(), COLON));
            list.add(UrlBuilder.joinWithIndex(prefix + "_floor", spotLocation.getFloor().getFloorID(), COLON));
        }

        final NTHighwayPointData highwayPointData = spotLocation.getHighwayPointData();
        if (highwayPointData != null) {
            final List<Integer> values = Arrays.asList(
                    highwayPointData.getLocationId(),
                    highwayPointData.getType().getValue());
            // Writes the location id and then the type value, joined by COMMA, under the _ic name.
            list.add(UrlBuilder.joinIntegers(prefix + "_ic", values, COLON, COMMA));
        }
    }

    private static void addSpotLocationListParams(final List<String> list, final List<NTRouteSpotLocation> locations, final String prefix) {
        // The list must be non-null; positions are numbered from 1, giving prefix1, prefix2 and so
        // on.
        final int size = locations.size();
        if (size == 0)
            return;

        for (int i = 0; i < size; ++i) {
            final NTRouteSpotLocation location = locations.get(i);
            final String posName = prefix + (i + 1);
            addSpotLocationParams(list, location, posName);
        }
    }

    /**
     * Returns true only when a spot id, node id or name was written; side, address code and labels
     * do not count, which lets addSectionParams add a method option for vias given by coordinates
     * alone.
     */
    static boolean addSpotParams(final List<String> list, final RouteSpot spot, final String prefix) {
        boolean isSpotParamsSet = false;
        final String spotPrefix = spot.getSpotPrefix();
        final String spotNumber = spot.getSpotNumber();
        // Both parts are required, and they are joined with a hyphen.
        if (!TextUtils.isEmpty(spotNumber) && !TextUtils.isEmpty(spotPrefix)) {
            list.add(UrlBuilder.joinWithSeparator(prefix + "_spotid", spotPrefix + "-" + spotNumber, COLON));
            isSpotParamsSet = true;
        }

        final String nodeId = spot.getNodeId();
        if (!TextUtils.isEmpty(nodeId)) {
            list.add(UrlBuilder.joinWithSeparator(prefix + "_nodeid", nodeId, COLON));
            isSpotParamsSet = true;
        }

        final String name = spot.getName();
        if (!TextUtils.isEmpty(name)) {
            try {
                final String encoded = URLEncoder.encode(name, "UTF-8");
                // URLEncoder leaves '.', '-', '*' and '_' as they are and turns spaces into '+',
                // so these get percent escapes before a second encoding turns every '%' into
                // '%25'. Example: 'a b' becomes 'a+b', then 'a%20b', then 'a%2520b'.
                final String filtered = encoded.replace(".", "%2e").replace("-", "%2d").replace("*", "%2a").replace("_", "%5f").replace("+", "%20");
                final String twoTimesEncoded = URLEncoder.encode(filtered, "UTF-8");
                list.add(UrlBuilder.joinWithSeparator(prefix + "_name", twoTimesEncoded, COLON));
            } catch (final UnsupportedEncodingException e) {
                list.add(UrlBuilder.joinWithSeparator(prefix + "_name", name, COLON));
            }

            isSpotParamsSet = true;
        }

        final RouteSpot.Side side = spot.getSide();
        if (side != RouteSpot.Side.NONE) {
            final int sideValue = side.getValue();
            list.add(UrlBuilder.joinWithIndex(prefix + "_side", sideValue, COLON));
        }

        final String addressCode = spot.getAddressCode();
        if(!TextUtils.isEmpty(addressCode)) {
            list.add(UrlBuilder.joinWithSeparator(prefix + "_addresscode", addressCode, COLON));
        }

        // Labels hold only non-default flags: voiceguide with false when voice guidance is off and
        // restflag with true when the rest flag is on, so a spot with both defaults writes no
        // _labels option.
        final List<String> value = new ArrayList<String>() {
            {
                if (!spot.isVoiceGuide()) {
                    add(UrlBuilder.joinWithSeparator("voiceguide", "false", AT));
                }
                if (spot.isRestFlag()) {
                    add(UrlBuilder.joinWithSeparator("restflag", "true", AT));
                }
            }
        };

        if (!value.isEmpty()) {
            String valueList = UrlBuilder.joinStrings(value, COMMA);
            list.add(UrlBuilder.joinWithSeparator(prefix + "_labels", valueList, COLON));
        }

        return isSpotParamsSet;
    }
}
