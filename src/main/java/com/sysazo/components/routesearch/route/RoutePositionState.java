/*
 * Keeps the current and guide state of a position on a route, each as a geographic location plus a
 * route position. The four holders are final and created once. Setters write into them through set
 * rather than replacing them. As a result, getCurrentPosition and getGuidePosition return the same
 * objects across every update.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;

public class RoutePositionState {
    private final NTGeoLocation currentLocation = new NTGeoLocation();
    private final NTGeoLocation guideLocation = new NTGeoLocation();
    /**
     * Because these instances never change, a caller holding the object returned by a getter sees
     * whatever later setter calls write into it.
     */
    private final NTRoutePosition currentPosition = new NTRoutePosition();
    private final NTRoutePosition guidePosition = new NTRoutePosition();

    RoutePositionState() {
        FloorTransitType floorTransitType = FloorTransitType.UNKNOWN;
        VerticalDirection verticalDirection = VerticalDirection.UNKNOWN;
    }

    public NTRoutePosition getGuidePosition() {
        return guidePosition;
    }

    public NTRoutePosition getCurrentPosition() {
        return currentPosition;
    }

    void setGuideLocation(NTGeoLocation location) {
        guideLocation.set(location);
    }

    void setGuidePosition(NTRoutePosition position) {
        guidePosition.set(position);
    }

    /**
     * A null indoorInfo is skipped without building anything.
     */
    void checkFloorData(NTFloorData indoorInfo) {
        if (indoorInfo != null) {
            NTFloorData reference = new NTFloorData(indoorInfo.getAreaID(), indoorInfo.getBuildingID(),
                    indoorInfo.getFloorID(), indoorInfo.isIndoor());
        }
    }

    void setCurrentLocation(NTGeoLocation location) {
        currentLocation.set(location);
    }

    void setCurrentPosition(NTRoutePosition position) {
        currentPosition.set(position);

    }

    void onFloorTransit(FloorTransitType floorTransitType) {

    }

    void setIndoor(boolean isIndoor) {

    }

    void setSlopeDirection(VerticalDirection direction) {

    }

    void setOnSlope(boolean isBeforeSlope) {

    }

    public enum VerticalDirection {
        UNKNOWN,
        FLAT,
        DOWN,
        UP
    }

    public enum FloorTransitType {
        UNKNOWN,
        STAIRS,
        ESCALATOR,
        ELEVATOR,
        SLOPE,
        PLATFORM,
        GATEWAY;
    }
}
