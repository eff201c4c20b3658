/*
 * Holds a Distance value and, once createTexture has run, a GL texture of its text. Width and
 * height report 0 until that texture exists. clear drops the texture reference without any GL
 * call. release frees the GL texture but keeps the reference, so hasTexture stays true afterwards.
 */
package b.e.c.b.i.o.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;

import map.layer2.Distance;
import app.map.host.GLMapCamera;
import app.map.pool.BitmapFactoryHelper;
import app.map.pool.TextureHandler;

import javax.microedition.khronos.opengles.GL11;

/**
 * テキストラベルを描画するクラス
 */
public class TextLabel {
    /** テクスチャハンドラ */
    private TextureHandler texture;

    /** ラベルに設定されたテキスト */
    private Distance text;

    public TextLabel(Context context, Distance text) {
        this.text = text;
    }

    /**
     * 生成物を廃棄する
     */
    public void clear() {
      this.texture = null;
    }

    /**
     * テクスチャを作成する
     */
    public void createTexture(GL11 gl, Paint textPaint, Paint strokePaint) {
        // The text comes from the Distance's toString. The bitmap is recycled once it has been
        // handed to the texture.
        Bitmap bitmap = BitmapFactoryHelper.createTextBitmap(text.toString(), textPaint, strokePaint);
        texture = new TextureHandler(gl, bitmap, GL11.GL_LINEAR, GL11.GL_LINEAR);
        bitmap.recycle();
    }

    /**
     * リソースを解放する
     */
    public void release(GL11 gl) {
      // The reference is not cleared, so a released texture still counts for hasTexture, getWidth
      // and getHeight.
      if (texture != null) {
        if (texture != null) {
          texture.release(gl);
        }
      }
    }

    /**
     * 描画する
     */
    public void draw(GL11 gl, GLMapCamera camera, PointF position) {
      // Does nothing until createTexture has run, or after clear.
      if (texture != null) {
        texture.draw(gl, camera, position.x, position.y);
      }
    }

    /**
     * @return ラベルのテキストを返す
     */
    public Distance getText() {
      return text;
    }

    /**
     * @return ラベルの画像幅を返す
     */
    public float getWidth() {
      // Returns 0 both before createTexture and after clear.
      if (texture == null) {
        return 0;
      }
      return texture.getWidth();
    }

    /**
     * @return ラベルの画像高を返す。
     */
    public float getHeight() {
      if (texture == null) {
        return 0;
      }
      return texture.getHeight();
    }

    /**
     * @return ラベルのテクスチャを持っていればtrue
     */
    public boolean hasTexture() {
      return texture != null;
    }

}
