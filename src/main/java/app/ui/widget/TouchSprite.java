/*
 * Draws a touchable image sprite with OpenGL ES 1.1 and tracks its axis-aligned hit box and
 * press/drag state. Four texture slots are chosen from the enabled, pressed and selected flags.
 * The hit box is rebuilt from position, offset, both scales, rotation and anchor only in draw and
 * getBounds, so touch tests use the box from the last of those calls. onTouchEvent sends each
 * action to a handler that moves touchState through NORMAL, PRESSED and DRAG. Setters and handlers
 * call the single TouchListener synchronously.
 */
package app.ui.widget;

import android.graphics.PointF;

import app.map.pool.TextureQuad;
import indoor.geometry.BoundingBox;
import indoor.geometry.HitTester;
import indoor.geometry.Vec2;
import map.regulation.RoadRegulation;
import map.state.TouchEvent;

import javax.microedition.khronos.opengles.GL11;

public class TouchSprite {
    /**
     * Marks "no box yet" and is compared by equals. Because this instance is shared by every
     * sprite, updateBounds replaces it rather than calling set on it.
     */
    private static final BoundingBox EMPTY_BOUNDS = new BoundingBox(0.0f, 0.0f, 0.0f, 0.0f);
    private TextureQuad normalImage;
    private TextureQuad pressedImage;
    private TextureQuad selectedImage;
    private TextureQuad disabledImage;
    private TouchState touchState;
    /**
     * Rotation in degrees, kept in [0, 360] by setRotation. The trig fields below cache its cosine
     * and sine; the absolute values give the rotated box size.
     */
    private float rotation = 0.0f;
    private float cosRotation = 1.0f;
    private float sinRotation = 0.0f;
    private float absCosRotation = 1.0f;
    private float absSinRotation = 0.0f;
    /**
     * Chooses the rotated path in updateBounds only; drawSprite applies rotation whether or not
     * this is set.
     */
    private boolean rotated = false;
    private float opacity = 1.0f;
    private TouchListener listener;
    private RoadRegulation.Alignment anchor = RoadRegulation.Alignment.CENTER;
    private boolean visible = true;
    private boolean dragEnabled = false;
    private boolean touchEnabled = true;
    private boolean enabled = true;
    private boolean selected = false;
    /**
     * These four vectors are final and changed in place. getPosition hands out the live position,
     * so a caller that edits it moves the sprite.
     */
    private final Vec2 position;
    private final Vec2 offset;
    private final PointF baseScale;
    private final PointF extraScale;
    private BoundingBox bounds;
    /**
     * Replacement hit box used by getActiveBounds when useAltBounds is true; null input is stored
     * as EMPTY_BOUNDS.
     */
    private BoundingBox altBounds;
    private boolean useAltBounds;

    public TouchSprite(float x, float y) {
        this.position = new Vec2(x, y);
        this.offset = new Vec2(0.0f, 0.0f);
        this.baseScale = new PointF(1.0f, 1.0f);
        this.extraScale = new PointF(1.0f, 1.0f);
        this.rotation = 0.0f;
        this.opacity = 1.0f;
        // Both boxes start empty, so containsPoint rejects every touch until draw or getBounds has
        // computed a real box.
        this.altBounds = this.bounds = EMPTY_BOUNDS;
        this.useAltBounds = false;
        this.touchEnabled = true;
        this.visible = true;
        resetTouchState();
    }

    /**
     * Returns a PRESSED or DRAG sprite to NORMAL. A drag gets onDragEnd before the reset, and
     * onStateChanged follows it. Nothing happens when the state is already NORMAL. The true result
     * is ignored by every caller.
     */
    private boolean cancelPress() {
        if (this.touchState != TouchState.NORMAL) {
            if (this.touchState == TouchState.DRAG && this.listener != null) {
                this.listener.onDragEnd(this);
            }
            resetTouchState();
            notifyStateChanged();
        }
        return true;
    }

    private void notifyStateChanged() {
        if (this.listener != null) {
            this.listener.onStateChanged(this);
        }
    }

    private void resetTouchState() {
        this.touchState = TouchState.NORMAL;
    }

