/*
 * Draws one current-location marker with OpenGL ES 1.1. updateFrom copies an item's values into
 * the fields and flags a texture rebuild when the icon source changes. draw, called after it, then
 * draws one of three things: nothing, an icon turned to a heading, or an accuracy band from
 * position to basePosition with an icon turned along that line. The icon texture is built lazily
 * in drawIcon and freed by releaseTexture or dropped by reset.
 */
package app.marker2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import app.map.overlay2.LocatedOverlay;
import app.map.pool.TextureQuad;
import map.view.scene.quad.QuadRenderer;
import map.layer2.LocationRequest2;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;

import indoor.geometry.Vec2;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * 現在地を示すマーカを表すクラス
 * 
 */
public class CurrentLocationMarker {

	/**
	 * Shared instance assigned as position in HEADING mode, where drawing never reads position.
	 */
	public static final NTGeoLocation EMPTY_LOCATION = new NTGeoLocation();

	protected Context context;

	private MarkerMode mode;
	private boolean enabled;

	private float opacity;

	private int accuracyColor;
	private float accuracyWidth;

	private int borderColor;
	private float borderWidth;

	/**
	 * Degrees; only HEADING mode reads it, turning the icon by this minus the camera direction.
	 */
	private float heading;

	/**
	 * Per-axis icon scale factors, applied in drawTexture before the anchor shift.
	 */
	private PointF iconScale;

	/** アイコンを描画する位置 */
	private NTGeoLocation basePosition;

	/** 精度範囲の描画起点となる位置 */
	private NTGeoLocation position;

	/** アイコン絵のリソースID */
	private int resourceId = -1;

	/** アイコン絵のBitmap */
	private Bitmap bitmap = null;

	// テクスチャの作り直しが必要か
	private boolean needsRebuild = false;
	// アイコンのテクスチャ
	private TextureQuad texture;

	private PointF anchorOffset;

	private QuadRenderer rectRenderer;

	/**
	 * マーカーの状態を表すオブジェクト（ハンドル・ヘッディング）
	 */
	private enum MarkerMode {
		/**
		 * 現在地ハンドル
		 */
		LOCATION,

		/**
		 * ヘディングマーカー
		 */
		HEADING,
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public CurrentLocationMarker(Context context) {
		// Colors start as opaque white and widths at zero, and a null mode keeps draw idle until
		// updateFrom runs.
		this.context = context;
		this.rectRenderer = new QuadRenderer();
		mode = null;
		enabled = false;
		opacity = 1;
		accuracyColor = 0xffffffff;
		borderColor = 0xffffffff;
		accuracyWidth = 0;
		borderWidth = 0;
		resourceId = -1;
		anchorOffset = new PointF(0, 0);
		basePosition = new NTGeoLocation(LocationRequest2.EMPTY_LOCATION);
		position = new NTGeoLocation(LocationRequest2.EMPTY_LOCATION);
	}

	/**
	 * テクスチャを作る
	 * 
	 * @param gl
	 * @param data
	 * @return
	 */
	private TextureQuad createTexture(GL11 gl, MapRenderData data) {
		TextureQuad texQuad = null;
		if (resourceId != -1) {
			// A resource ID takes priority over a bitmap; with neither set the result is null.
			texQuad = new TextureQuad(context, gl, resourceId, data.getTextureCache());

		} else if (bitmap != null) {

			Bitmap resized = bitmap;

			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			if (dm.densityDpi != bitmap.getDensity()) {

				// For example, a 32x32 bitmap at 160 dpi on a 480 dpi screen gives scale 3 and a
				// 96x96 copy; the int cast truncates.
				double scale = dm.densityDpi / (double) bitmap.getDensity();

				resized = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
						(int) (bitmap.getHeight() * scale), true);
			}

			texQuad = new TextureQuad(gl, resized);
		}

		return texQuad;
	}

