/*
 * Draws a map button with GL: a per-state icon held by a TouchSprite, a guide line from the camera
 * location to a target, and a label showing the distance to that target. The owning layer sets the
 * position and target, then calls draw on each frame. Setters may run on other threads; they
 * either mark textures dirty or notify the status listener, which requests a redraw. Icon textures
 * are created lazily in draw, and only for the current visual state. All of them are released when
 * dirty is set.
 */
package b.e.c.b.i.o.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;

import map.layer2.LocationRequest2;
import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import map.state.TouchEvent;
import app.map.pool.BitmapFactoryHelper;
import app.map.pool.TextureHandler;
import app.map.pool.TextureQuad;
import indoor.geometry.Vec2;
import app.ui.widget.TouchSprite;
import app.ui.widget.TouchSprite.VisualState;
import map.view.scene.quad.QuadRenderer;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;

import java.math.BigDecimal;

import javax.microedition.khronos.opengles.GL11;

/**
 * 地図に表示される画像付きのボタン
 */
public class Button2 {
  /** ウィジェット生成時の最小サイズ */
  public static final Vec2 MIN_SIZE = new Vec2(Float.MIN_VALUE, Float.MIN_VALUE);

  /** ボタンクリック時に呼び出されるリスナ */
  public interface ClickListener {
    /**
     * Called from the sprite's click callback, with this Button2 as the argument.
     */
    public void onClick(Button2 button);
  }

  /**
   * Fired by notifyStatusChanged whenever a setter changes how the button looks.
   */
  interface ChangeListener {
    void onChangeStatus();
  }

  /** 描画に使用するコンテキスト */
  protected Context context;

  /** ボタン */
  private final TouchSprite widget;

  /**
   * 通常時の表示画像のリソースID
   */
  private int normalIcon = -1;
  /**
   * 押下時の表示画像のリソースID
   */
  private int pressedIcon = -1;
  /**
   * 選択時の表示画像のリソースID
   */
  private int selectedIcon = -1;
  /**
   * 無効時の表示画像のリソースID
   */
  private int disabledIcon = -1;

  /**
   * Holds the distance label texture. It is updated in place on each frame and released when dirty
   * is set.
   */
  private TextureHandler iconTexture;

  /**
   * When false, draw returns at once and contains reports no touch.
   */
  private boolean visible;

  /**
   * Set by setNormalIcon. The next draw then disposes all sprite images and the label texture, and
   * clears this flag.
   */
  private boolean dirty = false;

  /** クリック時に呼び出されるリスナ */
  private ClickListener clickListener;

  /** 矩形描画用レンダラー */
  private QuadRenderer rectRenderer;

  /** 距離線表示 */
  /** ガイドラインの色 */
  private int lineColor = 0xffff7777;
  /** ガイドライン表示 */
  private boolean showLine;
  /** ガイドラインの幅 */
  private float lineOffset;
  /** ガイドラインの輪郭色 */
  private int outlineColor = 0xffffffff;
  /** 輪郭線の幅 */
  private float lineMargin;

  /** テキスト描画用 */
  private Paint textPaint = null;
  /** 文字の縁取り描画用 */
  private Paint strokePaint = null;
  /** テキストの色 */
  private int textColor = 0xffff0000;
  /** テキストの縁色 */
  private int strokeColor = 0xffffffff;
  /** テキストの縁の幅 */
  private float strokeWidth;
  /** 表示位置のオフセット */
  private PointF textOffset;
  /** テキストの大きさ */
  private float textSize;

  /** ガイドラインの対象位置 */
  private NTGeoLocation target;

  /**
   * Controls both icon drawing and touch handling. showDistance controls only the distance label.
   */
  private boolean showButton;
  private boolean showDistance;

  /**
   * Read into a local variable before each notification.
   */
  ChangeListener statusListener;


  /**
   * All pixel sizes scale with the display density. At density 2, the line offset and margin are
   * 2, the text offset is (20, 70), the text size is 30 and the stroke width is 4.
   */
  public Button2(Context context) {
    this.context = context;

    final Handler handler = new Handler();

    this.rectRenderer = new QuadRenderer();

    float density = context.getResources().getDisplayMetrics().density;

    lineMargin = lineOffset = 1.0f * density;

    // The target starts equal to the empty location, so no line or distance is drawn until a real
    // target is set.
    target = new NTGeoLocation(LocationRequest2.EMPTY_LOCATION);

    textOffset = new PointF(
        10f * density, 35f * density);
    textSize = 15f * density;
    strokeWidth = 2.0f * density;
    visible = true;
    showButton = true;
    showLine = true;
    showDistance = true;

    textPaint = createTextPaint();
    // The stroke paint copies the text paint, so the text paint must exist first.
    strokePaint = createStrokePaint(textPaint);

    widget = createWidget();
  }