    /**
     * Without a current image the previous box is kept. Unrotated example: a 100x40 image with
     * unit scales, CENTER anchor (pivot 50,20), position (200,300) and zero offset gives origin
     * (150,280) and size 100x40. When rotated, the size becomes the rotated rectangle's extent: at
     * 90 degrees about 40 wide and 100 high.
     */
    private void updateBounds() {
        TextureQuad currentImage = getCurrentImage();
        if (currentImage == null) {
            return;
        }
        // Pivot and image size are scaled by both factors. The offset below uses baseScale only,
        // because drawSprite translates by the offset after baseScale and before extraScale.
        PointF scale = new PointF(this.extraScale.x * this.baseScale.x, this.extraScale.y * this.baseScale.y);
        float scaledWidth = currentImage.getWidth() * scale.x;
        float scaledHeight = currentImage.getHeight() * scale.y;
        PointF scaledOffset = new PointF(this.offset.x * this.baseScale.x, this.offset.y * this.baseScale.y);
        PointF origin;
        float width = scaledWidth;
        float height = scaledHeight;
        if (this.rotated) {
            float rotatedWidth = (this.absCosRotation * scaledWidth) + (this.absSinRotation * scaledHeight);
            height = (this.absCosRotation * scaledHeight) + (scaledWidth * this.absSinRotation);
            width = rotatedWidth;
            origin = computeAnchoredOrigin(scaledWidth, scaledHeight, width, height, scaledOffset);
        } else {
            PointF pivot = getPivot();
            origin = new PointF(
                    (this.position.x + scaledOffset.x) - (pivot.x * scale.x),
                    (this.position.y + scaledOffset.y) - (pivot.y * scale.y));
        }
        // Replacing instead of mutating keeps the shared EMPTY_BOUNDS untouched. Later refreshes
        // reuse the sprite's own box, so any reference from getActiveBounds sees the new values.
        if (this.bounds.equals(EMPTY_BOUNDS)) {
            this.bounds = new BoundingBox(origin.x, origin.y, width, height);
        } else {
            this.bounds.set(origin.x, origin.y, width, height);
        }
    }

