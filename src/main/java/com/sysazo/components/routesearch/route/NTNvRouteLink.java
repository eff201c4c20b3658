/*
 * Wraps a native route link handle. It exposes the link's geometry (coordinates, altitude,
 * length), floor data and link index, plus flags for indoor, platform, slope, stairs, elevator and
 * escalator. Most getters call native code on each use. getCoord and getCoordCount serve from the
 * coords list when it is set and fall back to native reads while it is null.
 * getStartNodeIndoorExitType maps the native code of the start node's exit to an IndoorExitType.
 */
package com.sysazo.components.routesearch.route;

import android.graphics.Point;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;

import java.util.List;

public class NTNvRouteLink {

    /**
     * Each constant carries the integer code used by native code for the start node's exit kind.
     */
    enum IndoorExitType {
        UNKNOWN(0x00),
        STORE(0x01),
        OUTDOOR(0x02),
        FACILITIES(0x03),
        PASSAGE(0x04);

        private final int code;

        IndoorExitType(int code) {
            this.code = code;
        }

        /**
         * Linear search over the constants. Any code outside 0 to 4 maps to UNKNOWN, so the result
         * is never null.
         */
        static IndoorExitType fromCode(int code) {
            for (IndoorExitType type : IndoorExitType.values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    private final long nativeHandle;

    /**
     * Optional cache of coordinates; while it is null, every coordinate read goes to native code.
     */
    private List<NTGeoLocation> coords = null;

    NTNvRouteLink(long handle) {
        nativeHandle = handle;
    }

    void setNativeHandle(long handle) {
    }

    public int getAltitude(int coordIndex) {
        // Reads the altitude of one coordinate from native code on each call.
        int altitude = ndkNvRouteLinkGetAltitude(nativeHandle, coordIndex);
        return altitude == Integer.MAX_VALUE ? Integer.MAX_VALUE : altitude;
    }

    public NTGeoLocation getCoord(int coordIndex) {
        // The cache is used only when it exists and covers the index. For example, with 3 cached
        // coordinates, index 5 falls through to a native read.
        if (coords != null && coords.size() > coordIndex) {
            return coords.get(coordIndex);
        }
        return readCoord(coordIndex);
    }

    public int getCoordCount() {
        // Takes the count from the cache when one is present, so it matches what getCoord serves
        // from that cache.
        return coords == null ? ndkNvRouteLinkGetCoordNum(nativeHandle) : coords.size();
    }

    public int getLength() {
        return ndkNvRouteLinkGetLength(nativeHandle);
    }

    public NTFloorData getFloorData() {
        return ndkNvRouteLinkGetFloorData(nativeHandle);
    }

    public long getLinkIndex() {
        return ndkNvRouteLinkGetLinkIndex(nativeHandle);
    }

    public NTGeoLocation readCoord(int coordIndex) {
        NTGeoLocation coord = new NTGeoLocation();
        // Always reads from native code, bypassing the cache. NTGeoLocation is passed where the
        // native signature declares Point, so it must be a Point subtype for this call to compile.
        ndkNvRouteLinkGetCoord(nativeHandle, coordIndex, coord);
        return coord;
    }

    IndoorExitType getStartNodeIndoorExitType() {
        int exitTypeValue = ndkNvRouteLinkGetStartNodeIndoorExitType(
                nativeHandle);

        // Any code that native code returns outside the known set becomes UNKNOWN.
        return IndoorExitType.fromCode(exitTypeValue);
    }

    public boolean isElevator() {
        return ndkNvRouteLinkIsElevator(nativeHandle);
    }

    public boolean isEscalator() {
        return ndkNvRouteLinkIsEscalator(nativeHandle);
    }

    public boolean isIndoor() {
        return ndkNvRouteLinkIsIndoor(nativeHandle);
    }

    public boolean isPlatform() {
        return ndkNvRouteLinkIsPlatform(nativeHandle);
    }

    public boolean isSlope() {
        return ndkNvRouteLinkIsSlope(nativeHandle);
    }

    public boolean isStair() {
        return ndkNvRouteLinkIsStair(nativeHandle);
    }

    private native int ndkNvRouteLinkGetRoadCategory(long handle);

    private native int ndkNvRouteLinkGetLength(long handle);

    private native boolean ndkNvRouteLinkIsToll(long handle);

    private native boolean ndkNvRouteLinkIsRestricted(long handle);

    private native boolean ndkNvRouteLinkIsSlope(long handle);

    private native boolean ndkNvRouteLinkIsStair(long handle);

    private native boolean ndkNvRouteLinkIsElevator(long handle);

    private native boolean ndkNvRouteLinkIsEscalator(long handle);

    private native int ndkNvRouteLinkGetAltitude(long handle, int coordIndex);

    private native int ndkNvRouteLinkGetCoordNum(long handle);

    private native boolean ndkNvRouteLinkGetCoord(long handle, int coordIndex, Point pt);

    private native long ndkNvRouteLinkGetLinkIndex(long handle);

    private native int ndkNvRouteLinkGetStartNodeDataLevel(long handle);

    private native int ndkNvRouteLinkGetStartNodeIndex(long handle);

    @Deprecated
    private native int ndkNvRouteLinkGetWidthAlertLevel(long handle);


    @Deprecated
    private native int ndkNvRouteLinkGetHeightAlertLevel(long handle);


    @Deprecated
    private native int ndkNvRouteLinkGetTurnAngleAlertLevel(long handle);


    private native boolean ndkNvRouteLinkIsIndoor(long handle);

    private native int ndkNvRouteLinkGetStartNodeIndoorExitType(
            long nativeHandle);

    private native boolean ndkNvRouteLinkIsPlatform(long nativeHandle);

    private native int ndkNvRouteLinkGetTrafficSource(long nativeHandle);

    private native int ndkNvRouteLinkGetCongestionLevel(long nativeHandle);

    private native NTFloorData ndkNvRouteLinkGetFloorData(long nativeHandle);
}
