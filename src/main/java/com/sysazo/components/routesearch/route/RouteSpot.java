/*
 * Holds one route spot in two groups. The first group is an ordered list of spot locations plus
 * display names, texts, a connection strength and flags. The second group is request attributes
 * such as name, id, code, node id and side. The constructor and addSpot store the given location
 * object itself, while setSpots and copyFrom store new NTRouteSpotLocation instances built from
 * each source entry. copyFrom resets the first group and then copies it, leaving the request
 * attributes as they were. The four name setters ignore null, so reset is the only code here that
 * clears a name.
 */
package com.sysazo.components.routesearch.route;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RouteSpot implements Serializable {

    /**
     * Final LinkedList; getSpots returns this live list, so changes a caller makes to it change
     * the spot directly.
     */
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

    /*
     * The spot attributes below are sent with a search request (RequestParamBuilder) or taken over
     * from a search result (NTRouteSection.setSectionInfoForResult).
     */
    private String name = null;

    private String address = null;

    private String id = null;

    private int spotType = 0;

    private Date time = null;

    private String uid = null;

    private String code = null;

    private String note = null;

    private int index = 0;

    private int flag = 0;

    private String spotPrefix = null;

    private String spotNumber = null;

    private String nodeId = null;

    private Side side = Side.NONE;

    private String addressCode = null;

    private boolean voiceGuide = true;

    private boolean restFlag = false;

    public RouteSpot() {
    }

    /**
     * A null location leaves the list empty.
     */
    public RouteSpot(NTRouteSpotLocation spotLocation) {
        if (spotLocation == null) return;
        spots.add(spotLocation);
    }

    /**
     * Goes through copyFrom, so only the spots and display fields are taken. A null source gives a
     * spot with all defaults.
     */
    public RouteSpot(RouteSpot routeSpot) {
        copyFrom(routeSpot);
    }

    /**
     * Clears the names by direct assignment because their setters skip null. detailText,
     * highlighted and the request attributes are not touched here.
     */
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
     * A null source leaves this spot unchanged. reset runs first so that a name that is null in
     * the source ends up null here too. Example: this spot has exitName "A" and the source has
     * null. reset clears it, then setExitName(null) leaves it null instead of keeping "A".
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

    public List<NTRouteSpotLocation> getSpots() {
        return spots;
    }

    /**
     * Clears first, so null gives an empty list. Each entry is stored as a new
     * NTRouteSpotLocation, so later adds or removals on the source list do not affect this one.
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

    public void setEntranceName(String entranceName) {
        // Null keeps the previous name, while an empty string does replace it; the other name
        // setters follow the same rule.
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
     * Null when the list is empty, otherwise the location added or copied first.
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
     * Each constant carries a fixed int code returned by getValue, independent of declaration
     * order.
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
     * Null is skipped. Unlike setSpots, the given object itself is appended, so later changes to
     * it show up in this spot.
     */
    public void addSpot(NTRouteSpotLocation spot) {
        if (spot == null) return;
        spots.add(spot);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSpotType() {
        return spotType;
    }

    public void setSpotType(int spotType) {
        this.spotType = spotType;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * A spot id is sent only when both the prefix and the number are set.
     */
    public String getSpotPrefix() {
        return spotPrefix;
    }

    public String getSpotNumber() {
        return spotNumber;
    }

    public String getNodeId() {
        return nodeId;
    }

    public Side getSide() {
        return side;
    }

    public String getAddressCode() {
        return addressCode;
    }

    /**
     * True by default; only a spot without voice guidance sends the voiceguide label.
     */
    public boolean isVoiceGuide() {
        return voiceGuide;
    }

    public boolean isRestFlag() {
        return restFlag;
    }

    /**
     * The side of the road the spot lies on; NONE sends no side parameter.
     */
    public enum Side {
        /**
         * NONE is the only constant and the default value of the side field.
         */
        NONE(0);

        private final int value;

        Side(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