    // Shifts the rotated origin so the bounds line up with the anchor for the current rotation quadrant.
    private PointF computeAnchoredOrigin(float scaledWidth, float scaledHeight, float rotatedWidth, float rotatedHeight, PointF scaledOffset) {
        // Rotates the base-scaled offset by the rotation angle and adds the position, giving the
        // anchor point in world coordinates. Each case then subtracts the distance from that point
        // to the box's minimum corner.
        float originX = this.position.x + (scaledOffset.x * this.cosRotation) - (scaledOffset.y * this.sinRotation);
        float originY = this.position.y + (scaledOffset.x * this.sinRotation) + (scaledOffset.y * this.cosRotation);
        // Each anchor is split by quadrant with inclusive upper limits: 0–90, up to 180, up to
        // 270, up to 360. A rotation of exactly 90 uses the first branch, and 360 uses the last.
        switch (this.anchor) {
            case TOP_LEFT:
                // At 0 degrees absSin is 0, so TOP_LEFT needs no shift and the origin is the
                // anchor point itself.
                if (this.rotation <= 90.0f) {
                    originX -= this.absSinRotation * scaledHeight;
                } else if (this.rotation <= 180.0f) {
                    originX -= rotatedWidth;
                    originY -= this.absCosRotation * scaledHeight;
                } else if (this.rotation <= 270.0f) {
                    originX -= this.absCosRotation * scaledWidth;
                    originY -= rotatedHeight;
                } else if (this.rotation <= 360.0f) {
                    originY -= this.absSinRotation * scaledWidth;
                }
                break;
            case TOP:
                if (this.rotation <= 90.0f) {
                    originX -= (this.absCosRotation * scaledWidth) / 2.0f + scaledHeight * this.absSinRotation;
                    originY -= (this.absSinRotation * scaledWidth) / 2.0f;
                } else if (this.rotation <= 180.0f) {
                    originX -= (this.absCosRotation * scaledWidth) / 2.0f + this.absSinRotation * scaledHeight;
                    originY -= (this.absSinRotation * scaledWidth) / 2.0f + this.absCosRotation * scaledHeight;
                } else if (this.rotation <= 270.0f) {
                    originX -= (this.absCosRotation * scaledWidth) / 2.0f;
                    originY -= (this.absSinRotation * scaledWidth) / 2.0f + this.absCosRotation * scaledHeight;
                } else if (this.rotation <= 360.0f) {
                    originX -= (this.absCosRotation * scaledWidth) / 2.0f;
                    originY -= (this.absSinRotation * scaledWidth) / 2.0f;
                }
                break;
            case TOP_RIGHT:
                if (this.rotation <= 90.0f) {
                    originX -= rotatedWidth;
                    originY -= this.absSinRotation * scaledWidth;
                } else if (this.rotation <= 180.0f) {
                    originX -= this.absSinRotation * scaledHeight;
                    originY -= rotatedHeight;
                } else if (this.rotation <= 270.0f) {
                    originY -= this.absCosRotation * scaledHeight;
                } else if (this.rotation <= 360.0f) {
                    originX -= this.absCosRotation * scaledWidth;
                }
                break;
            case LEFT:
                if (this.rotation <= 90.0f) {
                    originX -= (this.absSinRotation * scaledHeight) / 2.0f;
                    originY -= (this.absCosRotation * scaledHeight) / 2.0f;
                } else if (this.rotation <= 180.0f) {
                    originX -= (this.absSinRotation * scaledHeight) / 2.0f + scaledWidth * this.absCosRotation;
                    originY -= (this.absCosRotation * scaledHeight) / 2.0f;
                } else if (this.rotation <= 270.0f) {
                    originX -= (this.absSinRotation * scaledHeight) / 2.0f + this.absCosRotation * scaledWidth;
                    originY -= (this.absCosRotation * scaledHeight) / 2.0f + this.absSinRotation * scaledWidth;
                } else if (this.rotation <= 360.0f) {
                    originX -= (this.absSinRotation * scaledHeight) / 2.0f;
                    originY -= (this.absCosRotation * scaledHeight) / 2.0f + this.absSinRotation * scaledWidth;
                }
                break;
            case CENTER:
                // The rotated rectangle is symmetric about its center, so CENTER needs no quadrant
                // split. It simply steps back half the rotated width and height.
                originX -= rotatedWidth / 2.0f;
                originY -= rotatedHeight / 2.0f;
                break;
            case RIGHT:
                if (this.rotation <= 90.0f) {
                    originX -= (this.absSinRotation * scaledHeight) / 2.0f + this.absCosRotation * scaledWidth;
                    originY -= (this.absCosRotation * scaledHeight) / 2.0f + this.absSinRotation * scaledWidth;
                } else if (this.rotation <= 180.0f) {
                    originX -= (this.absSinRotation * scaledHeight) / 2.0f;
                    originY -= (this.absCosRotation * scaledHeight) / 2.0f + this.absSinRotation * scaledWidth;
                } else if (this.rotation <= 270.0f) {
                    originX -= (this.absSinRotation * scaledHeight) / 2.0f;
                    originY -= (this.absCosRotation * scaledHeight) / 2.0f;
                } else if (this.rotation <= 360.0f) {
                    originX -= (this.absSinRotation * scaledHeight) / 2.0f + scaledWidth * this.absCosRotation;
                    originY -= (this.absCosRotation * scaledHeight) / 2.0f;
                }
                break;
            case BOTTOM_LEFT:
                if (this.rotation <= 90.0f) {
                    originY -= this.absCosRotation * scaledHeight;
                } else if (this.rotation <= 180.0f) {
                    originX -= this.absCosRotation * scaledWidth;
                } else if (this.rotation <= 270.0f) {
                    originX -= rotatedWidth;
                    originY -= this.absSinRotation * scaledWidth;
                } else if (this.rotation <= 360.0f) {
                    originX -= this.absSinRotation * scaledHeight;
                    originY -= rotatedHeight;
                }
                break;
            case BOTTOM:
                if (this.rotation <= 90.0f) {
                    originX -= (this.absCosRotation * scaledWidth) / 2.0f;
                    originY -= (this.absSinRotation * scaledWidth) / 2.0f + this.absCosRotation * scaledHeight;
                } else if (this.rotation <= 180.0f) {
                    originX -= (this.absCosRotation * scaledWidth) / 2.0f;
                    originY -= (this.absSinRotation * scaledWidth) / 2.0f;
                } else if (this.rotation <= 270.0f) {
                    originX -= (this.absCosRotation * scaledWidth) / 2.0f + scaledHeight * this.absSinRotation;
                    originY -= (this.absSinRotation * scaledWidth) / 2.0f;
                } else if (this.rotation <= 360.0f) {
                    originX -= (this.absCosRotation * scaledWidth) / 2.0f + this.absSinRotation * scaledHeight;
                    originY -= (this.absSinRotation * scaledWidth) / 2.0f + this.absCosRotation * scaledHeight;
                }
                break;
            case BOTTOM_RIGHT:
                if (this.rotation <= 90.0f) {
                    originX -= this.absCosRotation * scaledWidth;
                    originY -= rotatedHeight;
                } else if (this.rotation <= 180.0f) {
                    originY -= this.absSinRotation * scaledWidth;
                } else if (this.rotation <= 270.0f) {
                    originX -= this.absSinRotation * scaledHeight;
                } else if (this.rotation <= 360.0f) {
                    originX -= rotatedWidth;
                    originY -= this.absCosRotation * scaledHeight;
                }
                break;
            // Any alignment not listed leaves the anchor point as the origin.
            default:
                break;
        }
        return new PointF(originX, originY);
    }

