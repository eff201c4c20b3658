/*
 * Describes one point on a route: the NTRouteSection it belongs to, start and end indexes, a name
 * and a location, all fixed at construction. A label, start and end offsets and a date can be set
 * later. Indexes and offsets use -1 for unset. A point starts enabled and unfinished, and no
 * method here changes those two flags.
 */
package com.sysazo.components.routesearch.search;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.Date;

/**
 * ルートポイント.
 */
public class RoutePoint {

    private NTRouteSection section = null;
    private int startIndex = -1;
    private int endIndex = -1;
    private String name = "";
    /**
     * Null until setLabel is called, so getLabel callers must handle null.
     */
    private String label = null;
    private NTGeoLocation location = null;
    private boolean enabled = true;
    private boolean finished = false;
    /**
     * Both offsets stay -1 until their setters are called; the constructor does not set them.
     */
    private int startOffset = -1;
    private int endOffset = -1;
    private Date date = null;

    public RoutePoint(NTRouteSection section, int startIndex, int endIndex,
                      String name, NTGeoLocation location) {
        this.section = section;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.name = name;
        this.location = location;
    }

    public int getEndIndex() {
        return endIndex;
    }


    public NTGeoLocation getLocation() {
        return location;
    }

    public String getLabel() {
        return label;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }
    public NTRouteSection getSection() {
        return section;
    }

    public Date getDate() {
        return date;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    /**
     * The Date is stored as given, not copied, so later changes to that object change this point's
     * date.
     */
    public void setDate(Date date) {
        this.date = date;
    }

}
