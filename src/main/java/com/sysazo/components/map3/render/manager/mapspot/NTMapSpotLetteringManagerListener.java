/*
 * NTMapSpotLetteringHelper calls these methods from two threads. getStyleMapper runs on its
 * background parse thread. The setting getters and requestCheckAlongRoute run during the GL
 * update. requestInvalidate is called after each mesh is parsed, so the next update can collect
 * the result.
 */
package com.sysazo.components.map3.render.manager.mapspot;

import com.sysazo.components.common.location.GeoArea;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotKey;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

import java.util.List;

/**
 * Callback surface the map spot lettering helper uses to read display settings from the
 * manager, to report label clicks and to ask for a redraw.
 */
public interface NTMapSpotLetteringManagerListener {
    void onMapSpotLetteringClick(NTMapSpotData mapSpotData);

    void onGroupedMapSpotLetteringClick(List<NTMapSpotData> mapSpotDatas, GeoArea bbox);

    INTMapSpotLetteringStyleMapper getStyleMapper();

    NTMapSpotKey getMapSpotKey();

    int getGroupingDistanceDp();

    int getGroupingBorderCount();

    boolean isAlongRouteEmphasisEnable();

    boolean requestCheckAlongRoute(NTGeoLocation aroundLocation);

    boolean isAnimationEnable();

    boolean isGroupingEnable();

    void requestInvalidate();
}
