/*
 * Layer that draws weather forecast markers and thins out those that overlap on screen. Each draw
 * sorts the markers and skips any that fall outside an enlarged camera view or outside their zoom
 * range. It projects the rest to screen and accepts a marker only when the rectangle cache's
 * addRect returns true; accepted markers are drawn and recorded as selected. The selected set from
 * one frame feeds the comparator in the next, and setItems and removeItems change the list under
 * the same lock, then request a redraw.
 */
package map.render.weather;

import android.content.Context;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import app.util.RectList;
import indoor.geometry.Vec2;
import map.layer.BaseLayer;
import map.regulation.RoadRegulation;
import map.state.TouchEvent;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

public class WeatherForecastLayer extends BaseLayer {

    // カメラ
    private NTNvCamera camera;

    // キャッシュ
    private final RectList cache = new RectList(50);

    // 表示対象
    private final List<WeatherForecastMarker> items;

    // 選択済み
    private final Set<WeatherForecastMarker> selected;

    // 天気情報の種別
    private RoadRegulation.WeatherItem type;

    /**
     * Sorts by rank ascending. On equal ranks, when exactly one marker was selected in the
     * previous frame, that one comes first: with both at rank 3 and only A selected, A sorts
     * before B whichever argument it is.
     */
    private final Comparator<WeatherForecastMarker> comparator = new Comparator<WeatherForecastMarker>() {

        @Override
        public int compare(WeatherForecastMarker lhs, WeatherForecastMarker rhs) {
            if (selected.contains(lhs) && !selected.contains(rhs)) {
                return lhs.getRank() > rhs.getRank() ? 1 : -1;
            } else if (!selected.contains(lhs) && selected.contains(rhs)) {
                return lhs.getRank() < rhs.getRank() ? -1 : 1;
            } else {
                if (lhs.getRank() < rhs.getRank()) {
                    return -1;
                } else if (rhs.getRank() < lhs.getRank()) {
                    return 1;
                }
            }

            return 0;
        }
    };

    public WeatherForecastLayer(Context context, MapRenderData renderData) {
        super(renderData);
        setVisible2(true);

        items = Collections.synchronizedList(new LinkedList<WeatherForecastMarker>());
        selected = Collections.synchronizedSet(new LinkedHashSet<WeatherForecastMarker>());
        camera = new NTNvCamera();
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData renderData) {
        if (items == null || items.isEmpty()) {
            return;
        }

        // キャッシュのクリア
        this.cache.clear();

        // カメラ
        final GLMapCamera mapCamera = renderData.getCamera();

        // 現在のズームレベル
        final float zoomLevel = mapCamera.getTileZoomLevel();

        // 画面幅
        float w = mapCamera.getClientWidth();

        // 画面高さ
        float h = mapCamera.getClientHeight();

        // カメラ設定
        camera.set(mapCamera);
        // The culling camera copies the map camera but uses a client size 1.2 times the screen, so
        // 1080x1920 becomes 1296x2304; it is used only for the in-view test.
        camera.setClientSize(w * 1.2f, h * 1.2f);

        // 選択済み
        final Set<WeatherForecastMarker> selected = new LinkedHashSet<>();

        // ソート
        Collections.sort(items, comparator);

        // スクリーン座標
        final Vec2 sceenPosition = new Vec2();

        // Sorted order matters here, because earlier markers claim cache space first; lower ranks,
        // and on ties previously selected markers, win overlaps.
        for (WeatherForecastMarker marker : items) {
            // 表示範囲か
            if (!camera.isLocationInView(marker.getLocation())) {
                continue;
            }

            // ズームレベルが範囲内か
            if (!marker.isInRange(zoomLevel)) {
                continue;
            }

            // スクリーン座標を設定
            mapCamera.worldToClient(marker.getLocation(), sceenPosition);
            // The same Vec2 is reused for every marker, so all markers hold one shared point; draw
            // runs right after this call, while the vector still holds this marker's projection.
            marker.setScreenPoint(sceenPosition);


            // 幅と高さを取得する
            float width = marker.getHeight();
            float height = marker.getWidth();

            // Non-wind markers reserve a box reaching 0.8 of the size each way from the center, so
            // a 50-pixel marker at x=200 spans 160 to 240. Wind-direction markers use 0.35,
            // spanning 182.5 to 217.5, so more of them fit.
            if (this.type != RoadRegulation.WeatherItem.WIND_DIRECTION) {
                // キャッシュに追加
                if (!this.cache.addRect((sceenPosition.x - (width * 8 / 10)),
                        (sceenPosition.y - (height * 8 / 10)),
                        (sceenPosition.x + (width * 8 / 10)),
                        (sceenPosition.y + (height * 8 / 10)))) {
                    // A rejected box means the marker is neither drawn nor selected.
                    continue;
                }
            } else {
                // 風向の場合は狭い範囲で重なりを判定する
                // キャッシュに追加
                if (!this.cache.addRect((sceenPosition.x - (width * 3.5f / 10)),
                        (sceenPosition.y - (height * 3.5f / 10)),
                        (sceenPosition.x + (width * 3.5f / 10)),
                        (sceenPosition.y + (height * 3.5f / 10)))) {
                    continue;
                }

            }

            selected.add(marker);
            marker.draw(gl, mapCamera);
        }

        // The selected set is replaced only after the loop, so each sort uses the previous frame's
        // choices.
        this.selected.clear();
        this.selected.addAll(selected);
    }

    @Override
    public void releaseGl(GL11 gl) {

    }

    @Override
    public void onUnload() {

    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {
        if (camera != null) {
            this.camera.destroy();
        }
    }

    public synchronized void removeItems(final List<WeatherForecastMarker> items) {
        // Removed markers also leave the selected set, so they no longer affect the comparator.
        this.items.removeAll(items);
        this.selected.removeAll(items);
        requestRedraw();
    }

    public synchronized void setItems(final List<WeatherForecastMarker> items, RoadRegulation.WeatherItem type) {
        // type decides which overlap box size drawContents uses.
        this.type = type;
        this.items.clear();
        this.selected.clear();
        this.items.addAll(items);
        requestRedraw();
    }
}
