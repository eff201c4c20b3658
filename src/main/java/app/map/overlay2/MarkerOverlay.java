/*
 * Base class for a map marker that pairs a touchable sprite, drawn at a geographic location, with
 * an attached view overlay (a label) placed relative to the sprite's bounds. On the render thread,
 * drawAt updates rotation, zoom-based scale, the texture for the current visual state, opacity and
 * offset, then positions the label; drawSprite draws the sprite and then the label. Sprite touch
 * callbacks drive dragging, and on release either a bounce or a move-back animation runs through
 * the OverlayListener, writing into animOffset, which drawAt adds to basePosition. Subclasses
 * supply a default bitmap and react to tap, click, drag and animation-end hooks, and the
 * animation-end hooks are posted to the main thread.
 */
package app.map.overlay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import app.animation.Animation2;
import app.animation.AnimationSpec;
import app.animation.CompositeAnimation;
import app.animation.DoubleAnimation;
import app.animation.PointAnimation;
import app.map.view.MapGestureListener;
import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import app.map.pool.TextureQuad;
import app.ui.widget.TouchSprite;
import indoor.geometry.BoundingBox;
import indoor.geometry.Vec2;
import map.layer2.FloatRange;
import map.regulation.RoadRegulation;
import map.state.TouchEvent;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

import javax.microedition.khronos.opengles.GL11;

public abstract class MarkerOverlay {

