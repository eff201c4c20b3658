/*
 * Draws a filled disc with an outline at a geographic location, sized by a radius divided by the
 * camera's meters per pixel. A unit circle is built once in a static buffer; applyStyle writes
 * per-vertex colors, setLocation and setRadius set the placement, and draw translates and scales
 * the unit circle onto the ground. The disc is a triangle fan running from the fill color at the
 * center to the stroke color at the rim, and the outline is a line loop in the line color.
 */
package overlay.marker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import app.map.host.GLMapCamera;

import map.view.scene.quad.BufferUtil;

import app.util.GeoUtils;

import map.layer2.PaintStyle;

import com.sysazo.components.common.location.NTGeoLocation;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * 指定の場所に円形のリングを描画する。
 *
 */
public class RingPainter {

    // 何もない場所を表す緯度経度
    private static final NTGeoLocation nullLocation = new NTGeoLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);

    /**
     * Filled by setLocation; while it still equals the sentinel, draw returns before touching any
     * GL state.
     */
    private final NTGeoLocation location = new NTGeoLocation(nullLocation);
    /**
     * Screen density from the constructor, used directly as the outline width; a zero value skips
     * the outline.
     */
    private float density;

    /**
     * Kept at zero or above by setRadius, which clamps negative input to zero.
     */
    private float radius = 0;

    /** 輪郭線のカラー　*/
    private float[] color = new float[]{1, 0, 0, 1};

    /** カラー用バッファ */
    private final ByteBuffer colorBuffer = ByteBuffer.allocateDirect(520);

    /** 円周上の頂点数 */
    private final static int vertexCount = 129;

    /** 中心位置からの各頂点座標を格納　*/
    private static final FloatBuffer circleVertices;

    /**
     * 静的イニシャライザ
     * 半径1で原点を中心とした円形の頂点座標を計算する
     */
    static {
        // 中心点と円周上の各頂点の座標を入れるためのコンテナを用意
        // 頂点数+1 になるのは、vの頭2要素(中心点の座標)を含むため。
        final float v[] = new float[((vertexCount + 1) * 2)];

        //　中心点はすべての描画において(0, 0)
        v[0] = 0;
        v[1] = 0;

        // 0～2πの円形になるように各頂点の座標を設定。
        for (int i = 0; i < vertexCount; i++) {
            // Divides by vertexCount - 1 so the angle runs from 0 to exactly 2π: with 129
            // vertices, i = 128 gives 2π, repeating the first rim point and closing the fan.
            double theta = (2.0 * Math.PI * i / (double)(vertexCount - 1));
            v[i*2+2] = (float) Math.sin(theta);
            v[i*2+3] = (float) Math.cos(theta);
        }

        circleVertices = BufferUtil.toFloatBuffer(v);
    }

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public RingPainter(Context context){
        density = context.getResources().getDisplayMetrics().density * 1;
    }

    /**
     * 円周上の頂点のカラーを設定する。
     *
     * @param lineColor カラー
     */
    private void fillRingColors(final int lineColor) {
        // Bytes 4 to 519 hold the 129 rim vertices, four bytes each after the center's four; the
        // buffer's 520 bytes equal (129 + 1) × 4.
        for (int i=0; i<vertexCount;i++){
            colorBuffer.put(i*4+4, (byte) Color.red(lineColor));
            colorBuffer.put(i*4+5, (byte) Color.green(lineColor));
            colorBuffer.put(i*4+6, (byte) Color.blue(lineColor));
            colorBuffer.put(i*4+7, (byte) Color.alpha(lineColor));
        }
    }

    /**
     * 中心点のカラーを設定する。
     *
     * @param centerColor 中心点カラー
     */
    private void setCenterColor(final int centerColor) {
        colorBuffer.put(0, (byte) Color.red(centerColor));
        colorBuffer.put(1, (byte) Color.green(centerColor));
        colorBuffer.put(2, (byte) Color.blue(centerColor));
        colorBuffer.put(3, (byte) Color.alpha(centerColor));
    }

    /**
     * 輪郭線のカラーを設定する。
     *
     * @param lineColor ライン用カラー
     */
    private void setLineColor(final int lineColor) {
        this.color[0] = Color.red(lineColor) / 255f;
        this.color[1] = Color.green(lineColor) / 255f;
        this.color[2] = Color.blue(lineColor) / 255f;
        this.color[3] = Color.alpha(lineColor) / 255f;
    }

    /**
     * 指定のカメラのもとで描画する。
     *
     * @param gl GL11
     * @param camera カメラ情報
     */
    protected void draw(final GL11 gl, final GLMapCamera camera) {
        // 無効な場所を指定されていたら描画しない。
        if (location.equals(nullLocation)) return;

        camera.setProjectionPerspective();

        gl.glPushMatrix();
        PointF p = camera.worldToGround(location);

        final float zoomLevel = camera.getTileZoomLevel();
        final int tileSize = camera.getTileSize();
        // For example, a radius of 100 with metersPerPixel returning 2 scales the unit circle by
        // 50.
        final float scaledRadius = this.radius / GeoUtils.metersPerPixel(location, zoomLevel, tileSize);

        gl.glTranslatef(p.x, p.y, 0);
        gl.glScalef(scaledRadius, scaledRadius, 1.0f);

        // 半径Rの円形を中央から塗りつぶし
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, circleVertices);
        gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, colorBuffer);
        // Draws the center plus all 129 rim vertices; before applyStyle runs, the direct buffer
        // holds only zeros, so every vertex gets zero color and zero alpha.
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, vertexCount + 1);
        // Only the color array is turned off here, so the outline below takes the single color set
        // by glColor4f.
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

        // 線幅が0の場合は輪郭線を描画しない。
        if (0 != density) {
            gl.glLineWidth(density);

            // 半径Rの外周の輪郭線を描画する。
            gl.glColor4f(color[0], color[1], color[2], color[3]);
            // Starts at index 2, the second rim point, and draws 128 vertices up to index 129,
            // whose point repeats index 1's, so the loop skips the center and still covers the
            // whole rim.
            gl.glDrawArrays(GL10.GL_LINE_LOOP, 2, vertexCount - 1);
        }


        // ブレンド設定と色を戻す
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1,1,1,1);


        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glPopMatrix();
    }

    /**
     * リングの半径を設定する。
     *
     * @param radius 半径
     */
    public void setRadius(float radius){
        if (radius < 0) {
            this.radius = 0;
        } else {
            this.radius = radius;
        }
    }

    /**
     * 指定のスタイルでリングのカラーを設定する。
     *
     * @param ps スタイル
     */
    public void applyStyle(PaintStyle ps){
        setCenterColor(ps.getFillColor());
        fillRingColors(ps.getStrokeColor());
        setLineColor(ps.getLineColor());
    }

    public void setLocation(NTGeoLocation location){
        this.location.set(location);
    }
}