    private boolean handleDown(TouchEvent event) {
        // A press starts only from NORMAL, inside the active bounds, and with touch enabled.
        // Otherwise the event is not consumed.
        if (!this.touchEnabled || this.touchState != TouchState.NORMAL || !containsPoint(event.getTarget())) {
            return false;
        }
        // onStateChanged is sent before onPress, so the listener sees PRESSED when the press
        // callback runs. The event is consumed whether or not a listener is set.
        this.touchState = TouchState.PRESSED;
        notifyStateChanged();
        if (this.listener != null) {
            this.listener.onPress(this);
            return true;
        }
        return true;
    }

    private boolean handleDrag(TouchEvent event) {
        // Moves are handled only during a drag; with no listener the event is still consumed.
        if (this.touchState != TouchState.DRAG) {
            return false;
        }
        if (this.listener != null) {
            this.listener.onDragMove(this, event.getTarget());
            return true;
        }
        return true;
    }

    private boolean handleLongPress(TouchEvent event) {
        if (this.touchState != TouchState.PRESSED) {
            return false;
        }
        // With dragging enabled, a long press turns the press into a drag and the event is
        // consumed.
        if (this.dragEnabled) {
            this.touchState = TouchState.DRAG;
            notifyStateChanged();
            if (this.listener != null) {
                this.listener.onDragStart(this, event.getTarget());
            }
            return true;
        }
        // Otherwise the press is dropped back to NORMAL. cancelPress already notifies, so the
        // listener gets onStateChanged twice here. False is returned so the long press is not
        // consumed.
        cancelPress();
        notifyStateChanged();
        return false;
    }

    private boolean handleUp(TouchEvent event) {
        // A release while pressed is a click: state goes to NORMAL and onStateChanged fires before
        // onClick.
        if (this.touchState == TouchState.PRESSED) {
            this.touchState = TouchState.NORMAL;
            notifyStateChanged();
            if (this.listener != null) {
                this.listener.onClick(this);
            }
            return true;
        }
        if (this.touchState != TouchState.DRAG) {
            return false;
        }
        // At the end of a drag, onDragEnd fires while touchState still reads DRAG. The reset and
        // notification follow, and false is returned.
        if (this.listener != null) {
            this.listener.onDragEnd(this);
        }
        this.touchState = TouchState.NORMAL;
        notifyStateChanged();
        return false;
    }

    private boolean containsPoint(Vec2 point) {
        BoundingBox bounds = getActiveBounds();
        // An empty box never hits, whatever HitTester would say about a zero-size box at the
        // point.
        if (EMPTY_BOUNDS.equals(bounds) || !HitTester.contains(bounds, point)) {
            return false;
        }
        return true;
    }

