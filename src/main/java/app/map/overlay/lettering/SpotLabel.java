/*
 * Represents one map spot label with a drawing style for each route state, built by create from a
 * lettering object and its style info. Each frame, layout places the label in client coordinates
 * and returns its padded bounds. draw then culls by zoom range and draw area, picks the style for
 * the current route state and renders it with a fading alpha. A modifier, when set, overrides the
 * label's priority and adds its own visibility flag. Hiding does not stop drawing at once: with
 * fading on, each later draw lowers alpha by 0.2 and calls the hide listener until alpha reaches
 * zero.
 */
package app.map.overlay.lettering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import map.layer2.FloatRange;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringGroupingOption;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringLabelStyle;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringLabelStyle.LabelSource;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfo;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfoModifier;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.manager.mapspot.type.NTMapSpotLetteringObject;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import app.map.pool.TextureCache;
import app.map.pool.TextureQuad;
import map.state.TouchEvent;
import map.regulation.RoadRegulation.RouteState;
import app.ui.widget.TouchSprite;
import app.ui.widget.TouchSprite.TouchListener;
import indoor.geometry.Vec2;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

/** ラベル. */
public class SpotLabel implements TouchListener {
    /**
     * Fallback used when neither the current route state nor DEFAULT has a style.
     */
    private static final SpotLettering EMPTY_STYLE = new SpotLettering();

    private HideListener hideListener;
    /**
     * Client-space position of location, rewritten by each layout and reused, so no new vector is
     * made per frame.
     */
    private Vec2 geometry = new Vec2();
    private NTGeoLocation location;
    private Map<RouteState, SpotLettering> styles;
    private NTMapSpotData spot;
    private NTMapSpotLetteringStyleInfoModifier modifier;
    private int priority;
    private NTMapSpotLetteringGroupingOption groupingOption;
    private FloatRange zoomRange;

    private boolean visible;
    /**
     * Starts at 0, so a new label draws nothing until setVisible (while shown) or
     * setFadeEnabled(false) raises it to 1.
     */
    private float alpha = 0;
    /** ラベル非表示時のフェードアウトを有効にするなら真.. */
    private boolean fadeEnabled = true;

    private boolean routed = false;
    private boolean alongRoute = false;

    /**
     * One rectangle reused by every layout and returned to the caller, so its contents change on
     * the next layout.
     */
    private RectF bounds;
    private float padding;
    private ClickListener clickListener;
    /**
     * True from layout until the end of draw; it lets draw skip a second layout when the owner
     * already laid the label out this frame.
     */
    private boolean measured = false;

    private SpotLabel(Context context, NTMapSpotData spot) {
        visible = true;
        bounds = new RectF();
        this.spot = spot;
        location = spot.getDispCoordinate();
        styles = new HashMap<>();
        modifier = null;
    }

    /** スタイル情報の設定を反映させる。 */
    private void applyStyleInfo(NTMapSpotLetteringStyleInfo styleInfo) {
        padding = styleInfo.getBoundingBoxMargin();
        zoomRange = styleInfo.getZoomRange();
        priority = styleInfo.getPriority();
        groupingOption = styleInfo.getGroupingOption();
    }

    /** ラベルを生成する。 */
    public static SpotLabel create(
            GL11 gl, NTMapSpotLetteringObject obj, Context context, TextureQuad backQuad, TextureCache cache) {

        NTMapSpotData spot = obj.getMapSpot();
        SpotLabel label = new SpotLabel(context, spot);
        NTMapSpotLetteringStyleInfo info = obj.getStyleInfo();
        // A route state with no label style gets no entry, and currentStyle falls back for it.
        for (RouteState state : RouteState.values()) {
            NTMapSpotLetteringLabelStyle style = info.getLabelStyle(state);
            if (style == null) {
                continue;
            }

            TextureQuad iconTex = null;
            if (style.getLabelSource() == LabelSource.ICON_RESOURCE) {
                iconTex = new TextureQuad(context, gl, style.getIconResource(), cache);
            } else if (style.getLabelSource() == LabelSource.VIEW) {
                // A view bitmap is uploaded and then recycled, so it must not be used after
                // create. When no bitmap exists for the state, the style is built with a null icon
                // texture.
                Bitmap bitmap = obj.getViewBitmapMap().get(state);
                if (bitmap != null) {
                    iconTex = new TextureQuad(gl, bitmap);
                    bitmap.recycle();
                }
            }

            label.putStyle(state, new SpotLettering(context, spot, style, iconTex, backQuad));
        }

        // Padding, zoom range, priority and grouping option come from the shared style info, not
        // from the per-state styles.
        label.applyStyleInfo(info);

        return label;
    }

    /** 描画スタイルを選択する. */
    private SpotLettering currentStyle() {
        // Example: routed with alongRoute false gives OFF_ROUTE. If there is no OFF_ROUTE style,
        // DEFAULT is used, and failing that EMPTY_STYLE.
        RouteState state = routeState();
        if (styles.containsKey(state)) {
            return styles.get(state);
        }
        if (styles.containsKey(RouteState.DEFAULT)) {
            return styles.get(RouteState.DEFAULT);
        }
        return EMPTY_STYLE;
    }

    /** 指定したズーム段階において表示条件を満たすか否かを返す. */
    private boolean isInZoomRange(float tileZoom) {
        return zoomRange != null ? zoomRange.contains(tileZoom) : true;
    }

