/*
 * Map layer that holds typhoon overlays in a synchronized list and draws only those whose display
 * type equals the selected forecast period. Drawing runs two passes under the list lock: all
 * typhoon shapes first and then all labels, so every label is drawn after every shape. Lifecycle
 * calls are forwarded to each item, and touch events are not handled.
 */
package app.marker;

import android.content.Context;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import map.layer.BaseLayer;
import map.regulation.RoadRegulation;
import map.state.TouchEvent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class ObjectLayer extends BaseLayer {

    /**
     * 台風アイコン
     */
    private List<TyphoonOverlay> items = Collections.synchronizedList(new LinkedList<TyphoonOverlay>());

    /**
     * 台風情報の表示期間
     */
    private RoadRegulation.ForecastRange period = RoadRegulation.ForecastRange.THREE_DAYS;

    public ObjectLayer(Context context, MapRenderData renderData) {
        super(renderData);
    }

    @Override
    protected void drawContents(GL11 gl, MapRenderData renderData) {
        GLMapCamera camera = renderData.getCamera();
        synchronized (items) {
            for (TyphoonOverlay item : items) {
                // Items outside the current period stay in the list but are not drawn, so
                // setPeriod can switch between them without reloading.
                if (item.getDisplayType().equals(period)) {
                    item.drawTyphoon(gl, camera);
                }
            }
            // This second pass runs after all typhoons are drawn, so no typhoon shape is drawn
            // over another item's labels.
            for (TyphoonOverlay item : items) {
                if (item.getDisplayType().equals(period)) {
                    item.drawLabels(gl, camera);
                }
            }
        }
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {
        for (TyphoonOverlay item : items) {
            item.onDestroy();
        }
    }

    @Override
    public void onUnload() {
        // The layer's onUnload maps to each item's onPause, and releaseGl maps to each item's
        // onUnload with the GL object.
        for (TyphoonOverlay item : items) {
            item.onPause();
        }
    }

    @Override
    public void releaseGl(GL11 gl) {
        for (TyphoonOverlay item : items) {
            item.onUnload(gl);
        }
    }

    public void addItem(TyphoonOverlay item) {
        // Null items are dropped, so the draw loops never meet null.
        if (item == null) {
            return;
        }
        synchronized (items) {
            items.add(item);
        }
    }

    public void addItems(List<TyphoonOverlay> items) {
        // A null list is ignored, and each element goes through addItem, so null elements are
        // skipped as well.
        if (items == null) {
            return;
        }
        for (TyphoonOverlay item : items) {
            addItem(item);
        }
    }

    public void clear() {
        synchronized (items) {
            items.clear();
        }
    }

    /**
     * 台風アイコンの表示期間を更新
     */
    public void setPeriod(RoadRegulation.ForecastRange period) {
        // The new period takes effect on the next draw; no redraw is requested here.
        this.period = period;
    }
}