    private void drawSprite(GL11 gl) {
        TextureQuad image = getCurrentImage();
        if (image == null) {
            return;
        }
        // Push and pop keep the caller's matrix. The transforms run in order: translate to
        // position, rotate about z, apply baseScale, translate by offset, apply extraScale, then
        // shift by minus the pivot. That order places the anchor point of the image at position
        // plus the rotated, scaled offset, matching updateBounds.
        gl.glPushMatrix();
        PointF pivot = getPivot();
        gl.glTranslatef(this.position.x, this.position.y, 0.0f);
        gl.glRotatef(this.rotation, 0.0f, 0.0f, 1.0f);
        gl.glScalef(this.baseScale.x, this.baseScale.y, 1.0f);
        gl.glTranslatef(this.offset.x, this.offset.y, 0.0f);
        gl.glScalef(this.extraScale.x, this.extraScale.y, 1.0f);
        gl.glTranslatef(-pivot.x, -pivot.y, 0.0f);
        // Opacity is applied to the quad on every draw, just before it is rendered.
        image.setAlpha(this.opacity);
        image.drawSelf(gl);
        gl.glPopMatrix();
    }

    /**
     * Unlike the offset and scale setters, the position setters send no onStateChanged. The box
     * follows on the next draw or getBounds.
     */
    public final void setPosition(float x, float y) {
        this.position.set(x, y);
    }

    public final void setPositionVector(Vec2 point) {
        this.position.assign(point);
    }

    public final void setOffset(float x, float y) {
        // Unchanged values return early, so the listener hears only real changes.
        if (this.offset.equals(x, y)) {
            return;
        }
        this.offset.set(x, y);
        notifyStateChanged();
    }

    public final void setOffsetVector(Vec2 point) {
        if (this.offset.equals(point)) {
            return;
        }
        this.offset.assign(point);
        notifyStateChanged();
    }

    public final void setBaseScale(float x, float y) {
        if (this.baseScale.equals(x, y)) {
            return;
        }
        this.baseScale.set(x, y);
        notifyStateChanged();
    }

    public final void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    public final void setRotation(float angle) {
        float normalizedAngle = angle;
        // Brings the angle into [0, 360]: -30 becomes 330 and 720 becomes 360. 360 itself is kept,
        // since the loop needs strictly greater than 360. An unchanged angle skips the trig work.
        // No listener call is made.
        while (normalizedAngle < 0.0f) {
            normalizedAngle += 360.0f;
        }
        while (normalizedAngle > 360.0f) {
            normalizedAngle -= 360.0f;
        }
        if (this.rotation == normalizedAngle) {
            return;
        }
        this.rotation = normalizedAngle;
        double radians = Math.toRadians(normalizedAngle);
        this.cosRotation = (float) Math.cos(radians);
        this.sinRotation = (float) Math.sin(radians);
        this.absCosRotation = Math.abs(this.cosRotation);
        this.absSinRotation = Math.abs(this.sinRotation);
    }

    /**
     * Stored as given and handed to the image's setAlpha on each draw.
     */
    public final void setOpacity(float alpha) {
        this.opacity = alpha;
    }

    public final void setTouchEnabled(boolean enabled) {
        // Disabling first cancels an active press or drag, so a drag listener still gets
        // onDragEnd. onStateChanged is sent even when the value is unchanged.
        if (!enabled) {
            cancelPress();
        }
        this.touchEnabled = enabled;
        notifyStateChanged();
    }

    public final void setDragEnabled(boolean enabled) {
        if (!this.dragEnabled && this.touchState == TouchState.DRAG) {
            cancelPress();
        }
        // The listener hears about the drag flag only when it actually changes.
        if (this.dragEnabled != enabled) {
            this.dragEnabled = enabled;
            notifyStateChanged();
        }
    }

    public final void setEnabled(boolean enabled) {
        // Disabling cancels any press. Re-enabling from disabled resets to NORMAL without
        // callbacks, and an unchanged value leaves the state alone. Every call ends with
        // onStateChanged.
        if (!enabled) {
            cancelPress();
        } else if (enabled == this.enabled) {
        } else {
            resetTouchState();
        }
        this.enabled = enabled;
        notifyStateChanged();
    }

