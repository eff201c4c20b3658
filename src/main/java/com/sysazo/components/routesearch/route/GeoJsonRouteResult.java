/*
 * Wraps a parsed GeoJson document as a route result, built either by parsing a UTF-8 JSON stream
 * with Gson or from a public-transport section's location list. Only the endpoint queries read the
 * geometry: getFirstCoord takes the first position of the first feature, and getLastCoord takes
 * the last position of the last feature. The region is computed once and cached in the inherited
 * mRegion field, and the transport comes from the inherited summary. The route-index, distance,
 * link and serialization overrides return fixed values (-1, Integer.MAX_VALUE, null or false)
 * without consulting the geometry.
 */
package com.sysazo.components.routesearch.route;

import android.graphics.Point;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.sysazo.components.common.location.GeoArea;
import map.regulation.RoadRegulation.CoordinateSystem;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.routesearch.guidance.NTGuidanceRouteMatchResult;
import com.sysazo.components.routesearch.search.NTRouteSection;
import com.sysazo.components.routesearch.search.PublicTransportSection;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONException;

/**
 * 検索した経路が GeoJson 形式のレスポンスである場合に利用するルート情報を扱うクラスです。
 *
 */
public class GeoJsonRouteResult extends NTNvRouteResult {

    private final NTGeoJson geoJson;

    /**
     * 非表示コンストラクタ
     */
    private GeoJsonRouteResult(NTGeoJson geoJson) {
        super(0);
        this.geoJson = geoJson;
    }

    public static NTNvRouteResult createFromLocations(PublicTransportSection section) {
        // Geometry is built from the section's points and its transport type; unlike parseGeoJson,
        // no datum conversion is applied here.
        NTGeoJson geoJson = NTGeoJson.createGeoJsonFromLocations(section.getLocations(), section.getPublicTransportType());
        return new GeoJsonRouteResult(geoJson);
    }

    public static NTNvRouteResult parseGeoJson(InputStream inputStream, CoordinateSystem datum) throws IOException, JSONException {
        // The reader decodes the stream as UTF-8, and closing it in the finally block also closes
        // the caller's stream, whether parsing succeeds or fails.
        InputStreamReader streamReader = new InputStreamReader(inputStream, "UTF-8");
        try {
            NTGeoJson geojson = new GsonBuilder().create().fromJson(streamReader, NTGeoJson.class);
            // Gson returns null when the input holds no JSON value, so an empty response is
            // reported as a JSONException instead of producing a result with no geometry.
            if (geojson == null) {
                throw new JSONException("GeoJson data in response is null.");
            }
            // Coordinates are converted only for the TOKYO datum; any other value leaves them as
            // parsed.
            if (datum == CoordinateSystem.TOKYO) {
                geojson.changeDatumToTokyo();
            }
            return new GeoJsonRouteResult(geojson);
        } catch (JsonParseException e) {
            // Gson の例外を JSONException に変換してスロー
            throw new JSONException(e.getMessage());
        } finally {
            streamReader.close();
        }
    }

    @Override
    public NTGeoLocation getFirstCoord() {
        // A default NTGeoLocation is returned whenever the document, the feature list, the first
        // feature's geometry or its coordinate list is null or empty.
        NTGeoLocation result = new NTGeoLocation();
        if (geoJson == null) {
            return result;
        }
        List<NTGjFeature> features = geoJson.getFeatures();
        if (features == null || features.isEmpty()) {
            return result;
        }
        NTGjGeometry geometry = features.get(0).getGeometry();
        if (geometry == null) {
            return result;
        }
        List<double[]> coords = geometry.getCoordinates();
        if (coords == null || coords.isEmpty()) {
            return result;
        }
        double[] coord = coords.get(0);
        // GeoJson positions put longitude first, so index 1 is passed first and index 0 second;
        // for example [139.7, 35.6] becomes set(35.6, 139.7).
        result.set(coord[1], coord[0]);
        return result;
    }

