/*
 * Draws a child button on top of a parent box, using up to four image resources for the normal,
 * pressed, selected and disabled looks. On each pass the owner calls loadTextures to upload only
 * the image for the current visual state, then calls draw to place the sprite at an anchor point
 * of the parent box plus an offset. Touches reach the sprite through hitTest, and its callbacks
 * report clicks to the ClickListener and state changes to the RedrawListener, so the parent can
 * redraw. reset drops image references without GL, while releaseTexture disposes them through a GL
 * context.
 */
package app.map.overlay2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import app.map.pool.TextureQuad;
import app.ui.widget.TouchSprite;
import indoor.geometry.BoundingBox;
import indoor.geometry.Vec2;
import map.regulation.RoadRegulation;
import map.state.TouchEvent;

import javax.microedition.khronos.opengles.GL11;

public class StateOverlay {
    private PointF offset = new PointF();

    /**
     * When true, the next loadTextures call disposes every cached image before loading the current
     * one.
     */
    private boolean dirty = false;

    /**
     * A resource ID of -1 means there is no image for that state; getSpriteState then falls back
     * to another look, and loadTextures loads nothing for it.
     */
    private int normalResId = -1;
    private int pressedResId = -1;
    private int selectedResId = -1;
    private int disabledResId = -1;

    private final TouchSprite sprite = createSprite();
    private RedrawListener parent;

    private ClickListener listener;
    /**
     * The point of the parent box the sprite is pinned to; computeAnchorPoint copies it onto the
     * sprite on each draw.
     */
    private RoadRegulation.Alignment anchor = RoadRegulation.Alignment.TOP_LEFT;

    private final TextureQuad loadTexture(GL11 gl, Context context, int resId) {
        Resources resources = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        TextureQuad texture = new TextureQuad(gl, bitmap);
        // The decoded bitmap is recycled as soon as the quad is built, so it must not be used
        // afterwards.
        bitmap.recycle();
        return texture;
    }

    /**
     * Maps the anchor to a point on the parent box, with bottom = top + height. For example,
     * origin (10, 20), width 100 and height 40 with anchor BOTTOM give (10 + 50, 20 + 40) = (60,
     * 60).
     */
    private Vec2 computeAnchorPoint(BoundingBox parentBox) {
        Vec2 result = new Vec2();
        float width = parentBox.width;
        float left = parentBox.origin.x;
        float right = left + width;
        float height = parentBox.height;
        float top = parentBox.origin.y;
        float bottom = top + height;

        // The sprite takes the same alignment it is placed at, replacing the CENTER set in
        // createSprite.
        sprite.setAnchor(anchor);

        switch (anchor) {
            case TOP_LEFT: {
                result.x = left;
                result.y = top;
                break;
            }
            case TOP: {
                result.x = left + width / 2;
                result.y = top;
                break;
            }
            case TOP_RIGHT: {
                result.x = right;
                result.y = top;
                break;
            }
            case LEFT: {
                result.x = left;
                result.y = top + height / 2;
                break;
            }
            case CENTER: {
                result.x = left + width / 2;
                result.y = top + height / 2;
                break;
            }
            case RIGHT: {
                result.x = right;
                result.y = top + height / 2;
                break;
            }
            case BOTTOM_LEFT: {
                result.x = left;
                result.y = bottom;
                break;
            }
            case BOTTOM: {
                result.x = left + width / 2;
                result.y = bottom;
                break;
            }
            case BOTTOM_RIGHT: {
                result.x = right;
                result.y = bottom;
                break;
            }
        }
        return result;
    }