  /**
   * テキスト描画用拡張ペイントを生成する
   *
   * @return テキスト用ペイント
   */
  private Paint createTextPaint() {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(textColor);
    paint.setStyle(Paint.Style.FILL);
    paint.setTextSize(textSize);
    return paint;
  }

  /**
   * 距離画像描画用ペイントを生成する
   * @return 距離描画用ペイント
   */
  private Paint createStrokePaint(Paint textPaint) {
    // Copying the text paint keeps the size and antialiasing identical, so the outline lines up
    // exactly with the filled text.
    Paint paint = new Paint(textPaint);
    paint.setColor(strokeColor);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    return paint;
  }

  /**
   * Rounds to the nearest 10, with halves moving away from zero, and then picks a format. For
   * example, 994 becomes 990 and prints "990m". 12345 becomes 12350, which gives km 12 and m 350
   * and prints "12.3" plus the unit character. 150000 prints "150" plus the unit. Anything at or
   * above 10,000,000 prints "9999" plus the unit.
   */
  public static String formatDistance(int distance) {
    int roundDistance = (distance > 0) ?
        ((distance + 5) / 10) * 10 :
        ((distance < 0) ?
            ((distance - 5) / 10) * 10 :
            0);

    int km = roundDistance / 1000;
    int m = roundDistance % 1000;
    // 1キロ未満:#m
    if (roundDistance < 1000) {
      return (m % 1000) + "m";
    }
    // 100キロ未満:##.#km
    else if (roundDistance < 100000) {
      // Multiplying the remainder by 0.01 and rounding down keeps only the hundreds digit. For
      // example, 350 gives 3.5, which becomes 3.
      BigDecimal formatD = new BigDecimal(Math.abs(m) * 0.01);
      return km + "." + formatD.setScale(0, BigDecimal.ROUND_DOWN) + "\u339E";
    }
    // 10000キロ未満:####km
    else if (roundDistance < 10000000) {
      return km + "\u339e";
    }
    return "9999\u339e";
  }

  /** テキスト表示 */
  private void drawDistance(GL11 gl, GLMapCamera camera) {
    if (target.equals(LocationRequest2.EMPTY_LOCATION)) {
      return;
    }
    // The distance runs from the camera's location to the target.
    String time = formatDistance(NTLocationUtil.getDistance(camera.getLocation(), target));

    Bitmap bitmap = BitmapFactoryHelper.createTextBitmap(time, textPaint, strokePaint);
    // The first label gets a new texture with linear filtering. Later frames upload into the
    // existing texture, and if that upload fails, the texture is released and rebuilt.
    if (iconTexture == null) {
      iconTexture = new TextureHandler(gl, bitmap, GL11.GL_LINEAR, GL11.GL_LINEAR);
    } else {
      if (!iconTexture.updateSubImage(gl, bitmap)) {
        iconTexture.release(gl);
        iconTexture = new TextureHandler(gl, bitmap);
      }
    }
    // The bitmap is not used after upload, so it is recycled on every frame.
    bitmap.recycle();

    // The label sits at the screen centre, shifted by textOffset.
    float centerX = camera.getCenterPixelX() + textOffset.x;
    float centerY = camera.getCenterPixelY() + textOffset.y;
    iconTexture.draw(gl, camera, centerX, centerY, true);
  }