    /**
     * Sentinel meaning no location has been set; the location field starts as a copy of it.
     */
    public static final NTGeoLocation INVALID_LOCATION = new NTGeoLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);
    /**
     * The sprite is created at this point, and drawAt and drawSprite skip all work while its
     * position still equals it. Float.MIN_VALUE is the smallest positive float, so the point sits
     * just beside the origin.
     */
    public static final Vec2 INVALID_POINT = new Vec2(Float.MIN_VALUE, Float.MIN_VALUE);

    private final ViewOverlay renderer;
    private final TouchSprite sprite;
    private Handler mainHandler;
    /**
     * Kept so that a new drag can finish a running move-back animation before it writes animOffset
     * again.
     */
    private Animation2 moveAnimation;
    private CompositeAnimation bounceAnimation;
    private RoadRegulation.OverlapMode anchorType = RoadRegulation.OverlapMode.NONE;
    private FloatRange zoomRange;
    /**
     * A separate instance because setLocation mutates it in place with set, which must not touch
     * the shared sentinel.
     */
    private NTGeoLocation location = new NTGeoLocation(INVALID_LOCATION.getLatitude(), INVALID_LOCATION.getLongitude());
    private float heading = 0;
    private boolean rotateWithMap = false;
    private float scale = 1.0f;
    private float minScale = 1.0f;
    private boolean dragging = false;
    private boolean mirrored = false;
    private int zIndex = 0;
    /**
     * The sprite offset drawn each frame is basePosition (from setOffset) plus animOffset (written
     * by the move and bounce animations).
     */
    private PointF basePosition = new PointF();
    private PointF animOffset = new PointF();
    private RoadRegulation.Visibility visibility = RoadRegulation.Visibility.VISIBLE;
    /**
     * Forty density-independent pixels in screen pixels, for example 80 at density 2.0; it lifts a
     * dragged sprite above the finger and is the bounce height.
     */
    private float offsetY = 0;
    /**
     * A resource id of -1 means unset. When both an id and a bitmap exist for a state,
     * createTexture uses the id.
     */
    private int normalResId = -1;
    private int pressedResId = -1;
    private int selectedResId = -1;
    private int disabledResId = -1;
    private Bitmap normalBitmap = null;
    private Bitmap pressedBitmap = null;
    private Bitmap selectedBitmap = null;
    private Bitmap disabledBitmap = null;
    /**
     * Set by the image setters; the next drawAt disposes every cached state image so each one is
     * rebuilt from the new sources.
     */
    private boolean needsRebuild = false;

    protected Context context;
    OverlayListener listener;
    private NTFloorData floorData;

    public MarkerOverlay(Context context) {
        this.context = context;
        offsetY = context.getResources().getDisplayMetrics().density * 40.0f;
        // The listeners created here and in createRenderer read offsetY and mainHandler only when
        // their callbacks fire, not during construction.
        sprite = createMarker();
        renderer = createRenderer();
        mainHandler = new Handler(Looper.getMainLooper());
        // Markers start with touch disabled, so they cannot be dragged until setDraggable(true).
        setDraggable(false);
    }

    /**
     * Builds the texture for one state. A state with neither a resource id nor a bitmap gets a
     * fresh bitmap from createBitmap, which is recycled as soon as the quad is built.
     */
    private TextureQuad createStateTexture(final GL11 gl,
                                           final MapRenderData renderData,
                                           final TouchSprite.VisualState state) {
        if (!hasStateImage(state)) {
            Bitmap defaultBitmap = createBitmap();
            TextureQuad result = new TextureQuad(gl, defaultBitmap);
            defaultBitmap.recycle();
            return result;
        }

        switch (state) {
            case NORMAL:
                return createTexture(gl, renderData, normalResId, normalBitmap);
            case PRESSED:
                return createTexture(gl, renderData, pressedResId, pressedBitmap);
            case SELECTED:
                return createTexture(gl, renderData, selectedResId, selectedBitmap);
            case DISABLED:
                return createTexture(gl, renderData, disabledResId, disabledBitmap);
        }
        // Reached only for an enum value the switch does not list.
        return null;
    }

    /**
     * Priority is DISABLED, then PRESSED, then SELECTED, then NORMAL, and a state is chosen only
     * when it has an image. For example, a selected sprite that is being pressed, with only a
     * selected image, yields SELECTED.
     */
    private TouchSprite.VisualState getCurrentState() {
        if (!sprite.isEnabled() && hasStateImage(TouchSprite.VisualState.DISABLED)) {
            return TouchSprite.VisualState.DISABLED;
        }

        switch (sprite.getTouchState()) {
            case PRESSED:
                if (hasStateImage(TouchSprite.VisualState.PRESSED)) {
                    return TouchSprite.VisualState.PRESSED;
                }
                break;
            default:
                break;
        }

        if (sprite.isSelected() && hasStateImage(TouchSprite.VisualState.SELECTED)) {
            return TouchSprite.VisualState.SELECTED;
        }
        return TouchSprite.VisualState.NORMAL;
    }

    /**
     * A state counts as having an image when either its resource id or its bitmap is set.
     */
    private boolean hasStateImage(TouchSprite.VisualState state) {
        switch (state) {
            case NORMAL:
                return normalResId != -1 || normalBitmap != null;
            case PRESSED:
                return pressedResId != -1 || pressedBitmap != null;
            case SELECTED:
                return selectedResId != -1 || selectedBitmap != null;
            case DISABLED:
                return disabledResId != -1 || disabledBitmap != null;
            default:
                return false;
        }
    }

    private void clearBitmaps() {
        normalBitmap = null;
        pressedBitmap = null;
        selectedBitmap = null;
        disabledBitmap = null;
    }

    private void clearResourceIds() {
        normalResId = -1;
        pressedResId = -1;
        selectedResId = -1;
        disabledResId = -1;
    }

    /**
     * Resource ids are loaded through the render data's texture cache. A bitmap whose density
     * differs from the display is scaled first: a 100x50 bitmap at 160 dpi on a 320 dpi display
     * becomes 200x100. Returns null when neither source is set.
     */
    private TextureQuad createTexture(final GL11 gl, final MapRenderData renderData,
                                      int resId, Bitmap bitmap) {
        if (resId != -1) {
            return new TextureQuad(context, gl, resId, renderData.getTextureCache());
        }
        if (bitmap != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Rescale bitmaps whose density differs from the display's
            if (metrics.densityDpi != bitmap.getDensity()) {
                double scaleRate = (double) (metrics.densityDpi) / (double) bitmap.getDensity();
                int w = (int) (bitmap.getWidth() * scaleRate);
                int h = (int) (bitmap.getHeight() * scaleRate);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
            return new TextureQuad(gl, bitmap);
        }
        return null;
    }

    /**
     * Connects label events to this marker: onShown runs onAnimationStart on the main thread,
     * onHidden calls onTap on the calling thread, onAnimate hands the animation to the listener,
     * and onUpdate requests a redraw.
     */
    private ViewOverlay createRenderer() {
        ViewOverlay renderer = new ViewOverlay();
        renderer.setListener(new ViewOverlay.OverlayListener() {
            @Override
            public void onShown() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAnimationStart();
                    }
                });
            }

            @Override
            public void onHidden() {
                onTap();
            }

            @Override
            public void onAnimate(DoubleAnimation animation) {
                if (listener != null) {
                    listener.startAnimation(animation);
                }
            }

            @Override
            public void onUpdate() {
                notifyChange();
            }
        });
        return renderer;
    }

    /**
     * Sprite touch events feed the drag flow: the drag start finishes running animations, each
     * move follows the finger, and the drag end either commits the drop or animates the sprite
     * back.
     */
    private TouchSprite createMarker() {
        TouchSprite result = new TouchSprite(INVALID_POINT.x, INVALID_POINT.y);
        result.setListener(new TouchSprite.TouchListener() {
            @Override
            public void onClick(TouchSprite sprite) {
                MarkerOverlay.this.onClick();
            }

            @Override
            public void onDragStart(TouchSprite sprite, Vec2 point) {
                dragging = true;
                if (moveAnimation != null && !moveAnimation.isFinished()) {
                    // Finishing both animations stops them from overwriting animOffset while the
                    // finger controls the position.
                    moveAnimation.finish();
                }
                if (bounceAnimation != null && !bounceAnimation.isFinished()) {
                    bounceAnimation.finish();
                }
                sprite.setPosition(point.x, point.y - offsetY);
                MarkerOverlay.this.onDragStart();
            }

            @Override
            public void onDragEnd(TouchSprite sprite) {
                dragging = false;

                PointF point = sprite.getPosition();
                OverlayListener l = listener;
                if (l == null) {
                    return;
                }
                // A drop inside the area the listener accepts moves the marker's geographic
                // location to the drop point and plays the bounce.
                if (l.containsPoint(point.x, point.y)) {
                    NTGeoLocation location = listener.toGeoLocation(new PointF(point.x, point.y));
                    setLocation(location);
                    bounceAnimation = createBounceAnimation();
                    listener.startAnimation(bounceAnimation);
                } else {
                    // Dropped outside: animate back to the marker's location
                    PointF offset = listener.toScreenPoint(getPosition());
                    // Screen distance from the marker's current location to the drop point. A drop
                    // at (300,400) with the location at (250,380) gives (50,20), which the move
                    // animation eases back to zero.
                    PointF delta = new PointF(point.x - offset.x, point.y - offset.y);
                    moveAnimation = createMoveAnimation(delta);
                    listener.startAnimation(moveAnimation);
                }
            }

            @Override
            public void onPress(TouchSprite sprite) {
            }

            @Override
            public void onDragMove(TouchSprite sprite, Vec2 point) {
                sprite.setPosition(point.x, point.y - offsetY);
                MarkerOverlay.this.onDragMoved();

                notifyChange();
            }

            @Override
            public void onStateChanged(TouchSprite sprite) {
                notifyChange();
            }
        });
        return result;
    }

    /**
     * 300 ms ease-out from delta to (0,0), written into animOffset each tick; its end posts
     * onMoveEnd to the main thread.
     */
    private Animation2 createMoveAnimation(PointF delta) {
        AnimationSpec spec = new AnimationSpec(300, AnimationSpec.InterpolatorType.EASE_OUT);
        // Set at once so that frames drawn before the first animation tick already include the
        // offset.
        animOffset.set(delta);

        PointAnimation animation = new PointAnimation(delta, new PointF(0, 0));
        animation.setDuration(spec.getDuration());
        animation.setInterpolator(spec.createInterpolator());
        animation.setListener(new PointAnimation.PointListener() {
            @Override
            public void onPoint(PointF point) {
                animOffset.set(point);
            }
        });
        animation.setCallback(new MapGestureListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onMoveEnd();
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        return animation;
    }

    /**
     * 300 ms linear bounce in two parts: a rise lasting 100 ms, then a fall lasting 200 ms that
     * starts after the rise. With offsetY 80, animOffset goes from (0,0) to (0,-80) and back. The
     * value is negated because screen y grows downward.
     */
    private CompositeAnimation createBounceAnimation() {
        CompositeAnimation result = new CompositeAnimation();
        AnimationSpec spec = new AnimationSpec(300, AnimationSpec.InterpolatorType.LINEAR);

        DoubleAnimation up = new DoubleAnimation(0, offsetY);
        up.setDuration(spec.getDuration() / 3);
        up.setInterpolator(spec.createInterpolator());
        up.setListener(new DoubleAnimation.DoubleListener() {
            @Override
            public void onValue(double value) {
                animOffset.set(0, -(float)value);
            }
        });

        DoubleAnimation down = new DoubleAnimation(offsetY, 0);
        down.setDuration(spec.getDuration() * 2 / 3);
        down.setDelay(up.getDuration());
        down.setInterpolator(spec.createInterpolator());
        down.setListener(new DoubleAnimation.DoubleListener() {
            @Override
            public void onValue(double value) {
                animOffset.set(0, -(float)value);
            }
        });

        result.add(up);
        result.add(down);
        result.setCallback(new MapGestureListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
                // onBounceEnd runs on the main thread, not on the thread that ends the animation.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onBounceEnd();
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        return result;
    }

    /**
     * The field is read once into a local so that a listener cleared between the null check and
     * the call cannot cause a null dereference.
     */
    protected final void notifyChange() {
        OverlayListener l = listener;
        if (l != null) {
            l.onChangeStatus();
        }
    }

    public final synchronized float getScale() {
        return scale;
    }

    final void setSize(Vec2 position) {
        sprite.setPositionVector(position);
    }

    final Vec2 getSize() {
        return new Vec2(sprite.getPosition());
    }

    final synchronized void setOffset(PointF position) {
        basePosition.set(position);
    }

    final void setAnimation(BoundingBox bounds) {
        sprite.setAltBounds(bounds);
    }

    final synchronized void setHeading(float heading) {
        this.heading = heading;
    }

    /**
     * Copies the value in and asks the host to redraw.
     */
    final synchronized void setLocation(NTGeoLocation location) {
        this.location.set(location);
        notifyChange();
    }

    final void setListener(OverlayListener listener) {
        this.listener = listener;
    }

    final void setEventMode(RoadRegulation.RelativePosition position) {
        renderer.setRelativePosition(position);
    }

    final synchronized void setBoundsEnabled(boolean dragEnabled) {
        sprite.setDragEnabled(dragEnabled);
    }

    /**
     * Positions the label at the centre of the sprite's active bounds, moved to an edge by the
     * relative position. With origin (10,20) and size 40x60 the centre is (30,50), LEFT_OF gives
     * (10,50) and ABOVE gives (30,20). When mirrored, the point is converted with the camera's
     * groundToClient before the label textures are loaded and the label is moved.
     */
    final synchronized void drawLabel(final GL11 gl, final NTNvGLCamera camera, boolean mirrored) {
        if (!renderer.hasView()) {
            return;
        }
        if (!renderer.isShown()) {
            return;
        }

        final BoundingBox bounds = sprite.getActiveBounds();
        float x = bounds.origin.x + (bounds.width / 2.0f);
        float y = bounds.origin.y + (bounds.height / 2.0f);
        switch (renderer.getCurrentPosition()) {
            case LEFT_OF:
                x = bounds.origin.x;
                break;
            case ABOVE:
                y = bounds.origin.y;
                break;
            case RIGHT_OF:
                x = bounds.origin.x + bounds.width;
                break;
            case BELOW:
                y = bounds.origin.y + bounds.height;
                break;
            case OVER:
                y = bounds.origin.y + (bounds.height / 2.0f);
                break;
        }

        Vec2 point = null;
        if (mirrored) {
            PointF ground = new PointF(x, y);
            PointF camPoint = camera.groundToClient(ground);
            point = new Vec2(camPoint.x, camPoint.y);
        } else {
            point = new Vec2(x, y);
        }
        renderer.loadTextures(gl, context);
        renderer.updatePosition(point);
    }

    /**
     * 指定ポイントのヒット判定をします。
     *
     * @param event タッチイベント。
     * @return ヒットしている場合はTRUEを返します。
     */
    final synchronized boolean hitTest(final TouchEvent event) {
        return renderer.hitTest(event);
    }

    /**
     * Uses the mirrored event instead when the marker is mirrored; see isTouchedAt.
     */
    final boolean isHitAt(TouchEvent event, TouchEvent mirrorEvent) {
        return isTouchedAt(event, mirrorEvent);
    }

    boolean isHit(TouchEvent event) {
        return sprite.onTouchEvent(event);
    }

    /**
     * Draws the label unless the anchor type is not NONE and the listener reports this marker as
     * suppressed. In that case the label is only marked hovered, which isAnimating then reports.
     */
    final synchronized void drawOverlay(final GL11 gl) {
        if (!renderer.hasView()) {
            return;
        }
        if (!renderer.isShown()) {
            return;
        }

        if (anchorType != RoadRegulation.OverlapMode.NONE && listener != null) {
            if (listener.isSuppressed(this)) {
                renderer.setHovered(true);
                return;
            }
        }
        renderer.setHovered(false);
        renderer.draw(gl);
        renderer.onShowFinished();
    }

    /**
     * Per-frame update before drawing. Rotation is heading minus the camera direction when
     * rotating with the map (heading 90 and direction 30 give 60), otherwise 0. Only the current
     * state's texture is created, and only if missing. Opacity drops to 0.4 only for a translucent
     * marker on a different floor.
     */
    void drawAt(final GL11 gl, final MapRenderData renderData) {
        if (!sprite.isVisible()) {
            return;
        }

        if (INVALID_POINT.equals(sprite.getPosition())) {
            return;
        }

        synchronized (this) {
            GLMapCamera camera = renderData.getCamera();
            float delta = camera.getDirection();
            sprite.setRotation(rotateWithMap ? heading - delta : 0);
            float lodScale = calcZoomScale(camera.getTileZoomLevel());
            sprite.setBaseScale(lodScale, lodScale);
            sprite.setExtraScale(scale, scale);

            if (needsRebuild) {
                sprite.disposeImages(gl);
                needsRebuild = false;
            }
            TouchSprite.VisualState current = getCurrentState();
            if (sprite.getImage(current) == null) {
                sprite.setImage(createStateTexture(gl, renderData, current), current);
            }

            final boolean sameFloor = isSameFloor(renderData.getFloorData());
            float alpha = !sameFloor && visibility == RoadRegulation.Visibility.TRANCELUCENT ?
                    0.4f : 1.0f;
            sprite.setOpacity(alpha);

            sprite.setOffset(basePosition.x + animOffset.x,
                    basePosition.y + animOffset.y);
            sprite.getBounds();
            drawLabel(gl, camera, isMirrored());
        }
    }

    /**
     * Mirrored sprites are drawn under a perspective projection, then the projection is switched
     * back to 2D orthographic before the label is drawn.
     */
    void drawSprite(final GL11 gl, final MapRenderData renderData) {
        if (!sprite.isVisible()) {
            return;
        }
        if (INVALID_POINT.equals(sprite.getPosition())) {
            return;
        }

        synchronized (this) {
            NTNvGLCamera camera = renderData.getCamera();
            if (isMirrored()) {
                camera.setProjectionPerspective();
            }
            sprite.draw(gl);
            if (isMirrored()) {
                camera.setProjectionOrtho2D();
            }
            drawOverlay(gl);
        }
    }

    /**
     * With no floor on either side the result is true. When one side has no floor, the result is
     * true only if the other floor is not indoor. When both have floors, their ids must match.
     */
    final boolean isSameFloor(NTFloorData floorData) {
        if (floorData == null) {
            if (this.floorData == null) {
                return true;
            } else {
                return !this.floorData.isIndoor();
            }
        }
        if (this.floorData == null) {
            return !floorData.isIndoor();
        } else {
            return floorData.getFloorID() == this.floorData.getFloorID();
        }
    }

    /**
     * Scales linearly from minScale at the minimum zoom to 1.0 at the maximum, preferring
     * zoomRange over the listener's limits. For minScale 0.5 and range 10–20, zoom 15 gives 0.75.
     * The result is not clamped, so zoom 5 gives 0.25. Returns 1.0 when the range is negative or
     * empty.
     */
    final synchronized float calcZoomScale(float zoom) {
        if (minScale == 1.0f || listener == null) {
            return 1.0f;
        }

        float maxZoom = listener.getMaxZoom();
        float minZoom = listener.getMinZoom();
        if (zoomRange != null) {
            maxZoom = zoomRange.getMax();
            minZoom = zoomRange.getMin();
        }
        float distance = maxZoom - minZoom;
        if (maxZoom < 0 || minZoom < 0 || distance <= 0) {
            return 1.0f;
        }
        // Linear interpolation from minScale at minZoom to 1.0 at maxZoom
        return (1.0f - minScale) / distance * (zoom - minZoom) + minScale;
    }

    /**
     * With no zoom range set, every zoom level counts as in range.
     */
    final boolean isWithinZoomRange(float zoomLevel) {
        if (zoomRange == null) {
            return true;
        }
        return zoomRange.contains(zoomLevel);
    }

    /**
     * Frees the GL textures of the sprite and label, so it must run with the GL context that
     * created them.
     */
    synchronized void recycle(final GL11 gl) {
        sprite.disposeImages(gl);
        renderer.releaseTextures(gl);
    }

    /**
     * Drops image references without GL calls. needsRebuild is cleared because the images are
     * created again anyway.
     */
    void release() {
        sprite.clearImageRefs();
        renderer.reset();
        needsRebuild = false;
    }

    public final synchronized boolean isReady() {
        return renderer.isSelected();
    }

    final int getLatitudeMillSec() {
        return location.getLatitudeMillSec();
    }

    final int getLongitudeMillSec() {
        return location.getLongitudeMillSec();
    }

    /**
     * Returns a copy, so callers cannot change the marker's location through it.
     */
    final NTGeoLocation getPosition() {
        return new NTGeoLocation(location);
    }

    /**
     * Mirrored markers test against the mirrored event.
     */
    boolean isTouchedAt(TouchEvent event, TouchEvent mirrorEvent) {
        return isHit(mirrored ? mirrorEvent : event);
    }

    final boolean isAnimating() {
        return renderer.isHovered();
    }

    final boolean isDragging() {
        return dragging;
    }

    final synchronized float getHeading() {
        return heading;
    }

    /**
     * Called from the label's onHidden callback on the thread that raises it.
     */
    abstract void onTap();

    /**
     * Posted to the main thread when the label is shown.
     */
    abstract void onAnimationStart();

    abstract void onClick();

    abstract void onDragMoved();

    abstract void onMoveEnd();

    abstract void onBounceEnd();

    abstract void onDragStart();

    /**
     * Supplies the image for a state with no resource or bitmap. It is recycled right after use,
     * so each call must return a new bitmap.
     */
    abstract Bitmap createBitmap();

    public final synchronized void setTouchable(boolean touchFlag) {
        sprite.setSelected(touchFlag);
    }

    public final synchronized void setClickable(boolean clickFlag) {
        sprite.setVisible(clickFlag);
    }

    /**
     * Hides the label at once, with a zero duration.
     */
    public final synchronized void reset() {
        setAnimated(false, 0);
    }

    public final boolean isInteractive() {
        return sprite.isTouchEnabled();
    }

    public final synchronized boolean isEnabled() {
        return sprite.isEnabled();
    }

    public final boolean isSelected() {
        return sprite.isSelected();
    }

    public final boolean isMovable() {
        return sprite.isVisible();
    }

    public final boolean isLoaded() {
        return renderer.isShown();
    }

    public final synchronized boolean isMirrored() {
        return mirrored;
    }

    public final synchronized boolean isRotateWithMap() {
        return rotateWithMap;
    }

    public final int getZIndex() {
        return zIndex;
    }

    public final RoadRegulation.OverlapMode getAnchorType() {
        return anchorType;
    }

    public final RoadRegulation.Visibility getVisibility() {
        return visibility;
    }

    public final synchronized void setView(View layout) {
        renderer.setView(layout);
    }

    public final synchronized void setFlat(boolean flat) {
        renderer.setTouchable(flat);
    }

    /**
     * Clears every bitmap but only replaces the normal resource id; the pressed, selected and
     * disabled ids keep their values.
     */
    public final synchronized void setNormalResource(int resId) {
        clearBitmaps();
        normalResId = resId;
        needsRebuild = true;
        notifyChange();
    }

    /**
     * Clears all resource ids because createTexture would otherwise prefer an id over this bitmap.
     */
    public final synchronized void setNormalBitmap(Bitmap bitmap) {
        clearResourceIds();
        normalBitmap = bitmap;
        needsRebuild = true;
        notifyChange();
    }

    /**
     * A -1 for any state leaves that state without an image, so getCurrentState falls back past
     * it.
     */
    public final synchronized void setStateResources(int normalResId,
                                                     int pressedResId,
                                                     int selectedResId,
                                                     int disabledResId) {
        clearBitmaps();
        this.normalResId = normalResId;
        this.pressedResId = pressedResId;
        this.selectedResId = selectedResId;
        this.disabledResId = disabledResId;
        needsRebuild = true;
        notifyChange();
    }

    /**
     * Affects both calcZoomScale and isWithinZoomRange; null restores the listener's zoom limits
     * and removes the range check.
     */
    public final void setZoomRange(FloatRange range) {
        this.zoomRange = range;
        notifyChange();
    }

    public final synchronized void setRotateWithMap(boolean flag) {
        rotateWithMap = flag;
        sprite.setRotated(rotateWithMap);
        notifyChange();
    }

    public final synchronized void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
        notifyChange();
    }

    public final void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        notifyChange();
    }

    /**
     * Shows or hides the label over the given duration.
     */
    public final synchronized void setAnimated(boolean flag, int duration) {
        renderer.show(flag, duration);
    }

    public final synchronized void setLabelEnabled(boolean flag) {
        renderer.setEnabled(flag);
    }

    public final synchronized void setDraggable(boolean flag) {
        sprite.setTouchEnabled(flag);
    }

    public final synchronized void setLayout(final RoadRegulation.Alignment align) {
        sprite.setAnchor(align);
    }

    public final synchronized RectF getBounds() {
        return renderer.getBounds();
    }

    /**
     * Host contract: zoom limits, running animations, screen-geo conversion, the drop-area check,
     * overlap suppression and redraw requests.
     */
    interface OverlayListener {
        float getMinZoom();
        float getMaxZoom();
        void startAnimation(Animation2 animation);
        boolean containsPoint(float x, float y);
        boolean isSuppressed(MarkerOverlay selected);
        PointF toScreenPoint(NTGeoLocation location);
        NTGeoLocation toGeoLocation(PointF point);
        void onChangeStatus();
    }
}