	/**
	 * アイコンを描画する
	 * 
	 * @param gl
	 * @param data
	 */
	private void drawIcon(GL11 gl, MapRenderData data) {
		// The old texture is released here, with a GL handle, because updateFrom only raises the
		// flag.
		if (needsRebuild) {
			// 画像を新しく設定し直す
			if (this.texture != null) {
				this.texture.release(gl);
			}
			needsRebuild = false;
			this.texture = null;
		}

		if (this.resourceId != -1 || this.bitmap != null) {
			// アイコン絵が指定されている場合のみ

			if (this.texture == null) {
				// テクスチャがなければ作る
				this.texture = createTexture(gl, data);
			}

			GLMapCamera type = data.getCamera();
			type.setProjectionPerspective();

			/*
			 * 現在地アイコンを回転させる角度
			 */
			float headingAngle = 0;

			// For example, heading 30 with camera direction 10 turns the icon by 20 degrees.
			if (mode == MarkerMode.HEADING) {
				/*
				 * 設定された向き（heading）から現在の向きを引いた値だけ回転させる。
				 */
				headingAngle = heading - type.getDirection();
			} else {
				/*
				 * positionとbasePositionをGroundへ変換し、basePositionからpositionへのベクトルの向きから角度を求める。
				 */
				PointF position = type.worldToGround(this.position);
				PointF base = type.worldToGround(this.basePosition);
				float offsetX = position.x - base.x;
				headingAngle = 0 <= offsetX ? 90f : 270f;
				// The 90 or 270 base picks the side and atan adds the slope, e.g. dx 10, dy 0
				// gives 90; dx -10 gives 270; dx 10, dy 10 gives 135.
				headingAngle += (float) Math.toDegrees(Math.atan((position.y - base.y) / offsetX));
			}

			anchorOffset.set(this.texture.getWidth() / 2f, this.texture.getHeight() / 2f);

			Vec2 baseGround = new Vec2();
			data.getCamera().worldToGround(this.basePosition, baseGround);

			drawTexture(gl, baseGround, headingAngle);
		}
	}

	/**
	 * 精度範囲の描画処理
	 * 
	 * @param gl
	 * @param data
	 */
	private void drawAccuracyCircle(GL11 gl, MapRenderData data) {
		GLMapCamera type = data.getCamera();
		type.setProjectionPerspective();

		PointF position = type.worldToGround(this.position);
		PointF base = type.worldToGround(this.basePosition);
		float lengthX = base.x - position.x;
		float lengthY = base.y - position.y;
		float length = (float) Math.sqrt(lengthX * lengthX + lengthY * lengthY);
		// Angle of the line from position toward base; adding 180 when base lies to the left
		// covers the half-plane atan cannot return.
		float radian = (float) Math.toDegrees(Math.atan(lengthY / lengthX));
		if (base.x < position.x) {
			radian += 180;
		}

		float accuracyWidth = this.accuracyWidth;

		// For example, a width of 2.5 ends with top 1.5 and bottom -1, a band 2.5 wide.
		float top = 0;
		float bottom = 0;

		// 幅を上下に交互に振り分ける
		while (accuracyWidth > 0) {

			if (accuracyWidth >= 1) {
				top++;
				accuracyWidth -= 1;
			} else {
				top += accuracyWidth;
				accuracyWidth = 0;
			}

			if (accuracyWidth >= 1) {
				bottom--;
				accuracyWidth -= 1;
			} else {
				bottom -= accuracyWidth;
				accuracyWidth = 0;
			}
		}

		gl.glPushMatrix();
		gl.glTranslatef(position.x, position.y, 0);
		gl.glRotatef(radian, 0, 0, 1);

		RectF rect;

		// The colors here are not premultiplied, so source alpha is used; afterwards the blend
		// becomes (ONE, ONE_MINUS_SRC_ALPHA).
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		if (borderWidth > 0) {

			// Wider by borderWidth on each side and drawn first, so the accuracy rectangle covers
			// all but its edges.
			rect = new RectF(0, top + borderWidth, length, bottom - borderWidth);
			drawRect(gl, rect, borderColor);
		}

		// Tests the field, since the loop counted the local copy down to zero.
		if (this.accuracyWidth > 0) {

			rect = new RectF(0, top, length, bottom);
			drawRect(gl, rect, accuracyColor);
		}

		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glPopMatrix();
	}

	/**
	 * 矩形を描画
	 * 
	 * @param gl
	 * @param rect
	 * @param color
	 */
	private void drawRect(GL11 gl, RectF rect, int color) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		int alpha = Color.alpha(color);