    private TouchSprite createSprite() {
        // Starts at MarkerOverlay.INVALID_POINT until draw gives it a real position.
        TouchSprite sprite = new TouchSprite(MarkerOverlay.INVALID_POINT.x, MarkerOverlay.INVALID_POINT.y);
        sprite.setAnchor(RoadRegulation.Alignment.CENTER);
        sprite.setDragEnabled(false);
        sprite.setVisible(true);
        sprite.setListener(new TouchSprite.TouchListener() {
            @Override
            public void onClick(TouchSprite sprite) {
                if (listener != null) {
                    listener.onClick(StateOverlay.this);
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
                // Each state change reported by the sprite asks the parent to redraw, so the next
                // pass can load and show the image for the new state.
                notifyParent();
            }
        });
        return sprite;
    }

    private final void notifyParent() {
        if (parent != null) {
            parent.onUpdate();
        }
    }

    /**
     * Clears the sprite's image references and the dirty flag without a GL context, whereas
     * releaseTexture disposes images through the given context.
     */
    final void reset() {
        sprite.clearImageRefs();
        dirty = false;
    }

    final void releaseTexture(GL11 gl) {
        sprite.disposeImages(gl);
    }

    /**
     * Picks the look in the priority order disabled, pressed, selected, normal, and a state counts
     * only if its resource ID is set. For example, a sprite that is both pressed and selected,
     * with no pressed resource but a selected one, reports SELECTED.
     */
    public TouchSprite.VisualState getSpriteState() {
        if (!sprite.isEnabled() && disabledResId != -1) {
            return TouchSprite.VisualState.DISABLED;
        }
        switch (sprite.getTouchState()) {
            case PRESSED: {
                if (pressedResId != -1) {
                    return TouchSprite.VisualState.PRESSED;
                }
                break;
            }
        }
        if (sprite.isSelected() && selectedResId != -1) {
            return TouchSprite.VisualState.SELECTED;
        }
        return TouchSprite.VisualState.NORMAL;
    }

    final void draw(GL11 gl, BoundingBox parent) {
        // Skips drawing while the sprite is hidden or has no current image, for example before
        // loadTextures has supplied one.
        if (!sprite.isVisible()
                || sprite.getCurrentImage() == null) {
            return;
        }

        Vec2 anchorPoint = computeAnchorPoint(parent);
        // With anchor point (60, 60) and offset (5, -3), the sprite is placed at (65, 57).
        Vec2 finalPoint = new Vec2(anchorPoint.x + offset.x, anchorPoint.y + offset.y);
        sprite.setPositionVector(finalPoint);
        sprite.draw(gl);
    }

    final void loadTextures(GL11 gl, Context context) {
        if (dirty) {
            sprite.disposeImages(gl);
            dirty = false;
        }

        // Only the image for the current look is uploaded, and only while its slot is empty; the
        // other looks load on a later call, after the state has changed.
        switch (getSpriteState()) {
            case NORMAL: {
                if (normalResId != -1 && sprite.getImage(TouchSprite.VisualState.NORMAL) == null) {
                    sprite.setImage(loadTexture(gl, context, normalResId), TouchSprite.VisualState.NORMAL);
                }
                break;
            }
            case PRESSED: {
                if (pressedResId != -1 && sprite.getImage(TouchSprite.VisualState.PRESSED) == null) {
                    sprite.setImage(loadTexture(gl, context, pressedResId), TouchSprite.VisualState.PRESSED);
                }
                break;
            }
            case SELECTED: {
                if (selectedResId != -1 && sprite.getImage(TouchSprite.VisualState.SELECTED) == null) {
                    sprite.setImage(loadTexture(gl, context, selectedResId), TouchSprite.VisualState.SELECTED);
                }
                break;
            }
            case DISABLED: {
                if (disabledResId != -1 && sprite.getImage(TouchSprite.VisualState.DISABLED) == null) {
                    sprite.setImage(loadTexture(gl, context, disabledResId), TouchSprite.VisualState.DISABLED);
                }
                break;
            }
        }
    }

    /**
     * Called by the parent ViewOverlay for each child once its show has finished.
     */
    public final synchronized void activate() {
        sprite.setVisible(true);
    }

    final boolean hitTest(TouchEvent event) {
        return sprite != null && sprite.onTouchEvent(event);
    }

    public interface ClickListener {
        void onClick(StateOverlay overlay);
    }

    interface RedrawListener {
        void onUpdate();
    }
}