  /** ボタンからガイドライン表示 */
  private void drawBearing(GL11 gl, GLMapCamera camera) {
    if (target.equals(LocationRequest2.EMPTY_LOCATION)) {
      return;
    }

    PointF center = camera.worldToGround(camera.getLocation());
    PointF targetPoint = camera.worldToGround(target);

    // This is the ground-space length from the centre to the target, and it becomes the length of
    // the line.
    float distance = (float)Math.sqrt((targetPoint.x - center.x) * (targetPoint.x - center.x) + (targetPoint.y - center.y) * (targetPoint.y - center.y));
    // atan only covers -90 to 90 degrees. Adding 180 when the target lies to the left points the
    // line the right way. For example, dx = -1 and dy = 0 gives 180.
    float angle = (float)Math.toDegrees(Math.atan((targetPoint.y-center.y)/(targetPoint.x-center.x)));
    // x成分に関しては強制的に正にする
    if (targetPoint.x < center.x) {
      angle += 180f;
    }

    // Splits lineOffset into an upper edge a and a lower edge b, one unit at a time in turn. An
    // offset of 2.0 gives a = 1 and b = -1.
    float alpha = lineOffset;
    int a = 0;
    int b = 0;
    while (alpha > 0) {
      if (alpha >= 1) {
        a++;
        alpha = alpha - 1;
      } else {
        a -= alpha;
        alpha = 0;
      }

      if (alpha >= 1) {
        b--;
        alpha = alpha - 1;
      } else {
        b -= alpha;
        alpha = 0;
      }
    }
    gl.glPushMatrix();
    // After translating to the centre and rotating, the x axis points at the target, so each
    // rectangle runs from 0 to distance along x.
    gl.glTranslatef(center.x, center.y, 0);
    gl.glRotatef(angle, 0f, 0f, 1.0f);

    // The outline is drawn first, widened by lineMargin on both sides. The line is drawn over it.
    // With a = 1, b = -1 and a margin of 2, the outline spans 3 to -3.
    fillRect(gl, new RectF(0, a + lineMargin, distance, b - lineMargin), outlineColor);
    fillRect(gl, new RectF(0, a, distance, b), lineColor);
    gl.glPopMatrix();
  }

  private void fillRect(GL11 gl, RectF rect, int color) {
      // Each channel is scaled from 0..255 down to 0..1, and alpha is always drawn as 1, so the
      // color's own alpha has no effect.
      rectRenderer.drawQuad(gl, rect.left, rect.top, rect.right, rect.bottom,
          Color.red(color) / 255f,
          Color.green(color) / 255f,
          Color.blue(color) / 255f,
          1f);
  }

  private TouchSprite createWidget() {
    // Touch is disabled when the sprite is created. A click is forwarded to clickListener, and a
    // state change requests a redraw.
    TouchSprite widget = new TouchSprite(MIN_SIZE.x, MIN_SIZE.y);
    widget.setTouchEnabled(false);
    widget.setListener(new TouchSprite.TouchListener() {
      @Override
      public void onClick(TouchSprite widget) {
        if (clickListener != null) {
          clickListener.onClick(Button2.this);
        }
      }

      @Override
      public void onPress(TouchSprite widget) {
      }

      @Override
      public void onDragStart(TouchSprite widget, Vec2 pos) {
      }

      @Override
      public void onDragMove(TouchSprite widget, Vec2 pos) {
      }

      @Override
      public void onDragEnd(TouchSprite widget) {
      }

      @Override
      public void onStateChanged(TouchSprite widget) {
        notifyStatusChanged();
      }
    });
    return widget;
  }

  /**
   * ボタンのテクスチャを生成する
   *
   * @param mapRenderData
   *            地図のレンダラー・データの親オーナー
   * @param resId
   *            画像リソースID （リソースIDを指定しない場合は-1
   *
   * @return テクスチャ
   */
  private final TextureQuad createIconTexture(GL11 gl, MapRenderData mapRenderData, int resId) {
    // A resource ID of -1 means no icon, so null is returned.
    if (resId != -1) {
      return new TextureQuad(context, gl, resId, mapRenderData.getTextureCache());
    } else {
      return null;
    }
  }

  /**
   * ウィジェットの画像を破棄する
   */
  final void drawWidget(GL11 gl) {
    // Called by the layer on a button that has been replaced. It only disposes the sprite's
    // images.
    widget.disposeImages(gl);
  }

  /**
   * Checks in this order: disabled, pressed, selected. Each state is returned only when its icon
   * ID is set; otherwise the check falls through, ending in NORMAL.
   */
  public VisualState getState() {
    if (!widget.isEnabled() && disabledIcon != -1) {
      return VisualState.DISABLED;
    }

    switch (widget.getTouchState()) {
    case PRESSED: {
      if (pressedIcon != -1) {
        return VisualState.PRESSED;
      }
    }
      break;
    }

    if (widget.isSelected() && selectedIcon != -1) {
      return VisualState.SELECTED;
    }

    return VisualState.NORMAL;
  }

  /**
   * リソースを解放する。
   */
  final void reset() {
    // Drops references without any GL calls, so the textures are rebuilt on the next draw.
    widget.clearImageRefs();
    iconTexture = null;
    dirty = false;
  }

