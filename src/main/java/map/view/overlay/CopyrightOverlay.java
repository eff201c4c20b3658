package map.view.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysazo.components.map3.render.manager.annotation.NTMapAnnotationManager;
import com.sysazo.components.map3.render.manager.maptile.NTMapTileManager;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;

public class CopyrightOverlay extends LayerLifecycle {

    private CopyrightListener copyrightListener;

    private NTMapTileManager tileManager;
    private NTMapAnnotationManager annotationManager;

    /**
     * MIN_VALUE is never a real zoom, so the next draw always reports.
     */
    private int lastZoom = Integer.MIN_VALUE;

    public CopyrightOverlay(MapLayerHost host) {
        super(host);
    }

    private void resetZoom() {
        lastZoom = Integer.MIN_VALUE;
        requestRedraw();
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            resetZoom();
        }

    };

    @Override
    public void initialize() {
        tileManager = host.getMapTileManager();
        annotationManager = host.getMapAnnotationManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed; must be unregistered in onPause to keep registrations
        // balanced.
        IntentFilter filter = new IntentFilter("REFRESH");
        host.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onPause() {
        // This assumes onResume registered the receiver.
        host.unregisterReceiver(refreshReceiver);
        super.onPause();
    }

    @Override
    public void onDraw(GL11 gl, MapRenderData data) {
        super.onDraw(gl, data);
        // The fractional zoom is truncated, so changes within one integer level do not trigger a
        // report.
        int zoomLevel = (int) data.getCamera().getTileZoomLevel();
        // For example, a camera moving from 14.2 to 14.9 stays at 14 and reports nothing. Moving
        // on to 15.1 gives 15 and reports once.
        if (lastZoom != zoomLevel) {
            lastZoom = zoomLevel;
            // lastZoom is updated even when no listener is set. A listener set later hears nothing
            // until the integer zoom changes or a refresh broadcast arrives.
            if (copyrightListener != null) {
                copyrightListener.onCopyrightChanged(collectCopyright(zoomLevel));
            }
        }
    }

    /**
     * A manager left null, for instance before initialize, is skipped, so the result can be an
     * empty set.
     */
    public Set<String> collectCopyright(int zoomLevel) {
        // Linked set removes duplicate strings while keeping tile entries before annotation
        // entries.
        Set<String> copyrights = new LinkedHashSet<>();
        if (tileManager != null) {
            copyrights.addAll(tileManager.getMapCopyright(zoomLevel));
        }
        if (annotationManager != null) {
            copyrights.addAll(annotationManager.getAnnotationCopyright(zoomLevel));
        }
        return copyrights;
    }

    /**
     * Setting a listener does not trigger a report by itself.
     */
    public void setCopyrightListener(CopyrightListener listener) {
        copyrightListener = listener;
    }

    public interface CopyrightListener {
        void onCopyrightChanged(Set<String> strings);
    }

}
