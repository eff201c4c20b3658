package com.sysazo.components.routesearch.route;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Groups spot locations with names, display text and speech text. Because it is Serializable,
 * every field type it holds must be serializable too.
 */
public class RouteSpot implements Serializable {

    private final List<NTRouteSpotLocation> spots = new LinkedList<>();

    private String departureName = null;

    private String destinationName = null;

    private String entranceName = null;

    private String exitName = null;

    private ConnectionStrength strength = ConnectionStrength.NONE;

    private boolean enabled = true;

    private String shortText = null;

    private String detailText = null;

    private String ttsText = null;

    private boolean highlighted = false;

    public RouteSpot() {
    }

    public RouteSpot(NTRouteSpotLocation spotLocation) {
        if (spotLocation == null) return;
        spots.add(spotLocation);
    }

    /**
     * A null source gives a spot with default values.
     */
    public RouteSpot(RouteSpot routeSpot) {
        copyFrom(routeSpot);
    }

    void reset() {
        clearSpots();
        departureName = null;
        destinationName = null;
        entranceName = null;
        exitName = null;
        strength = ConnectionStrength.NONE;
        enabled = true;
        shortText = null;
        ttsText = null;
    }

    /**
     * A null source leaves this object unchanged. reset runs first because the name setters ignore
     * null. Without it, a null name in the source would leave this object's old name in place.
     */
    public void copyFrom(RouteSpot routeSpot){
        if(routeSpot == null) {
            return;
        }
        reset();
        setSpots(routeSpot.spots);
        setDepartureName(routeSpot.departureName);
        setDestinationName(routeSpot.destinationName);
        setEntranceName(routeSpot.entranceName);
        setExitName(routeSpot.exitName);
        setStrength(routeSpot.strength);
        setEnabled(routeSpot.enabled);
        setShortText(routeSpot.shortText);
        setDetailText(routeSpot.detailText);
        setTtsText(routeSpot.ttsText);
        setHighlighted(routeSpot.highlighted);
    }

    public void clearSpots() {
        spots.clear();
    }

    public String getTtsText() {
        return ttsText;
    }

    public void setTtsText(String ttsText) {
        this.ttsText = ttsText;
    }

    public ConnectionStrength getStrength() {
        return strength;
    }

    public void setStrength(ConnectionStrength connectionStrength) {
        strength = connectionStrength;
    }

    public String getDetailText() {
        return detailText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public String getShortText() {
        return shortText;
    }

    public void setShortText(String shortText) {
        this.shortText = shortText;
    }

    /**
     * Returns the live list, so changes made through it change this spot.
     */
    public List<NTRouteSpotLocation> getSpots() {
        return spots;
    }

    /**
     * Each location is copied with its copy constructor, so no element is shared with the
     * argument. Null just clears the list. Passing this spot's own list empties it, because the
     * list is cleared before the loop reads it.
     */
    public void setSpots(List<NTRouteSpotLocation> spotLocations) {
        spots.clear();
        if (spotLocations == null) return;
        for (NTRouteSpotLocation spotLocation : spotLocations) {
            spots.add(new NTRouteSpotLocation(spotLocation));
        }
    }

    public String getEntranceName() {
        return entranceName;
    }

    /**
     * Null is ignored, so a name can only be cleared by reset, which copyFrom also calls. The
     * other name setters follow the same rule.
     */
    public void setEntranceName(String entranceName) {
        if (entranceName != null) {
            this.entranceName = entranceName;
        }
    }

    public String getDepartureName() {
        return departureName;
    }

    public void setDepartureName(String departureName) {
        if (departureName != null) {
            this.departureName = departureName;
        }
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        if (destinationName != null) {
            this.destinationName = destinationName;
        }
    }

    /**
     * Returns null when there are no spots.
     */
    public NTRouteSpotLocation getFirstSpot() {
        if (spots.isEmpty()) {
            return null;
        }
        return spots.get(0);
    }

    public String getExitName() {
        return exitName;
    }

    public void setExitName(String exitName) {
        if (exitName != null) {
            this.exitName = exitName;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * getValue gives a fixed code for each strength. The codes happen to match the ordinals now,
     * but reordering the constants changes only the ordinals.
     */
    public enum ConnectionStrength {
        NONE(0), STRONG(1), WEAK(2);

        private final int value;

        ConnectionStrength(int i) {
            value = i;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Unlike setSpots, this stores the given object itself, not a copy. Null is ignored.
     */
    public void addSpot(NTRouteSpotLocation spot) {
        if (spot == null) return;
        spots.add(spot);
    }
}
