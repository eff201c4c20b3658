/*
 * Shows an Android View on the GL map as a textured sprite, with child StateOverlay buttons drawn
 * relative to the sprite's bounds. loadTextures draws the view into a bitmap and uploads it as the
 * texture for the normal look, or a tinted copy for the pressed look; setView and markDirty force
 * a fresh render on the next call. show makes the sprite visible and, when animated, hands a scale
 * tween to the listener; onShowFinished then activates the children and reports onShown. The
 * listener's onUpdate is how changes request a redraw, except while runUnderSuppression is
 * running. While hovered, the overlay and its children are left out of drawing and touch handling.
 */
package app.map.overlay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.animation.DoubleAnimation;
import app.map.overlay.icon.IconFactory;
import app.map.pool.TextureQuad;
import app.map.view.MapGestureListener;
import app.ui.widget.TouchSprite;
import indoor.geometry.BoundingBox;
import indoor.geometry.Vec2;
import map.regulation.RoadRegulation;
import map.state.TouchEvent;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class ViewOverlay {
    /**
     * Only show sets this; setHovered ignores calls until it is true.
     */
    private boolean shown = false;
    /**
     * While true, draw and hitTest skip this overlay and all of its children.
     */
    private boolean hovered = false;

    private boolean updateSuppressed = false;
    /**
     * Set once the show can complete, either at once or when the tween starts, and cleared by
     * onShowFinished, so children are activated and onShown fires once for each show.
     */
    private boolean pendingShow = false;
    /**
     * Set by markDirty; the next loadTextures disposes the current images so the view is rendered
     * again.
     */
    private boolean needsRedraw = false;

    // Semi-transparent blue tint applied to the pressed-state texture
    private int tintColor = 0x7F0000FF;

    private final TouchSprite sprite = createSprite();
    /**
     * ABOVE pairs with the BOTTOM anchor set in createSprite, so the initial anchor and
     * currentPosition agree.
     */
    private RoadRegulation.RelativePosition defaultPosition = RoadRegulation.RelativePosition.ABOVE;

    private RoadRegulation.RelativePosition currentPosition = defaultPosition;

    /**
     * Each iteration below is wrapped in a lock on the list itself.
     */
    private final List<StateOverlay> children = new LinkedList<>();

    private DoubleAnimation tween;

    private View view = null;

    private OverlayListener listener;

    /**
     * While the runnable runs, requestUpdate returns early, so any update requested from inside
     * it, for example through the sprite's state callback, is dropped.
     */
    private synchronized void runUnderSuppression(Runnable runnable) {
        updateSuppressed = true;
        runnable.run();
        updateSuppressed = false;
    }

    private final void requestUpdate() {
        if (updateSuppressed) {
            return;
        }
        if (listener != null) {
            listener.onUpdate();
        }
    }

    private final TextureQuad createTexture(GL11 gl) {
        Bitmap bitmap = renderView(view);
        if (bitmap != null) {
            TextureQuad texture = new TextureQuad(gl, bitmap);
            bitmap.recycle();
            return texture;
        }
        return null;
    }

    /**
     * Works like createTexture, but tints the rendered bitmap with tintColor first; both bitmaps
     * are recycled once the quad exists.
     */
    private final TextureQuad createTintedTexture(GL11 gl) {
        Bitmap bitmap = renderView(view);
        if (bitmap != null) {
            Bitmap tinted = IconFactory.tint(bitmap, tintColor);
            TextureQuad texture = new TextureQuad(gl, tinted);
            tinted.recycle();
            bitmap.recycle();
            return texture;
        }
        return null;
    }

    /**
     * Wraps the view in a throwaway FrameLayout, measures and lays it out, and draws it into an
     * ARGB_8888 bitmap of the measured size. It returns null when either measured dimension is 0.
     * On both paths it removes the view from the container again, so the view is left without that
     * parent.
     */
    private Bitmap renderView(View view) {
        if (view == null) {
            return null;
        }

        FrameLayout container = new FrameLayout(view.getContext());
        container.addView(view);

        int spec = ViewGroup.LayoutParams.WRAP_CONTENT;
        container.measure(spec, spec);

        if (container.getMeasuredWidth() > 0 && container.getMeasuredHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(container.getMeasuredWidth(), container.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());
            container.draw(canvas);
            container.removeView(view);
            return bitmap;
        }
        container.removeView(view);
        return null;
    }

    private TouchSprite createSprite() {
        TouchSprite sprite = new TouchSprite(MarkerOverlay.INVALID_POINT.x, MarkerOverlay.INVALID_POINT.y);
        // BOTTOM matches the default ABOVE position; touch stays off and the sprite stays hidden
        // until setEnabled and show.
        sprite.setAnchor(RoadRegulation.Alignment.BOTTOM);
        sprite.setDragEnabled(false);
        sprite.setTouchEnabled(false);
        sprite.setVisible(false);
        sprite.setListener(new TouchSprite.TouchListener() {
            @Override
            public void onClick(TouchSprite sprite) {
                if (listener != null) {
                    // A click on the sprite is reported to the listener as onHidden.
                    listener.onHidden();
                }
            }

            @Override
            public void onPress(TouchSprite sprite) {

            }

            @Override
            public void onDragStart(TouchSprite sprite, Vec2 worldPos) {

            }

            @Override
            public void onDragMove(TouchSprite sprite, Vec2 worldPos) {

            }

            @Override
            public void onDragEnd(TouchSprite sprite) {

            }

            @Override
            public void onStateChanged(TouchSprite sprite) {
                requestUpdate();
            }
        });
        return sprite;
    }

    void setListener(OverlayListener listener) {
        this.listener = listener;
    }

    /**
     * The sprite is anchored on the side facing its position, so the body extends the other way:
     * LEFT_OF anchors the right edge, which puts the sprite to the left of the point passed to
     * updatePosition.
     */
    synchronized final void setRelativePosition(final RoadRegulation.RelativePosition position) {
        runUnderSuppression(new Runnable() {
            @Override
            public void run() {
                currentPosition = position;
                switch (currentPosition) {
                    case LEFT_OF: {
                        sprite.setAnchor(RoadRegulation.Alignment.RIGHT);
                        break;
                    }
                    case RIGHT_OF: {
                        sprite.setAnchor(RoadRegulation.Alignment.LEFT);
                        break;
                    }
                    case ABOVE: {
                        sprite.setAnchor(RoadRegulation.Alignment.BOTTOM);
                        break;
                    }
                    case BELOW: {
                        sprite.setAnchor(RoadRegulation.Alignment.TOP);
                        break;
                    }
                    case OVER: {
                        sprite.setAnchor(RoadRegulation.Alignment.CENTER);
                        break;
                    }
                }
            }
        });
    }

    /**
     * The visible and shown flags change at once; only the scale is animated. Without animation,
     * or without a listener to run the tween, pendingShow is set immediately, so onShowFinished
     * can complete the show.
     */
    public synchronized final void show(boolean animate, int duration) {
        sprite.setVisible(true);
        this.shown = true;

        if (animate && listener != null) {
            // A tween still running from an earlier show is finished first, so two tweens do not
            // both drive the scale.
            if (tween != null && !tween.isFinished()) {
                tween.finish();
            }

            tween = new DoubleAnimation(0, 1);
            tween.setListener(new DoubleAnimation.DoubleListener() {
                @Override
                public void onValue(double value) {
                    // The tween value, from 0 to 1, becomes the first extra-scale factor, growing
                    // the sprite from nothing to full size along that axis.
                    sprite.setExtraScale((float) value, 1);
                }
            });
            tween.setCallback(new MapGestureListener() {
                @Override
                public void onStart() {
                    pendingShow = true;
                }

                @Override
                public void onEnd() {
                    // Forces the final factor to exactly 1 in case the last animated value fell
                    // short.
                    sprite.setExtraScale(1f, 1);
                }

                @Override
                public void onCancel() {

                }
            });

            // Starts collapsed so the sprite does not appear at full size before the first
            // animated frame.
            sprite.setExtraScale(0, 1);

            tween.setDuration(duration);
            listener.onAnimate(tween);
        } else {
            pendingShow = true;
        }
    }

    final boolean hitTest(TouchEvent event) {
        if (hovered) {
            return false;
        }

        synchronized (children) {
            // Children are tested before the sprite, so a button lying over the sprite takes the
            // touch first.
            for (StateOverlay child : children) {
                if (child.hitTest(event)) {
                    return true;
                }
            }
        }
        return sprite != null && sprite.onTouchEvent(event);
    }

    public final void markDirty() {
        needsRedraw = true;
        requestUpdate();
    }

    /**
     * Does nothing unless pendingShow is set, so repeated calls activate the children and fire
     * onShown only once for each show.
     */
    final void onShowFinished() {
        if (pendingShow) {
            synchronized (children) {
                for (StateOverlay child : children) {
                    child.activate();
                }
            }
            if (listener != null) {
                listener.onShown();
            }
            pendingShow = false;
        }
    }

    final void reset() {
        synchronized (children) {
            for (StateOverlay child : children) {
                child.reset();
            }
        }
        sprite.clearImageRefs();
        // Nothing is cached after the references are cleared, so a pending redraw request has
        // nothing left to discard.
        needsRedraw = false;
    }

    final synchronized void releaseTextures(GL11 gl) {
        synchronized (children) {
            for (StateOverlay child : children) {
                child.releaseTexture(gl);
            }
        }
        sprite.disposeImages(gl);
    }

    /**
     * Converts origin plus size into left, top, right and bottom: origin (5, 10), width 20 and
     * height 30 give RectF(5, 10, 25, 40).
     */
    public synchronized final RectF getBounds() {
        BoundingBox box = sprite.getActiveBounds();
        return new RectF(box.origin.x, box.origin.y, box.origin.x + box.width, box.origin.y + box.height);
    }

    final RoadRegulation.RelativePosition getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Only two looks exist here: PRESSED for a pressed sprite and NORMAL for any other touch
     * state.
     */
    public TouchSprite.VisualState getSpriteState() {
        switch (sprite.getTouchState()) {
            case PRESSED: {
                return TouchSprite.VisualState.PRESSED;
            }
            default: {
                return TouchSprite.VisualState.NORMAL;
            }
        }
    }

    public synchronized boolean hasView() {
        return view != null;
    }

    public final synchronized boolean isSelected() {
        // Reports the flag that setEnabled writes.
        return sprite.isTouchEnabled();
    }

    final boolean isHovered() {
        return hovered;
    }

    public final boolean isShown() {
        return shown;
    }

    final void updatePosition(Vec2 position) {
        // Position updates are skipped until a texture has been loaded.
        if (sprite.getCurrentImage() == null) {
            return;
        }
        sprite.setPositionVector(position);
        sprite.getBounds();
    }

    final void draw(GL11 gl) {
        if (hovered) {
            return;
        }
        if (sprite.isVisible() && sprite.getCurrentImage() != null) {
            sprite.draw(gl);
        }

        synchronized (children) {
            for (StateOverlay child : children) {
                // Children are placed against the sprite's active bounds on each draw, so they
                // follow its position and anchor.
                child.draw(gl, sprite.getActiveBounds());
            }
        }
    }

    final void loadTextures(GL11 gl, Context context) {
        synchronized (children) {
            for (StateOverlay child : children) {
                child.loadTextures(gl, context);
            }
        }

        // Children load first; the sprite's own texture is built only when a view exists and the
        // sprite is visible.
        if (view != null && sprite.isVisible()) {
            if (needsRedraw) {
                sprite.disposeImages(gl);
                needsRedraw = false;
            }
            switch (getSpriteState()) {
                case NORMAL: {
                    if (sprite.getImage(TouchSprite.VisualState.NORMAL) == null) {
                        TextureQuad texture = createTexture(gl);
                        if (texture != null) {
                            sprite.setImage(texture, TouchSprite.VisualState.NORMAL);
                        } else {
                            // A null texture means the view measured to a zero size; requesting
                            // another update retries on a later pass.
                            requestUpdate();
                        }
                    }
                    break;
                }
                case PRESSED: {
                    if (sprite.getImage(TouchSprite.VisualState.PRESSED) == null) {
                        TextureQuad texture = createTintedTexture(gl);
                        if (texture != null) {
                            sprite.setImage(texture, TouchSprite.VisualState.PRESSED);
                        } else {
                            requestUpdate();
                        }
                    }
                    break;
                }
            }
        }
    }

    final synchronized void setView(View newView) {
        this.view = newView;
        // The new view is rendered on the next loadTextures call, replacing the old texture.
        markDirty();
    }

    public final synchronized void setEnabled(boolean enabled) {
        sprite.setTouchEnabled(enabled);
    }

    final void setHovered(boolean hovered) {
        if (!this.shown) {
            return;
        }
        if (this.hovered == hovered) {
            return;
        }
        // Becoming hovered also puts the relative position back to the default.
        this.hovered = hovered;
        if (hovered) {
            setRelativePosition(defaultPosition);
        }
    }

    public final synchronized void setTouchable(boolean touchable) {
        sprite.setEnabled(touchable);
    }

    interface OverlayListener {
        void onShown();

        void onHidden();

        void onAnimate(DoubleAnimation animation);

        void onUpdate();
    }
}
