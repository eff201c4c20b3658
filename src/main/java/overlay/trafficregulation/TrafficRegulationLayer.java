/*
 * Map layer that draws regulation segments from a set of registered bucket maps, with one pass for
 * the ordinary category and one for express. Each frame, drawContents picks categories by display
 * mode. drawRoadType collects that category's bucket from every map into a pending list, chooses
 * the express or ordinary painters and widths, draws all buckets with each painter, and empties
 * the list. Unlike the detail layer, it has no filter on enabled types.
 */
package overlay.trafficregulation;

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

public class TrafficRegulationLayer extends BaseLayer {
    private float ordinaryBaseWidth;
    private float ordinaryWidthScale;

    /**
     * HashSet of registered maps: duplicates collapse into one entry, and iteration order is
     * unspecified.
     */
    private final Set<RegulationBucketMap> layers = new HashSet<>();
    private RoadRegulation.RoadCategory displayMode;

    private List<INTNvGLStrokePainter> ordinaryPainters = new ArrayList<>();
    private List<INTNvGLStrokePainter> expressPainters = new ArrayList<>();

    /**
     * Scratch list reused by each drawRoadType call and cleared at the end of it.
     */
    private List<RegulationBucket> pendingBuckets = new ArrayList<>();

    private float expressBaseWidth;
    private float expressWidthScale;

    public TrafficRegulationLayer(Context context, MapRenderData mapRenderData) {
        super(mapRenderData);
    }

    // True if something was drawn
    private boolean drawBuckets(GLMapCamera camera, List<RegulationBucket> buckets, List<INTNvGLStrokePainter> painters, final float baseWidth) {
        // Returns false when there are no painters or no buckets. Otherwise each painter renders
        // every non-null bucket, so three painters and two buckets make six render calls.
        if (painters == null || painters.isEmpty() || buckets.isEmpty()) {
            return false;
        }
        for (INTNvGLStrokePainter painter : painters) {
            for (RegulationBucket bucket : buckets) {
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
        // Perspective projection is set before any bucket is rendered.
        camera.setProjectionPerspective();
        // A null display mode draws both categories, ordinary first.
        if (displayMode == null || displayMode == RoadRegulation.RoadCategory.ORDINARY) {
            // Draw ordinary type data.
            drawRoadType(camera, RoadRegulation.RoadCategory.ORDINARY);
        }
        if (displayMode == null || displayMode == RoadRegulation.RoadCategory.EXPRESS) {
            // Draw express type data.
            drawRoadType(camera, RoadRegulation.RoadCategory.EXPRESS);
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

    public synchronized void addLayer(RegulationBucketMap regulationLayer) {
        if(regulationLayer == null) {
            return;
        }

        this.layers.add(regulationLayer);
    }

    public synchronized void drawRoadType(GLMapCamera camera,RoadRegulation.RoadCategory type){
        for (RegulationBucketMap layer : layers ) {
            RegulationBucket currentBucket = layer.getBucket(type);
            if (currentBucket != null) {
                pendingBuckets.add(currentBucket);
            }
        }
        // Keeps only the fractional zoom: 12.6 gives 0.6. Casting to int truncates toward zero,
        // which matches the floor for non-negative zoom.
        float fractionZoom = camera.getTileZoomLevel()-(int)(camera.getTileZoomLevel());

        List<INTNvGLStrokePainter> painters;
        float baseWidth;
        float diff;
        // Any category other than express, including null, uses the ordinary painters and widths.
        if(type == RoadRegulation.RoadCategory.EXPRESS) {
            painters = this.expressPainters;
            baseWidth = this.expressBaseWidth;
            diff = this.expressWidthScale;
        } else {
            painters = this.ordinaryPainters;
            baseWidth = this.ordinaryBaseWidth;
            diff = this.ordinaryWidthScale;
        }
        // Width grows linearly within a zoom level: base 3, scale 5 and fraction 0.6 give 6.0.
        float lineWidth = baseWidth + fractionZoom * diff;
        // Draw all road type data.
        drawBuckets(camera, pendingBuckets, painters, lineWidth);
        // Pending buckets are consumed.
        pendingBuckets.clear();
    }

    public synchronized void removeLayer(RegulationBucketMap regulationLayer) {
        if (regulationLayer == null) {
            return;
        }

        this.layers.remove(regulationLayer);
    }

    public synchronized void setExpressPainters(List<INTNvGLStrokePainter> painters) {
        expressPainters.clear();
        // The argument must not be null, because addAll throws NullPointerException on null. An
        // empty list removes all express painters.
        expressPainters.addAll(painters);
    }

    public void setWidths(float obw, float ows, float ebw, float ews) {
        // Argument order is ordinary base, ordinary scale, express base, express scale.
        this.ordinaryBaseWidth = obw;
        this.ordinaryWidthScale = ows;
        this.expressBaseWidth = ebw;
        this.expressWidthScale = ews;
    }


    public synchronized void setOrdinaryPainters(List<INTNvGLStrokePainter> painters) {
        ordinaryPainters.clear();
        ordinaryPainters.addAll(painters);
    }

    public synchronized void setDisplayMode(RoadRegulation.RoadCategory displayMode) {
        this.displayMode = displayMode;
    }
}