  /**
   * ボタンの描画
   * @param mapRenderData 描画に使用するデータ
   */
  synchronized void draw(GL11 gl, MapRenderData mapRenderData) {
    if (!visible) {
      return;
    }

    // Releasing everything here means the new icon IDs take effect on this frame.
    if (dirty) {
      widget.disposeImages(gl);
      if (iconTexture != null) {
        iconTexture.release(gl);
        iconTexture = null;
      }
      dirty = false;
    }

    // ボタンの状態にあわせてタッチウィジットのテクスチャを更新する
    switch (getState()) {
    case NORMAL:
      if (widget.getImage(VisualState.NORMAL) == null) {
        widget.setImage(createIconTexture(gl, mapRenderData, normalIcon), VisualState.NORMAL);
      }
      break;
    case PRESSED:
      if (pressedIcon != -1) {
        if (widget.getImage(VisualState.PRESSED) == null) {
          widget.setImage(createIconTexture(gl, mapRenderData, pressedIcon), VisualState.PRESSED);
        }
      }
      break;
    case SELECTED:
      if (selectedIcon != -1) {
        if (widget.getImage(VisualState.SELECTED) == null) {
          widget.setImage(createIconTexture(gl, mapRenderData, selectedIcon), VisualState.SELECTED);
        }
      }
      break;
    case DISABLED:
      if (disabledIcon != -1) {
        if (widget.getImage(VisualState.DISABLED) == null) {
          widget.setImage(createIconTexture(gl, mapRenderData, disabledIcon), VisualState.DISABLED);
        }
      }
      break;
    }

    GLMapCamera camera = mapRenderData.getCamera();
    if (showLine) {
      // The line is drawn before the switch to 2D, so it uses the projection the layer set up.
      drawBearing(gl, camera);
    }

    // The icon and label are drawn in screen pixels.
    camera.setProjectionOrtho2D();

    if (showButton) {
      // Nothing is drawn while the sprite's current state has no image.
      if (widget.getImage(widget.getVisualState()) != null) {
        widget.draw(gl);
      }
    }

    if (showDistance) {
      drawDistance(gl, camera);
    }
  }

  /**
   * ボタンアイコンの表示位置を設定する
   * @param x X座標
   * @param y Y座標
   */
  final void setPosition(float x, float y) {
    widget.setPosition(x, y);
  }

  /**
   * ボタンの通常時のアイコンを設定します
   * @param normalResId 設定したいリソースID
   */
  public final synchronized void setNormalIcon(final int normalResId) {
    this.normalIcon = normalResId;
    // Marking the button dirty forces every state's texture to be rebuilt, not just the normal
    // one.
    dirty = true;
    notifyStatusChanged();
  }

  /**
   * 距離表示を設定する
   *
   * @param showDistance 距離を表示する場合はtrue、表示しない場合にはfalse
   */
  public final synchronized void setShowDistance(final boolean showDistance) {
    this.showDistance = showDistance;
    notifyStatusChanged();
  }

  /**
   * The offset feeds the edge-splitting loop in drawBearing.
   */
  public void setLineStyle(final int color, final float offset) {
    this.lineColor = color;
    this.lineOffset = offset;
    notifyStatusChanged();
  }

  public final synchronized void setShowLine(final boolean showLine) {
    this.showLine = showLine;
    notifyStatusChanged();
  }

  final void setStatusListener(ChangeListener statusListener) {
    this.statusListener = statusListener;
  }

  /**
   * The margin widens the outline beyond the line band on each side.
   */
  public void setOutline(final int color, final float margin) {
    this.outlineColor = color;
    this.lineMargin = margin;
    notifyStatusChanged();
  }

  final void setTarget(NTGeoLocation target) {
    // Updates the existing target instance rather than keeping the caller's object.
    this.target.set(target);
  }

  /**
   * ボタンの表示有効無効を設定する
   * @param visible 表示有効無効
   */
  public final synchronized void setVisible(final boolean visible) {
    this.visible = visible;
    notifyStatusChanged();
  }

  /**
   * タッチイベントがボタンアイコンで処理されるかどうか判定する。
   *
   * @param event タッチイベント
   * @return 処理されたならばtrue
   */
  final boolean contains(TouchEvent event) {
    if (!visible) {
      return false;
    }

    if (!showButton) {
      return false;
    }

    // Once the button is visible and shown, the sprite alone decides whether it takes the event.
    if (widget.onTouchEvent(event)) {
      return true;
    }

    return false;
  }

  protected final void notifyStatusChanged() {
    // Copying the listener to a local means a concurrent reset to null cannot change it between
    // the null check and the call.
    ChangeListener listener = statusListener;
    if (listener != null) {
      listener.onChangeStatus();
    }
  }

}