		// Channels 0–255 become 0–1 and alpha is scaled by opacity, e.g. alpha 128 at opacity 0.5
		// gives about 0.25.
		rectRenderer.drawQuad(gl, rect.left, rect.top, rect.right, rect.bottom, red / 255f, green / 255f, blue / 255f,
				(alpha / 255f) * opacity);
	}

	/**
	 * 画像を描画
	 * 
	 * @param gl
	 * @param position
	 * @param angle 向き
	 */
	private void drawTexture(GL11 gl, Vec2 position, float angle) {
		gl.glPushMatrix();
		gl.glTranslatef(position.x, position.y, 0);
		// The anchor shift runs innermost, in scaled and rotated space, so the texture center
		// lands on the point at any scale or angle.
		gl.glRotatef(angle, 0, 0, 1);
		gl.glScalef(this.iconScale.x, this.iconScale.y, 1);
		gl.glTranslatef(-anchorOffset.x, -anchorOffset.y, 0);
		this.texture.drawSelf(gl);
		gl.glPopMatrix();
	}

	/**
	 * テクスチャの解放
	 */
	void releaseTexture(GL11 gl) {
		if (this.texture != null) {
			this.texture.release(gl);
		}
	}

	void reset() {
		// Drops the texture reference without calling release, so the next drawIcon builds a new
		// texture.
		this.texture = null;
		needsRebuild = false;
	}

	protected synchronized void draw(GL11 gl, MapRenderData data) {
		if (!enabled || opacity == 0) {
			return;
		}

		// A NullPointerException anywhere below ends this marker's drawing for the frame.
		try {
			// Without a base position neither mode has a place to draw.
			if (!basePosition.existValue()) {
				return;
			}

			// The band is drawn before the icon, so the icon is drawn over it.
			if (mode == MarkerMode.LOCATION && position.existValue()) {

				drawAccuracyCircle(gl, data);
				drawIcon(gl, data);

			} else if (mode == MarkerMode.HEADING) {
				drawIcon(gl, data);
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * アイテムの値をマーカーに渡す
	 * 
	 * @param item
	 */
	final void updateFrom(MapRenderData data, LocatedOverlay item) {

		if (item == null) {
			// A null mode makes draw skip this marker.
			mode = null;
			return;
		}

		data.getCamera();
		NTFloorData floorData = data.getFloorData();

		boolean enabled = item.isVisible();

		if (item instanceof LocationMarkerItem) {
			this.mode = MarkerMode.LOCATION;
			LocationMarkerItem locationItem = (LocationMarkerItem) item;
			if (enabled && locationItem.isShown()) {
				this.enabled = true;
			} else {
				this.enabled = false;
			}

			// getAnchorPoint supplies the icon scale and computeScale the opacity; below,
			// getAnchorX and getAnchorY supply the accuracy and border colors, and getCircleRadius
			// and getBearing their widths.
			this.iconScale = locationItem.getAnchorPoint();

			float opacity = locationItem.computeScale(floorData);
			this.opacity = opacity;

			this.basePosition = locationItem.getBasePosition();
			this.position = locationItem.getPosition3();

			this.heading = locationItem.getRotation();

			this.accuracyColor = locationItem.getAnchorX();
			this.accuracyWidth = locationItem.getCircleRadius();

			this.borderColor = locationItem.getAnchorY();
			this.borderWidth = locationItem.getBearing();

			if (this.resourceId != locationItem.getResourceId()) {
				needsRebuild = true;
				this.resourceId = locationItem.getResourceId();
			}

			if (this.bitmap != locationItem.getBitmap()) {
				needsRebuild = true;
				this.bitmap = locationItem.getBitmap();
			}

		} else if (item instanceof HeadingMarkerItem) {
			this.mode = MarkerMode.HEADING;
			HeadingMarkerItem headingItem = (HeadingMarkerItem) item;
			if (enabled && headingItem.isShown()) {
				this.enabled = true;
			} else {
				this.enabled = false;
			}

			this.iconScale = headingItem.getAnchorPoint();

			float opacity = headingItem.computeScale(floorData);
			this.opacity = opacity;

			this.basePosition = headingItem.getPosition2();
			this.position = CurrentLocationMarker.EMPTY_LOCATION;

			this.heading = headingItem.getRotation();
			if (this.resourceId != headingItem.getResourceId()) {
				needsRebuild = true;
				this.resourceId = headingItem.getResourceId();

			}

			if (this.bitmap != headingItem.getBitmap()) {
				needsRebuild = true;
				this.bitmap = headingItem.getBitmap();
			}
		}
	}
}
