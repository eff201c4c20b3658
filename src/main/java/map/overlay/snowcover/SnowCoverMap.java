/*
 * Groups snow cover observations into marker lists, one per SnowCoverDepth value, and carries the
 * observation time. Each marker records when it first appeared so the overlay can fade it in.
 */
package map.overlay.snowcover;

import android.graphics.PointF;

import app.map.host.GLMapCamera;
import app.map.pool.TextureHandler;
import map.regulation.RoadRegulation;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.map3.options.access.loader.common.value.snowcover.parse.NTSnowCoverParseData;

import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class SnowCoverMap extends EnumMap<RoadRegulation.SnowCoverDepth, List<SnowCoverMap.SnowCoverMarker>> {

    private String observedTime;

    public SnowCoverMap(NTSnowCoverParseData parseData) {
        super(RoadRegulation.SnowCoverDepth.class);

        // Every depth gets an empty list up front, so get never returns null, even for depths
        // without observations or when there is no observation list.
        for (RoadRegulation.SnowCoverDepth depth : RoadRegulation.SnowCoverDepth.values()) {
            super.put(depth, new LinkedList<>());
        }

        if (parseData.getObservationList() == null) {
            return;
        }
        observedTime = parseData.getObservedTime();
        for (NTSnowCoverParseData.Observation ob : parseData.getObservationList()) {
            RoadRegulation.SnowCoverDepth depth = RoadRegulation.SnowCoverDepth.fromDepth(ob.getCover());
            // Observations classed as COVER_NONE are dropped, which leaves that depth's list
            // empty.
            if (depth == RoadRegulation.SnowCoverDepth.COVER_NONE) {
                continue;
            }
            NTGeoLocation loc = NTLocationUtil.changedLocationTokyo(ob.getLocation());
            List<SnowCoverMarker> markers = super.get(depth);
            markers.add(new SnowCoverMarker(loc));
        }
    }

    public String getObservedTime() {
        return observedTime;
    }

    public class SnowCoverMarker extends NTGeoLocation {
        public long appearTime = 0;

        public SnowCoverMarker(NTGeoLocation location) {
            super(location);
        }

        /**
         * Draws the texture at the marker's screen position, with alpha rising linearly over 500
         * ms from appearTime, and returns true while the fade is still running. Example: 249 ms
         * after appearing, ratio is 250/500 = 0.5, so alpha is 0.5 and it returns true; at 499 ms
         * ratio reaches 1 and it returns false.
         */
        public boolean drawFadeIn(GL11 gl, GLMapCamera camera, TextureHandler texture) {
            PointF pos = camera.worldToClient(this);
            final float duration = 500f;
            float ratio = ((System.currentTimeMillis() - appearTime) + 1f) / duration;
            boolean busy = ratio < 1f;
            texture.setAlpha(Math.min(ratio, 1f));
            texture.draw(gl, camera, pos.x, pos.y, true);
            return busy;
        }
    }
}