    public final void setVisible(boolean visible) {
        // Same pattern as setEnabled. While hidden, onTouchEvent ignores input and draw keeps
        // cancelling any press.
        if (!visible) {
            cancelPress();
        } else if (visible == this.visible) {
        } else {
            resetTouchState();
        }
        this.visible = visible;
        notifyStateChanged();
    }

    public final void setSelected(boolean selected) {
        // Selection affects only which image is shown; the listener hears about it only on a real
        // change.
        if (this.selected != selected) {
            this.selected = selected;
            notifyStateChanged();
        }
    }

    public final void setExtraScale(float x, float y) {
        if (this.extraScale.equals(x, y)) {
            return;
        }
        this.extraScale.set(x, y);
        notifyStateChanged();
    }

    /**
     * The box is kept by reference, so later changes to it by the caller alter hit tests. Null
     * maps to EMPTY_BOUNDS, which never hits.
     */
    public void setAltBounds(BoundingBox bounds) {
        if (bounds == null) {
            this.altBounds = EMPTY_BOUNDS;
        } else {
            this.altBounds = bounds;
        }
    }

    public void setAnchor(RoadRegulation.Alignment anchor) {
        if (this.anchor != anchor) {
            this.anchor = anchor;
            notifyStateChanged();
        }
    }

    /**
     * A single listener, replaced on each call. Every callback site checks for null, so passing
     * null silences all callbacks.
     */
    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Each slot can be set to null to clear it. A new image changes the box size only after the
     * next draw or getBounds.
     */
    public void setImage(TextureQuad image, VisualState state) {
        switch (state) {
            case SELECTED:
                this.selectedImage = image;
                break;
            case NORMAL:
                this.normalImage = image;
                break;
            case PRESSED:
                this.pressedImage = image;
                break;
            case DISABLED:
                this.disabledImage = image;
                break;
            default:
                break;
        }
    }

    /**
     * Drops the references without releasing the quads, unlike disposeImages.
     */
    public void clearImageRefs() {
        this.normalImage = null;
        this.pressedImage = null;
        this.selectedImage = null;
        this.disabledImage = null;
    }

    /**
     * Releases each non-null quad with the given GL11 before clearing its slot. Empty slots are
     * skipped, so a second call does nothing.
     */
    public void disposeImages(GL11 gl) {
        if (this.normalImage != null) {
            this.normalImage.release(gl);
            this.normalImage = null;
        }
        if (this.pressedImage != null) {
            this.pressedImage.release(gl);
            this.pressedImage = null;
        }
        if (this.selectedImage != null) {
            this.selectedImage.release(gl);
            this.selectedImage = null;
        }
        if (this.disabledImage != null) {
            this.disabledImage.release(gl);
            this.disabledImage = null;
        }
    }

    /**
     * Returns the live box, not a copy. The next updateBounds changes it in place.
     */
    public BoundingBox getActiveBounds() {
        return this.useAltBounds ? this.altBounds : this.bounds;
    }

    /**
     * Anchor point in unscaled image units; for example a 100x40 image gives (50,0) for TOP and
     * (100,40) for BOTTOM_RIGHT. With no current image it is (0,0).
     */
    public PointF getPivot() {
        TextureQuad image = getCurrentImage();
        if (image == null) {
            return new PointF();
        }
        float width = image.getWidth();
        float height = image.getHeight();
        switch (this.anchor) {
            case TOP_LEFT:
                width = 0.0f;
                height = 0.0f;
                break;
            case TOP:
                width /= 2.0f;
                height = 0.0f;
                break;
            case TOP_RIGHT:
                height = 0.0f;
                break;
            case LEFT:
                width = 0.0f;
                height /= 2.0f;
                break;
            case RIGHT:
                height /= 2.0f;
                break;
            case BOTTOM_LEFT:
                width = 0.0f;
                break;
            case BOTTOM:
                width /= 2.0f;
                break;
            case CENTER:
                width /= 2.0f;
                height /= 2.0f;
                break;
            default:
                break;
        }
        return new PointF(width, height);
    }

