/*
 * Deprecated callback that hands one NTMapSpot to the implementer.
 */
package app.map.view;

import com.sysazo.components.map3.render.mapIcon.NTMapSpot;

@Deprecated
public interface DeprecatedMapSpotListener {

    void onMapSpot(NTMapSpot mapSpot);
}
