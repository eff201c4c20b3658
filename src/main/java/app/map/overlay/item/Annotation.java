/*
 * Wraps a touchable sprite as a map annotation. The constructor builds the sprite at an unset
 * position with touch turned off, and prepares a 300 ms ease-out opacity animation from 0.5 to
 * 1.0. Subclasses supply onTap, which the sprite's click callback calls. drawIfNeeded runs with
 * the GL context under the instance lock: it first releases images if the dirty flag is set, and
 * draws nothing while the position still equals UNSET_POINT. On the first draw with animating set,
 * it hands the animation to the StatusListener and moves the state from NONE to PROCESS; the
 * animation's end or cancel sets COMPLETE.
 */
package app.map.overlay.item;

import android.content.Context;

import app.map.view.MapGestureListener;
import app.animation.Animation2;
import app.animation.AnimationSpec;
import app.animation.DoubleAnimation;
import map.regulation.RoadRegulation;
import app.map.host.MapRenderData;
import app.map.pool.TextureQuad;
import app.ui.widget.TouchSprite;
import indoor.geometry.Vec2;
import map.state.TouchEvent;

import com.sysazo.components.common.location.NTGeoLocation;

import javax.microedition.khronos.opengles.GL11;

public abstract class Annotation {
	static {
		// 生成結果は使用しない
		new NTGeoLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	/**
	 * Sentinel position meaning "not yet placed". drawIfNeeded compares the sprite position
	 * against it with equals and skips drawing while they match.
	 */
	public static final Vec2 UNSET_POINT = new Vec2(Float.MIN_VALUE, Float.MIN_VALUE);
	
	public enum AnimationState {
		NONE, PROCESS, COMPLETE
	}

	private StatusListener listener;
	protected boolean dirty = false;
	private boolean animating = false;
	/**
	 * Moves from NONE to PROCESS only in drawIfNeeded, and to COMPLETE on animation end or cancel.
	 * Nothing shown resets it, so the animation is handed out at most once per instance.
	 */
	private AnimationState state = AnimationState.NONE;
	protected final TouchSprite renderable;
	private Animation2 animation;

	public Annotation(Context context) {
		this.renderable = createRenderable();
		// Touch starts off, so the sprite ignores clicks until setVisible(true).
		// ClickableAnnotation calls that when a click listener is set.
		setVisible(false);

		this.animation = createAnimation();
	}

	private Animation2 createAnimation() {
		AnimationSpec spec = new AnimationSpec(300, AnimationSpec.InterpolatorType.EASE_OUT);
		DoubleAnimation alphaAnimation = new DoubleAnimation(0.5, 1.0);
		alphaAnimation.setDuration(spec.getDuration());
		alphaAnimation.setInterpolator(spec.createInterpolator());
		// Each animated value becomes the sprite's opacity and is reported as a status change, so
		// the host can redraw.
		alphaAnimation.setListener(new DoubleAnimation.DoubleListener() {
			@Override
			public void onValue(double newValue) {
				setAnimationProgress((float) newValue);
				listener.onChangeStatus();
			}
		});
		alphaAnimation.setCallback(new MapGestureListener() {
			
			@Override
			public void onStart() {
				setAnimationProgress(0.5f);
			}
			
			@Override
			public void onEnd() {
				// End and cancel both leave the sprite fully opaque, so an interrupted animation
				// does not stay half transparent.
				setAnimationProgress(1.0f);
				state = AnimationState.COMPLETE;
			}
			
			@Override
			public void onCancel() {
				setAnimationProgress(1.0f);
				state = AnimationState.COMPLETE;
			}
		});
		return alphaAnimation;
	}

	private TouchSprite createRenderable() {
		TouchSprite displayItem = new TouchSprite(UNSET_POINT.x, UNSET_POINT.y);
		displayItem.setListener(new TouchSprite.TouchListener() {
			public void onDragStart(TouchSprite sprite, Vec2 detail) {
			}

			public void onDragMove(TouchSprite sprite, Vec2 detail) {
			}

			public void onDragEnd(TouchSprite sprite) {
			}

			public void onStateChanged(TouchSprite item) {
			}

			public void onPress(TouchSprite sprite) {
			}

			// Only clicks are acted on; the drag, press and state callbacks above are empty.
			@Override
			public void onClick(TouchSprite sprite) {
				onTap();
			}
		});
		return displayItem;
	}

	public synchronized void dispose(GL11 gl11) {
		renderable.disposeImages(gl11);
	}

	public TextureQuad getIconStyle() {
		return getStyleFor(getDisplayMode());
	}

	public TouchSprite.VisualState getDisplayMode() {
		return TouchSprite.VisualState.NORMAL;
	}

	public final synchronized void setOnClickListener(RoadRegulation.Alignment anchor) {
		renderable.setAnchor(anchor);
	}

	public void setAnimating(boolean animating) {
		this.animating = animating;
	}

	public void setAnimationProgress(float progress) {
		renderable.setOpacity(progress);
	}

	/**
	 * Only toggles touch handling. Whether the sprite is drawn depends on its position, not on
	 * this flag.
	 */
	public final synchronized void setVisible(boolean visible) {
		renderable.setTouchEnabled(visible);
	}

	public final void setAngle(float angle) {
		renderable.setRotation(angle);
	}

	public void setStyle(TextureQuad image) {
		renderable.setImage(image, getDisplayMode());
	}

	public TextureQuad getStyleFor(TouchSprite.VisualState mode) {
		return renderable.getImage(mode);
	}

	public void setStatusListener(StatusListener listener) {
		this.listener = listener;
	}

	final void setPosition(Vec2 point) {
		renderable.setPositionVector(point);
	}

	final boolean hitTest(TouchEvent motion) {
		if (renderable.onTouchEvent(motion) ) {
			return true;
		}
		return false;
	}

	abstract void onTap();

	void drawIfNeeded(GL11 g11, MapRenderData mapRenderData) {
		synchronized (this) {
			// The images are released on the GL thread before drawing. The flag is cleared so each
			// marking causes one release.
			if (this.dirty) {
				renderable.disposeImages(g11);
				this.dirty = false;
			}
			if (!renderable.getPosition().equals(UNSET_POINT)) {
				if (this.animating) {
					if (this.state == Annotation.AnimationState.NONE) {
						// Without a listener the state stays NONE, so handing out the animation is
						// retried on the next draw.
						if (listener != null) {
							listener.onDrawStart(animation);
							this.state = Annotation.AnimationState.PROCESS;
						}
					}
				}
				renderable.draw(g11);
			}
		}
	}

	public interface StatusListener {
		void onChangeStatus();

		void onDrawStart(Animation2 animation);
	}

}
