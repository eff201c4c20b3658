/*
 * Describes one grouping option: an id, a marker image and the zoom range where grouping applies.
 * Equality and hash depend only on the id, so in sets or as map keys, options with the same id
 * count as one whatever their image or range.
 */
package com.sysazo.components.map3.render.manager.mapspot;

import android.text.TextUtils;

import map.layer2.FloatRange;

import com.sysazo.components.map3.render.manager.common.type.marker.INTGroupingMarkerImage;

public class NTMapSpotLetteringGroupingOption {

    private String mGroupingId;
    private INTGroupingMarkerImage mMarkerImage;
    private FloatRange mEnableZoomRange;

    public NTMapSpotLetteringGroupingOption(String groupingId, INTGroupingMarkerImage markerImage, FloatRange range) {
        mGroupingId = groupingId;
        mMarkerImage = markerImage;
        mEnableZoomRange = range;
    }

    public String getGroupingId() {
        return mGroupingId;
    }

    public INTGroupingMarkerImage getMarkerImage() {
        return mMarkerImage;
    }

    public FloatRange getEnableZoomRange() {
        return mEnableZoomRange;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof NTMapSpotLetteringGroupingOption) {
            NTMapSpotLetteringGroupingOption item = (NTMapSpotLetteringGroupingOption) o;
            // TextUtils.equals treats two null ids as equal.
            return TextUtils.equals(mGroupingId, item.mGroupingId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mGroupingId.hashCode();
    }
}
