/*
 * Map layer that draws detail traffic segments from a set of registered bucket maps, one pass per
 * road class. Each frame, drawContents picks the classes allowed by the display mode. For each
 * class, drawRoadType gathers that class's bucket from every registered map into a reused pending
 * list, chooses the express or ordinary painters and widths, draws, and empties the list.
 * Painters, widths, enabled classes and display mode are all set from outside.
 */
package overlay.trafficdetail;

import android.content.Context;

import map.regulation.RoadRegulation;
import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import map.state.TouchEvent;
import map.layer.BaseLayer;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

public class TrafficDetailLayer extends BaseLayer {
    /**
     * Base widths apply at whole zoom levels, and each scale is added per unit of fractional zoom,
     * so a line widens within a zoom level and returns to its base width at the next whole level.
     */
    private float ordinaryWidthScale;
    private float ordinaryBaseWidth;
    private float expressBaseWidth;
    private float expressWidthScale;
    private List<INTNvGLStrokePainter> ordinaryPainters = new ArrayList<>();
    private List<INTNvGLStrokePainter> expressPainters = new ArrayList<>();

    /**
     * A HashSet, so registering the same map twice keeps one entry, and the drawing order across
     * maps is unspecified.
     */
    private final Set<DetailBucketMap> layers = new HashSet<>();

    /**
     * Scratch list reused by drawRoadType; it is filled and emptied within a single synchronized
     * call.
     */
    private List<SegmentBucket> pendingBuckets = new ArrayList<>();

    private List<RoadRegulation.RoadClass> enabledRoadTypes = new ArrayList<>();

    private RoadRegulation.RoadCategory displayMode;


    public TrafficDetailLayer(Context context, MapRenderData mapRenderData) {
        super(mapRenderData);
    }

    // True if something was drawn
    private boolean drawBuckets(GLMapCamera camera, List<SegmentBucket> buckets, List<INTNvGLStrokePainter> painters, final float baseWidth) {
        // Returns false when there is no painter or no bucket. Otherwise every non-null bucket is
        // rendered once per painter, with painters in the outer loop, so each painter covers all
        // buckets before the next one starts.
        if (painters == null || painters.isEmpty() || buckets.isEmpty()) {
            return false;
        }
        for (INTNvGLStrokePainter painter : painters) {
            for (SegmentBucket bucket : buckets) {
                if (bucket != null) {
                    bucket.render(camera, painter, baseWidth);
                }
            }
        }
        return true;
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData renderData) {
        GLMapCamera camera = renderData.getCamera();
        camera.setProjectionPerspective();
        // A null display mode draws both categories; express is drawn after the four ordinary
        // classes.
        if (displayMode == null || displayMode == RoadRegulation.RoadCategory.ORDINARY) {
            for (RoadRegulation.RoadClass c: new RoadRegulation.RoadClass[] {
                RoadRegulation.RoadClass.MINOR,
                RoadRegulation.RoadClass.PREFECTURE,
                RoadRegulation.RoadClass.MAJOR_LOCAL,
                RoadRegulation.RoadClass.NATIONAL,
            }){
                drawRoadType(camera, c);
            }
        }
        if (displayMode == null || displayMode == RoadRegulation.RoadCategory.EXPRESS) {
            drawRoadType(camera, RoadRegulation.RoadClass.EXPRESS);
        }
    }

    @Override
    public void releaseGl(GL11 gl) {
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onUnload() {
    }

    public synchronized void addLayer(DetailBucketMap regulationLayer) {
        if(regulationLayer == null) {
            return;
        }

        this.layers.add(regulationLayer);
    }

    public synchronized void drawRoadType(GLMapCamera camera, RoadRegulation.RoadClass type){
        // Classes missing from the enabled list are skipped. The list starts empty, so nothing is
        // drawn until setEnabledRoadTypes is called.
        if(!enabledRoadTypes.contains(type)) return;
        for (DetailBucketMap layer : layers ) {
            SegmentBucket currentBucket = layer.getBucket(type);
            if (currentBucket != null) {
                pendingBuckets.add(currentBucket);
            }
        }
        // Fractional part of the zoom: 14.25 gives 0.25.
        float fractionZoom = camera.getTileZoomLevel() - (int)(camera.getTileZoomLevel());

        List<INTNvGLStrokePainter> painters;
        float baseWidth;
        float diff;
        if(type == RoadRegulation.RoadClass.EXPRESS) {
            painters = this.expressPainters;
            baseWidth = this.expressBaseWidth;
            diff = this.expressWidthScale;
        } else {
            painters = this.ordinaryPainters;
            baseWidth = this.ordinaryBaseWidth;
            diff = this.ordinaryWidthScale;
        }
        // Example: base 4, scale 2 and zoom 14.25 give 4 + 0.25 * 2 = 4.5.
        float lineWidth = baseWidth + fractionZoom * diff;
        // Draw all road type data.
        drawBuckets(camera, pendingBuckets, painters, lineWidth);
        // Pending buckets are consumed.
        pendingBuckets.clear();
    }

    public synchronized void removeLayer(DetailBucketMap regulationLayer) {
        if (regulationLayer == null) {
            return;
        }
        this.layers.remove(regulationLayer);
    }

    /**
     * Arguments are ordinary base width, ordinary scale, express base width and express scale, in
     * that order.
     */
    public void setWidths(float obw, float ows, float ebw, float ews) {
        this.ordinaryBaseWidth = obw;
        this.ordinaryWidthScale = ows;
        this.expressBaseWidth = ebw;
        this.expressWidthScale = ews;
    }

    public synchronized void setDisplayMode(RoadRegulation.RoadCategory displayMode) {
        this.displayMode = displayMode;
    }

    public void setEnabledRoadTypes(List<RoadRegulation.RoadClass> enabled) {
        // Copies the list, so later changes to the caller's list do not affect drawing; a null
        // argument throws in the ArrayList constructor.
        this.enabledRoadTypes = new ArrayList<>(enabled);
    }

    public synchronized void setExpressPainters(List<INTNvGLStrokePainter> painters) {
        // Clears first, so a null or empty list leaves no express painters, and express lines are
        // then not drawn.
        this.expressPainters.clear();
        if(painters != null && !painters.isEmpty()) {
            this.expressPainters.addAll(painters);
        }
    }

    public synchronized void setOrdinaryPainters(List<INTNvGLStrokePainter> painters) {
        this.ordinaryPainters.clear();
        if(painters != null && !painters.isEmpty()) {
            this.ordinaryPainters.addAll(painters);
        }
    }
}