    /**
     * Priority is DISABLED, then PRESSED, then SELECTED, then NORMAL. Each of the first three
     * applies only when its image exists. A DRAG state falls through to selected or normal.
     * Because the images may differ in size, the state also changes the hit box on the next
     * refresh.
     */
    public VisualState getVisualState() {
        if (!this.enabled && this.disabledImage != null) {
            return VisualState.DISABLED;
        }
        switch (this.touchState) {
            case PRESSED:
                if (this.pressedImage != null) {
                    return VisualState.PRESSED;
                }
                break;
            default:
                break;
        }
        if (this.selected && this.selectedImage != null) {
            return VisualState.SELECTED;
        }
        return VisualState.NORMAL;
    }

    public final Vec2 getPosition() {
        return this.position;
    }

    /**
     * May be null when the slot for the chosen state is empty. Drawing and box updates then skip.
     */
    public TextureQuad getCurrentImage() {
        return getImage(getVisualState());
    }

    public TextureQuad getImage(VisualState state) {
        switch (state) {
            case SELECTED:
                return this.selectedImage;
            case NORMAL:
                return this.normalImage;
            case PRESSED:
                return this.pressedImage;
            case DISABLED:
                return this.disabledImage;
            default:
                return null;
        }
    }

    public final TouchState getTouchState() {
        return this.touchState;
    }

    public final boolean isTouchEnabled() {
        return this.touchEnabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public boolean onTouchEvent(TouchEvent event) {
        // Hidden or touch-disabled sprites never consume events.
        if (!this.visible || !this.touchEnabled) {
            return false;
        }
        // A disabled sprite consumes any non-CLEAR event inside its bounds without handling it.
        // Outside its bounds, or on CLEAR, the event falls through. There handleDown fails the
        // bounds test, and the other handlers act only on an existing press or drag.
        if (!(this.enabled
                || event.getAction() == TouchEvent.TouchAction.CLEAR
                || !containsPoint(event.getTarget()))) {
            return true;
        }
        if (event.getAction() == TouchEvent.TouchAction.TOUCH_DOWN) {
            return handleDown(event);
        }
        if (event.getAction() == TouchEvent.TouchAction.TOUCH_LONG_PRESS) {
            return handleLongPress(event);
        }
        if (event.getAction() == TouchEvent.TouchAction.TOUCH_DRAG) {
            return handleDrag(event);
        }
        if (event.getAction() == TouchEvent.TouchAction.TOUCH_UP) {
            return handleUp(event);
        }
        // CLEAR drops any press or drag. It and unrecognised actions return false.
        if (event.getAction() == TouchEvent.TouchAction.CLEAR) {
            cancelPress();
        }
        return false;
    }

    public final void draw(GL11 gl) {
        // Bounds are refreshed before the visibility check, so they track the current image even
        // while hidden. The per-frame cancelPress is a no-op once the state is NORMAL.
        updateBounds();
        if (!this.visible) {
            cancelPress();
        } else {
            drawSprite(gl);
        }
    }

    /**
     * Refreshes first, so this box reflects the current settings even if nothing has been drawn
     * yet.
     */
    public BoundingBox getBounds() {
        updateBounds();
        return this.bounds;
    }

    /**
     * One value per image slot, read by getImage and setImage.
     */
    public static enum VisualState {
        NORMAL,
        PRESSED,
        SELECTED,
        DISABLED
    }

    /**
     * NORMAL moves to PRESSED on down. PRESSED moves to DRAG on a long press when dragging is
     * enabled. PRESSED or DRAG return to NORMAL on up, on cancel, or when the sprite is disabled
     * or hidden.
     */
    public static enum TouchState {
        NORMAL,
        PRESSED,
        DRAG
    }

    /**
     * Called synchronously on the thread that delivers the event or calls the setter.
     * onStateChanged comes before onPress and onClick, and onDragEnd comes before the return to
     * NORMAL.
     */
    public static interface TouchListener {
        void onDragEnd(TouchSprite drawable);

        void onDragMove(TouchSprite drawable, Vec2 target);

        void onDragStart(TouchSprite drawable, Vec2 target);

        void onClick(TouchSprite drawable);

        void onPress(TouchSprite drawable);

        void onStateChanged(TouchSprite drawable);
    }
}
