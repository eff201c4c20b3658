/*
 * Shows one tappable marker for a group of SpotLabel members at one geographic location.
 * addMembers and loadGl mark the marker dirty. The next draw then runs rebuild, which copies the
 * member spots, asks the grouping option for an image sized to the member count, uploads it as the
 * marker texture and takes a count-based scale. draw then projects the location to client
 * coordinates and draws the marker there. A tap reports the copied spots and the area enclosing
 * their display coordinates to the GroupClickListener. setLocation must be called before draw,
 * equals or hashCode, because all three read location.
 */
package app.map.overlay.lettering;

import android.graphics.PointF;

import map.layer2.FloatRange;

import com.sysazo.components.common.location.GeoArea;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.common.type.marker.INTGroupingMarkerCountScaleSetting;
import com.sysazo.components.map3.render.manager.common.type.marker.NTGroupingMarkerImageData;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringGroupingOption;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

import app.map.host.MapRenderData;
import app.map.pool.TextureQuad;
import map.state.TouchEvent;
import app.ui.widget.TouchSprite;
import app.ui.widget.TouchSprite.TouchListener;
import app.ui.widget.TouchSprite.VisualState;
import app.util.GeoUtils;
import indoor.geometry.Vec2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

public class GroupingOverlay implements TouchListener {

    /**
     * Receives the grouped spots and the area spanning their display coordinates when the marker
     * is tapped.
     */
    public interface GroupClickListener {
        void onMapSpotLetteringGroupClick(List<NTMapSpotData> spots, GeoArea bounds);
    }

    private GroupClickListener listener;
    private NTGeoLocation location;
    private NTMapSpotLetteringGroupingOption option;
    private List<SpotLabel> members;

    /**
     * Set whenever the members change or GL resources are reloaded. rebuild clears it, so the
     * texture work runs once per change rather than on every frame.
     */
    private boolean dirty = false;
    private TouchSprite marker;
    /**
     * Stays 1 unless the option supplies a count scale setting; the last computed value is kept
     * across rebuilds.
     */
    private float markerScale;
    /**
     * Copy of the member spots taken in rebuild. onClick reports this list, so members added after
     * the last draw are not included until the next rebuild.
     */
    private List<NTMapSpotData> spots = new ArrayList<>();

    public GroupingOverlay(NTMapSpotLetteringGroupingOption option) {
        members = new ArrayList<>();
        this.option = option;
        markerScale = 1.f;
        marker = new TouchSprite(0.f, 0.f);
        marker.setListener(this);
    }

    private void rebuild(GL11 gl) {
        if (!dirty) {
            return;
        }

        // dirty is cleared before the image lookup. If no bitmap comes back, the old texture stays
        // and nothing is retried until the next change.
        dirty = false;

        spots.clear();
        for (SpotLabel spot : members) {
            spots.add(spot.getSpot());
        }

        // The image is chosen by member count; for example, 5 members asks the option for the
        // image for count 5.
        NTGroupingMarkerImageData imageData = option.getMarkerImage().getMarkerImageData(members.size());
        if (imageData == null || imageData.getMarkerBitmap() == null) {
            return;
        }

        // Old images are disposed only once a new bitmap is known to exist, so the marker is never
        // left without a texture by a failed lookup.
        marker.disposeImages(gl);

        TextureQuad tex = new TextureQuad(gl, imageData.getMarkerBitmap());

        // 個数に応じたスケール取得
        INTGroupingMarkerCountScaleSetting countScaleSetting = option.getMarkerImage().getMarkerScaleSetting();
        if (countScaleSetting != null) {
            markerScale = countScaleSetting.getScale(members.size());
        }

        marker.setImage(tex, VisualState.NORMAL);
        marker.setAnchor(imageData.getGravity());
    }

    /**
     * タッチされたときの動作。
     */
    @Override
    public void onClick(TouchSprite widget) {
        if (listener != null) {
            List<NTGeoLocation> locs = new ArrayList<>();
            for (NTMapSpotData spot : spots) {
                locs.add(spot.getDispCoordinate());
            }
            // The bounds are built from display coordinates, the same coordinates SpotLabel places
            // its labels at.
            GeoArea bounds = GeoUtils.boundsOf(locs);
            listener.onMapSpotLetteringGroupClick(spots, bounds);
        }
    }

    @Override
    public void onDragStart(TouchSprite widget, Vec2 pt) {
    }

    @Override
    public void onStateChanged(TouchSprite widget) {
    }

    @Override
    public void onDragEnd(TouchSprite widget) {
    }

    @Override
    public void onDragMove(TouchSprite widget, Vec2 pt) {
    }

    @Override
    public void onPress(TouchSprite widget) {
    }

    @Override
    public boolean equals(Object lhs) {
        // Two overlays are equal when their locations match and their member lists hold the same
        // labels in the same order. hashCode follows the same two fields, so it changes when
        // members are added.
        if (lhs instanceof GroupingOverlay) {
            GroupingOverlay rhs = (GroupingOverlay) lhs;
            return location.equals(rhs.location) && members.equals(rhs.members);
        }
        return false;
    }

    public synchronized void addMembers(Set<SpotLabel> set) {
        // Appends in the set's iteration order; labels already in members are not filtered out.
        members.addAll(set);
        dirty = true;
    }

    /**
     * Drops the current texture and sets dirty, so the next draw uploads a fresh one in the
     * current GL context.
     */
    public void loadGl(GL11 gl) {
        marker.disposeImages(gl);
        dirty = true;
    }

    @Override
    public int hashCode() {
        return location.hashCode() ^ members.hashCode();
    }

    public List<SpotLabel> getMembers() {
        return members;
    }

    public NTMapSpotLetteringGroupingOption getOption() {
        return option;
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    /** 指定したズーム段階において表示条件を満たすか否かを返す. */
    boolean isZoomVisible(float tileZoom) {
        FloatRange range = option.getEnableZoomRange();
        // With no range configured, the marker counts as visible at every zoom.
        return range != null ? range.contains(tileZoom) : true;
    }

    /** ライフサイクル: 描画. */
    void draw(GL11 gl, MapRenderData renderData) {
        NTNvCamera camera = renderData.getCamera();

        // rebuild runs first so that a pending member-count change shows on this frame.
        rebuild(gl);

        PointF lonlatToLocalCoord = camera.worldToClient(location);

        marker.setBaseScale(markerScale, markerScale);
        marker.setPosition(lonlatToLocalCoord.x, lonlatToLocalCoord.y);
        marker.draw(gl);
    }

    /** タッチを有効にする. */
    public void setVisible(boolean visible) {
        // Only touch handling is switched; draw does not check this flag.
        marker.setTouchEnabled(visible);
    }

    public void setLocation(NTGeoLocation newLocation) {
        location = newLocation;
    }

    public void setListener(GroupClickListener listener) {
        this.listener = listener;
    }

    boolean hitTest(TouchEvent event) {
        // Passes the event to the sprite, which calls onClick on this overlay when it recognizes a
        // tap.
        return marker.onTouchEvent(event);
    }
}
