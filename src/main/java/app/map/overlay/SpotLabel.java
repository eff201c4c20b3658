/*
 * A map label for a spot. Besides the base pin it can draw three extras. Child draw listeners run
 * before the pin. A text caption sprite sits at the spot's screen position. A texture selected by
 * id is offset from the icon. The GL objects behind these are created lazily in drawOnScreen, the
 * only place with a GL context. setTextureId, which may run elsewhere, only records the id and
 * sets a dirty flag; the next draw applies it. disposeIcon releases these GL resources, while
 * reset only drops references to them.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.mapIcon.NTMapSpot;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import app.map.host.MapRenderData;
import indoor.geometry.Vec2;
import app.ui.widget.TouchSprite;
import app.map.overlay2.MarkerOverlay;
import app.map.overlay.icon.IconFactory;
import app.map.pool.BitmapFactoryHelper;
import app.map.pool.TextureHandler;
import app.map.pool.TextureQuad;
import map.regulation.RoadRegulation;

public class SpotLabel extends MapLabel {

	public interface SpotClickListener {
		void onClick(SpotLabel spot);
	}

	public interface SpotDrawListener {
		boolean onDraw(GL11 gl, MapRenderData renderData);
	}

	private NTMapSpot spot;
	private SpotClickListener clickListener;
	private final String spotKey;
	private String labelText;
	private TouchSprite labelSprite;
	private Paint textPaint = new Paint();
	private int textureId = Integer.MIN_VALUE;
	/**
	 * Set by setTextureId and consumed by the next draw, which releases the old handler with the
	 * GL context.
	 */
	private boolean textureDirty = false;
	private TextureHandler textTexture = null;

	/**
	 * Drawn only while the base label reports ready, and before the pin, so they appear beneath
	 * it.
	 */
	private final List<SpotDrawListener> children
			= new LinkedList<SpotDrawListener>();

	public SpotLabel(Context context, String spotKey, String text2, String text, NTMapSpot spot) {
		super(context);
		this.spotKey = spotKey;
		labelText = text;
		this.spot = spot;
		// A null text means no caption sprite. The sprite's position is set on each draw, and it
		// takes no touches, so taps reach the label itself.
		if (text != null) {
			PointF point = MarkerOverlay.INVALID_POINT;
			labelSprite = new TouchSprite(point.x, point.y);
			labelSprite.setAnchor(RoadRegulation.Alignment.CENTER);
			labelSprite.setDragEnabled(false);
			labelSprite.setVisible(true);
			labelSprite.setTouchEnabled(false);
		}
		super.setVisibility(RoadRegulation.Visibility.INVISIBLE);
	}

	public void addChild(SpotDrawListener listener) {
		children.add(listener);
	}

	public NTMapSpot getSpot() {
		return spot;
	}

	public String getSpotKey() {
		return spotKey;
	}

	public final synchronized void setSpotLocation(NTGeoLocation geoLocation) {
		super.setLocation(geoLocation);
	}

	public synchronized void setTextureId(int textureId) {
		this.textureId = textureId;
		this.textureDirty = true;
		// Under OverlayLayer, this status notification requests a redraw, so the new texture shows
		// on the next frame.
		notifyStatusChanged();
	}

	public void setClickListener(SpotClickListener l) {
		clickListener = l;
	}

	@Override
	Bitmap createBitmap() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return IconFactory.createPin(metrics.density);
	}

	@Override
	synchronized void disposeIcon(GL11 gl) {
		// Releases the caption images and the id texture before the base resources. This needs the
		// GL context that reset does not have.
		if (labelSprite != null) {
			labelSprite.disposeImages(gl);
		}
		if (textTexture != null) {
			textTexture.release(gl);
		}
		super.disposeIcon(gl);
	}

	@Override
	void onTap() {
		if (clickListener != null) {
			clickListener.onClick(this);
		}
	}

	@Override
	void reset() {
		super.reset();
		if (labelSprite != null) {
			labelSprite.clearImageRefs();
		}
		// The handler is dropped without release, so a later draw with a texture id builds a new
		// one.
		textTexture = null;
		textureDirty = false;
	}

	private final TextureQuad createTextTexture(GL11 gl) {
		TextureQuad ovImage = null;

		// Text size is two thirds of the icon height, e.g. a 48px icon gives 32.
		textPaint.setTextSize((int) getIconHeight() / 3 * 2);
		textPaint.setAntiAlias(true);
		final float fontWidth = textPaint.measureText(labelText, 0, labelText.length());
		// top is at or above ascent, and both are negative, so this is the non-negative gap
		// between them. For example, top -30 and ascent -25 give 5.
		final int fontHeight = (int) (textPaint.getFontMetrics().ascent - textPaint.getFontMetrics().top);
		final int width = (int) (fontWidth / 2);
		final int height = fontHeight;

		if (labelSprite != null) {
			// The sprite is offset by half the text width, so 120 px of text shifts it by 60 px.
			labelSprite.setOffset(width, height);
		}

		Bitmap bitmap =
				BitmapFactoryHelper.createTextBitmap(labelText, textPaint, null);
		// A null bitmap makes this method return null, and that null is passed to setImage.
		if (bitmap != null) {
			ovImage = new TextureQuad(gl, bitmap);
			bitmap.recycle();
		}
		return ovImage;
	}

	@Override
	boolean drawOnScreen(GL11 gl, MapRenderData renderData) {
		if (super.isReady()) {
			// Children run only when the base is ready, even if the base draw below then returns
			// false.
			for (SpotDrawListener listener : children) {
				listener.onDraw(gl, renderData);
			}
		}
		// When the base draw fails, neither the caption nor the texture is drawn.
		if (!super.drawOnScreen(gl, renderData)) {
			return false;
		}

		NTNvCamera camera = renderData.getCamera();

		if (labelSprite != null) {
			if (labelSprite.getCurrentImage() == null) {
				labelSprite.setImage(createTextTexture(gl), TouchSprite.VisualState.NORMAL);
			}
			Vec2 screenPoint = new Vec2();
			// Projected from the geographic location on every frame, so the caption follows camera
			// moves.
			camera.worldToClient(getLocation(), screenPoint);
			labelSprite.setPositionVector(screenPoint);
			labelSprite.draw(gl);
		}
		// Integer.MIN_VALUE means no texture has been assigned
		if (textureId != Integer.MIN_VALUE) {
			if (textureDirty) {
				// The old handler is released so the next step builds one for the new id.
				if (textTexture != null) {
					textTexture.release(gl);
					textTexture = null;
				}
				textureDirty = false;
			}
			if (textTexture == null) {
				textTexture = new TextureHandler(
						context, gl, textureId, renderData.getTextureCache());
			}
			// Shifts left by half the icon width and down by half its height, then centers the
			// texture on that point.
			PointF position = new Vec2(super.getPoint());
			position.x -= super.getIconWidth() / 2F;
			position.y += super.getIconHeight() / 2F;
			position.x -= textTexture.getWidth() / 2F;
			position.y -= textTexture.getHeight() / 2F;
			// For example, a point of (100, 200), a 40x40 icon and a 20x10 texture give
			// (100-20-10, 200+20-5) = (70, 215).
			textTexture.draw(gl, camera, position.x, position.y);
		}

		return true;
	}
}
