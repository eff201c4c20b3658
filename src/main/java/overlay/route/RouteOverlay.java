/*
 * Wraps a native route with its stroke painters and a press state for taps and long taps. render2,
 * on the rendering thread, builds painters from the creator list whenever that list reference
 * differs from the one last applied, then renders the route unless the floor is indoor or the zoom
 * is filtered out. onTouchEvent moves the state between NORMAL and PRESSED and calls the
 * RouteListener; state and setting changes reach the RouteUpdateListener through notifyUpdate.
 */
package overlay.route;

import android.content.Context;

import map.state.TouchEvent;

import indoor.geometry.Vec2;

import map.layer2.FloatRange;
import map.layer2.GeoBounds;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRoute;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRoutePaintCreator;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public abstract class RouteOverlay {

    public enum PressState {
        NORMAL,
        PRESSED
    }

    public interface RouteUpdateListener {
        void onUpdate();
    }

    public interface RouteListener {
        void onRouteTapped(RouteOverlay overlay, float x, float y);
        void onRouteLongTapped(RouteOverlay overlay, float x, float y);
    }

    private List<NTNvRoutePaintCreator> paintCreators;
    /**
     * The creator list whose painters are currently built; render2 compares it by reference with
     * paintCreators, and it is null when no painters exist.
     */
    private List<NTNvRoutePaintCreator> appliedCreators;

    private final List<INTNvGLStrokePainter> painters = new LinkedList<>();

    /** ルート描画 */
    private final NTNvRoute route;

    /**
     * Three times the screen density, e.g. 6 at density 2, passed to the route once in the
     * constructor.
     */
    private float manhattanReduction = 0f;

    private boolean pressable = false;

    private PressState state;
    private boolean touchEnabled = true;
    private RouteListener listener;

    private FloatRange zoomFilter;
    private RouteUpdateListener updateListener;

    public RouteOverlay(Context context, NTNvRoute route, List<NTNvRoutePaintCreator> creators) {
        this.route = route;
        this.paintCreators = creators;
        manhattanReduction = 3f * context.getResources().getDisplayMetrics().density;
        route.setManhattanReduction(manhattanReduction);
        resetState();
    }

    private void notifyRouteTapped(Vec2 target) {
        if (listener == null) return;
        listener.onRouteTapped(this, target.x, target.y);
    }

    private void notifyRouteLongTapped(Vec2 target) {
        if (listener == null) return;
        listener.onRouteLongTapped(this, target.x, target.y);
    }

    private void resetState() {
        state = PressState.NORMAL;
    }

    private void cancelPress() {
        // Only a PRESSED state is reset and reported, so repeated cancels send no extra updates.
        if (state == PressState.NORMAL) return;
        resetState();
        notifyUpdate();
    }

    private boolean handleTouchDown(TouchEvent e) {
        if (!pressable) return false;
        // A down event while already PRESSED returns false and leaves the state unchanged.
        if (state == PressState.NORMAL) {
            state = PressState.PRESSED;
            notifyUpdate();
            onPressStart();
            return true;
        }
        return false;
    }

    private boolean handleLongPress(TouchEvent e) {
        // Resets to NORMAL before notifying, so the TOUCH_UP that follows a long press finds
        // NORMAL and fires no ordinary tap.
        if (state == PressState.PRESSED) {
            state = PressState.NORMAL;
            notifyUpdate();
            notifyRouteLongTapped(e.getTarget());
            return true;
        }
        return false;
    }

    private boolean handleTouchUp(TouchEvent e) {
        if (state == PressState.PRESSED) {
            state = PressState.NORMAL;
            notifyUpdate();
            notifyRouteTapped(e.getTarget());
            return true;
        }
        return false;
    }

    public synchronized void destroy() {
        route.destroy();
        // Passing null gives each painter a null GL; once paintCreators is also null, render2
        // finds both lists null and builds nothing again.
        destroyPainters(null);
        paintCreators = null;
    }

    public synchronized void destroyPainters(GL11 gl) {
        // Painters only exist while appliedCreators is set, so a null value means there is nothing
        // to free.
        if (appliedCreators == null) return;
        for(INTNvGLStrokePainter painter:painters){
            painter.destroy(gl);
        }
        painters.clear();
        appliedCreators = null;
    }

    protected NTNvRoute getRoute() {
        return route;
    }

    public int getPriority() {
        return route.getPriority();
    }

    protected synchronized boolean touchRoute(GeoBounds bounds) {
        if (bounds == null) return false;
        return route.touch(bounds);
    }

    final boolean isZoomAllowed(final float zoomLevel) {
        if (zoomFilter == null) {
            return true;
        }
        return zoomFilter.contains(zoomLevel);
    }

    public boolean isVisible() {
        return route.isVisible();
    }

    protected void setUpdateListener(RouteUpdateListener listener) {
        this.updateListener = listener;
    }

    protected void unloadPainters() {
        if (appliedCreators == null) return;
        for(INTNvGLStrokePainter painter:painters){
            painter.onUnload();
        }
    }

    protected synchronized void render2(GL11 gl, NTNvCamera camera, NTFloorData floorData) {

        // Reference comparison: only a different list object triggers a rebuild, and the old
        // painters are removed from the route and destroyed with this frame's GL before the new
        // ones are created.
        if(appliedCreators != paintCreators){
            route.clearPainter();
            destroyPainters(gl);
            appliedCreators = paintCreators;
            if(appliedCreators != null){
                for(NTNvRoutePaintCreator creator : appliedCreators){
                    INTNvGLStrokePainter painter = creator.create();
                    painters.add(painter);
                    route.addPainter(painter);
                }
            }
        }

        // Painter setup runs before this check, so it stays current even on indoor frames, where
        // the route is not rendered.
        if (floorData.isIndoor()) return;

        if (!isZoomAllowed(camera.getTileZoomLevel())) {
            return;
        }

        if (route.render(camera)) {
            notifyUpdate();
        }
    }

    public void setPressable(boolean isPressable) {
        // Cancels any current press first, so a press in progress cannot end in a tap after
        // pressing is turned off.
        if (!isPressable) {
            cancelPress();
        }
        this.pressable = isPressable;
        notifyUpdate();
    }

    public void setListener(RouteListener listener) {

        // set true で制御しないと、リスナーだけ設定してもタッチはハンドリングされないため。
        setPressable(true);
        this.listener = listener;
    }

    public void setPriority(int priority) {
        route.setPriority(priority);
        notifyUpdate();
    }


    /**
     * タッチイベントを処理する。
     *
     * @param e タッチイベント
     * @return true:タッチイベントを消費した。 false:消費してない。
     */
    protected boolean onTouchEvent(TouchEvent e, GeoBounds bounds) {
        TouchEvent.TouchAction action = e.getAction();
        // CLEAR always cancels a press and is never consumed, even when the overlay is hidden or
        // not pressable.
        if (action == TouchEvent.TouchAction.CLEAR) {
            cancelPress();
            return false;
        }

        if (!isVisible() || !pressable) {
            return false;
        }

        // A null bounds, or one that misses the route, cancels any press and leaves the event
        // unconsumed.
        if (!touchRoute(bounds)) {
            cancelPress();
            return false;
        }

        // With touch disabled, a hit on the route is consumed without changing the press state.
        if (!touchEnabled) {
            return true;
        }

        if (action == TouchEvent.TouchAction.TOUCH_DOWN) {
            return handleTouchDown(e);
        }

        // A long press that finds no active press falls through and returns false.
        if (action == TouchEvent.TouchAction.TOUCH_LONG_PRESS) {
            if (handleLongPress(e)) {
                return true;
            }
        }

        else if (action == TouchEvent.TouchAction.TOUCH_UP) {
            return handleTouchUp(e);
        }

        else if (action == TouchEvent.TouchAction.TOUCH_DRAG) {
            cancelPress();
        }

        return false;
    }

    protected void notifyUpdate() {
        if (updateListener == null) {
            return;
        }
        updateListener.onUpdate();
    }

    private void onPressStart() {

    }

    RouteLabelProvider getLabelProvider() {
        return null;
    }

}
