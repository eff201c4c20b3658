/*
 * Outlines each visible map tile as a blue line loop, laying the tiles out as a grid around the
 * tile that holds the camera center. The grid is anchored at that tile's corner, rotated against
 * the camera heading and enlarged by the fractional zoom. The layer starts hidden and never
 * consumes touches.
 */
package map.render.overlay;

import android.graphics.PointF;

import map.layer2.TileCoordinate;
import app.map.host.MapRenderData;
import map.view.scene.quad.BufferUtil;
import map.layer.BaseLayer;
import map.state.TouchEvent;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.NTNvDatumUtil;
import com.sysazo.components.map3.render.ndk.tile.NTNvTile;

import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * タイルの境界線を表示するレイヤー
 */
public class TileBorderLayer extends BaseLayer {

    /**
     * One reusable buffer of 4 vertices with 2 components each. drawRect overwrites all eight
     * values before every draw, so the initial values are never drawn.
     */
    private final FloatBuffer corners = BufferUtil.toFloatBuffer(new float[] {
            1, 1,
            1, 1,
            1, 1,
            1, 1
    });

    public TileBorderLayer(MapRenderData owner) {
        super(owner);
        super.setVisible2(false);
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event) {
        // タッチイベントを受け取らない．
        return false;
    }

    private void drawRect(GL11 gl, float x1, float y1, float x2, float y2) {
        corners.put(0, x1);
        corners.put(1, y1);
        corners.put(2, x1);
        corners.put(3, y2);
        corners.put(4, x2);
        corners.put(5, y2);
        corners.put(6, x2);
        corners.put(7, y1);
        gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        gl.glVertexPointer(2, GL11.GL_FLOAT, 0, corners);
        // Color and line width are restored to white and 1 after the draw, so layers drawn later
        // do not inherit the blue outline.
        gl.glColor4f(0, 0, 1, 1);
        gl.glLineWidth(3);
        gl.glDrawArrays(GL11.GL_LINE_LOOP, 0, 4);
        gl.glLineWidth(1);
        gl.glColor4f(1, 1, 1, 1);
        gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
    }

    private void drawTiles(GL11 gl, List<TileCoordinate> tiles, TileCoordinate center, int tileSize) {
        for (TileCoordinate tile : tiles) {
            // Offsets are whole tiles from the center tile times tileSize. For example, tile x 101
            // with center x 100 and size 256 gives left 256 and right 512.
            int tileLeft = (tile.getX() - center.getX()) * tileSize;
            int tileBottom = (tile.getY() - center.getY()) * tileSize;
            int tileRight = tileLeft + tileSize;
            int tileTop = tileBottom + tileSize;
            drawRect(gl, tileLeft, tileBottom, tileRight, tileTop);
        }
    }

    @Override
    protected void drawContents(GL11 gl, MapRenderData data) {
        final NTNvCamera camera = owner.getCamera();
        final List<TileCoordinate> tiles = owner.getVisibleTiles();
        // 表示するタイルのサイズを取得
        int tileSize = camera.getTileSize();

        gl.glPushMatrix();
        {
            // 中心となるタイルを取得
            final TileCoordinate center = new TileCoordinate(NTNvDatumUtil.toWgs84(camera.getLocation()), (int) camera.getTileZoomLevel());
            // The grid origin is the center tile's (0,0) corner projected to ground coordinates.
            // The grid is then rotated by the negated camera direction.
            final PointF topLeft = camera.worldToGround(NTNvTile.getLocation(center, 0, 0));
            // ズーム用に拡大率を求める．
            final float scale = 1 + camera.getTileZoomLevel() % 1;
            gl.glTranslatef(topLeft.x, topLeft.y, 0);
            gl.glRotatef(-camera.getDirection(), 0, 0, 1);
            gl.glScalef(scale, scale, 1f);
            // タイルの描画
            drawTiles(gl, tiles, center, tileSize);
        }
        gl.glPopMatrix();
    }

    @Override
    public void onUnload() {
        // NO OP
    }

    @Override
    public void onDestroy() {
        // NO OP
    }

    @Override
    public void releaseGl(GL11 gl) {
        // NO OP
    }
}