    @Override
    public NTGeoLocation getLastCoord() {
        NTGeoLocation result = new NTGeoLocation();
        if (geoJson == null) {
            return result;
        }
        List<NTGjFeature> features = geoJson.getFeatures();
        if (features == null || features.isEmpty()) {
            return result;
        }
        // Mirrors getFirstCoord but takes the last feature and then its last position, with the
        // same empty-result fallbacks.
        NTGjGeometry geometry = features.get(features.size() - 1).getGeometry();
        if (geometry == null) {
            return result;
        }
        List<double[]> coords = geometry.getCoordinates();
        if (coords == null || coords.isEmpty()) {
            return result;
        }
        double[] coord = coords.get(coords.size() - 1);
        result.set(coord[1], coord[0]);
        return result;
    }

    @Override
    public int[] getMatchingRouteIndex(long locationHandle) {
        return new int[]{-1, -1};
    }

    @Override
    public int[] getNextRouteIndex(int transitIndex, int nodeIndex) {
        return new int[]{-1, -1};
    }

    @Override
    public GeoArea getRegion() {
        if (mRegion == null) {
            Point nwMillSec = new Point();
            Point seMillSec = new Point();
            mRegion = new GeoArea();
            // The center is the average of the two corners, and the span is north minus south and
            // east minus west; corners nw (x=100, y=300) and se (x=200, y=100) give
            // center.set(200, 150) and span.set(200, 100), with integer division truncating odd
            // sums.
            mRegion.center.set((nwMillSec.y + seMillSec.y) / 2, (nwMillSec.x + seMillSec.x) / 2);
            mRegion.span.set(nwMillSec.y - seMillSec.y, seMillSec.x - nwMillSec.x);

        }
        // A new GeoArea is built from the cached one instead of handing out mRegion itself.
        return new GeoArea(mRegion);
    }

    @Override
    public int getTransport() {
        NTRouteSummary summary = getSummary();
        // Returns -1 when no summary is attached.
        return summary == null ? -1 : summary.getTransport();
    }

    @Override
    public byte[] serialize() {
        return null;
    }

    @Override
    public int computeDistanceToNextNode(int transitIndex, int nodeIndex, int linkIndex, NTGeoLocation location) {
        return -1;
    }

    @Override
    public int computeDistanceToRouteIndex(int targetTransitIndex, int targetNodeIndex, int currentTransitIndex, int currentNodeIndex) {
        return -1;
    }

    @Override
    public NTGeoLocation getCoordinateFromRouteIndex(double distance, int transitIndex, int nodeIndex) {
        return null;
    }

    @Override
    public int getMatchingLinkIndex(long linkId, int transitIndex) {
        return -1;
    }

    @Override
    public int computeDistanceToNearestNode(NTGeoLocation location) {
        return Integer.MAX_VALUE;
    }

    @Override
    public int computeDistanceToNearestNodeInFloor(int areaID, NTGeoLocation location) {
        return Integer.MAX_VALUE;
    }

    @Override
    public long getLinkId(int transitIndex, int linkIndex) {
        return -1;
    }

    @Override
    public NTRouteSection createRouteSectionForReroute(NTGuidanceRouteMatchResult matchResult, NTRouteSpotLocation location, NTRouteSummary.RouteSearchIdentifier identifier) {
        return null;
    }

    @Override
    public List<NTCarRouteSummary.ChargeDetail> getChargeDetailList() {
        return null;
    }

    @Override
    public NTNvRouteSummary getRouteSummary() {
        return null;
    }

    @Override
    public String getRouteID() {
        return null;
    }

    @Override
    public boolean isInMesh(int meshID1, int nodeIndex1, int meshID2, int nodeIndex2, long distance) {
        return false;
    }

    @Override
    public List<RouteCoord> getRouteCoordList() {
        return null;
    }

    @Override
    public List<NTGeoLocation> getRouteLocationList() {
        return null;
    }

    @Override
    public NTNvRoute getTheRoute() {
        return null;
    }
}