    /** ルート状態ごとの描画スタイルをセットする. */
    private void putStyle(RouteState state, SpotLettering style) {
        styles.put(state, style);
    }

    /** ライフサイクル: フェードアウト中に呼び出されるリスナーをセットする。 */
    void setHideListener(HideListener listener) {
        hideListener = listener;
    }

    /** クリックしたときに起動するリスナーを設定する。 */
    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    /** 表示スタイルを上書きするモディファイアを設定する.
     * 
     * @param newModifier
     *            新しく設定するモディファイア。 */
    public void setModifier(NTMapSpotLetteringStyleInfoModifier newModifier) {
        // An equal modifier returns early. newModifier must not be null, because equals is called
        // on it.
        if (newModifier.equals(modifier)) {
            return;
        }
        modifier = newModifier;
    }

    /** 表示・非表示を切り替える。 */
    public void setVisible(boolean visible) {
        this.visible = visible;
        // Becoming shown sets alpha back to 1 at once, ending any fade in progress. Hiding leaves
        // alpha as it is, so draw can fade the label out.
        if (isShown()) {
            alpha = 1f;
        }
    }

    boolean hitTest(TouchEvent event) {
        if (!isShown()) {
            return false;
        }
        return currentStyle().isHit(event);
    }

    RectF layout(GLMapCamera camera, NTMapSpotLetteringStyleInfoModifier modifier) {
        measured = true;
        camera.worldToClient(location, geometry);

        // Zeroing bounds first makes the union take rectF as it is; the two point unions then grow
        // it by padding on each side. Example: rect (100,50,160,70) with padding 4 gives
        // (96,46,164,74).
        RectF rectF = currentStyle().computeBounds(geometry, modifier);
        bounds.set(0, 0, 0, 0);
        bounds.union(rectF);
        bounds.union(bounds.left - padding, bounds.top - padding);
        bounds.union(bounds.right + padding, bounds.bottom + padding);
        return bounds;
    }

    @Override
    public void onClick(TouchSprite widget) {
        if (clickListener != null) {
            clickListener.onMapSpotLetteringClick(spot);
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

    /** モディファイアを取り除く. */
    public void clearModifier() {
        if (modifier == null) {
            return;
        }
        modifier = null;
    }

    public void release(GL11 gl) {
        for (Map.Entry<RouteState, SpotLettering> entry : styles.entrySet()) {
            entry.getValue().releaseGl(gl);
        }
    }

    /** グループ化設定を返す. */
    public NTMapSpotLetteringGroupingOption getGroupingOption() {
        return groupingOption;
    }

    RouteState routeState() {
        if (!routed) {
            return RouteState.DEFAULT;
        }
        return alongRoute ? RouteState.ALONG_ROUTE : RouteState.OFF_ROUTE;
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    public NTMapSpotData getSpot() {
        return spot;
    }

    public Vec2 getGeometry() {
        return geometry;
    }

    public int getPriority() {
        // A modifier's priority takes precedence over the style info's priority.
        return modifier != null ? modifier.getPriority() : priority;
    }

    public NTMapSpotLetteringStyleInfoModifier getModifier() {
        return modifier;
    }

    public boolean isShown() {
        boolean mv = true;
        // The label is shown only when its own flag and the modifier, if any, both allow it.
        if (modifier != null && !modifier.isVisible()) {
            mv = false;
        }
        return visible && mv;
    }

    boolean draw(GL11 gl, MapRenderData renderData) {
        // Once alpha is at or below zero, draw does nothing until setVisible or setFadeEnabled
        // puts it back to 1. Clamping to zero keeps repeated calls stable.
        if (alpha <= 0) {
            alpha = 0;
            return false;
        }

        GLMapCamera camera = renderData.getCamera();

        if (!isInZoomRange(camera.getTileZoomLevel())) {
            return false;
        }

        if (!measured) {
            layout(camera, modifier);
        }

        // 描画範囲外であるなら、処理を終了する。
        if (!RectF.intersects(camera.getDrawArea(), bounds)) {
            return false;
        }

        // 非表示ならフェードアウトさせる
        if (!isShown()) {
            if (!fadeEnabled) {
                return false;
            }
            alpha -= 0.2f;
            if (hideListener != null) {
                hideListener.onHide();
            }
        }

        currentStyle().draw(gl, renderData, alpha, modifier);

        // 次回描画時に再度計算させる
        measured = false;

        // Returns visible rather than isShown, so a label hidden only by its modifier still
        // returns true while it fades.
        return visible;
    }

    /** ラベル消去時のアニメーションを有効にする。 */
    public void setFadeEnabled(boolean flag) {
        fadeEnabled = flag;
        // With fading off, alpha is fixed at 1: the label draws at full opacity while shown, and a
        // hidden draw returns false before drawing.
        if (flag == false) {
            alpha = 1.0f;
        }
    }

    public void setShowing(boolean flag) {
        for (Map.Entry<RouteState, SpotLettering> entry : styles.entrySet()) {
            // Passes this label to every route-state style, not only the current one.
            entry.getValue().setFocused(flag, this);
        }
    }

    public void setAlongRoute(boolean flag) {
        this.alongRoute = flag;
    }

    public void setRouted(boolean flag) {
        this.routed = flag;
    }

    /** ラベルがフェードアウトされるときに呼び出されるライフサイクル. */
    public static interface HideListener {
        void onHide();
    }

    public static interface ClickListener {
        void onMapSpotLetteringClick(NTMapSpotData mapSpot);
    }
}
