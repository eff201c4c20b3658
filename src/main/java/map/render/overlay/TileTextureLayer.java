/*
 * Paints every visible tile as a textured quad whose corners are projected from the tile's
 * geographic corners. Textures arrive from outside through putTexture and removeTexture into a
 * concurrent map. When a tile has no texture, the nearest cached ancestor tile is cropped to cover
 * it. Failing that, a fallback texture built from the placeholder style is drawn. setStyle only
 * records the wanted resource; drawContents, which holds the GL11, notices the change, releases
 * the old fallback and builds a new one.
 */
package map.render.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import map.layer2.TileCoordinate;
import app.map.host.MapRenderData;
import map.view.scene.quad.BufferUtil;
import map.layer.BaseLayer;
import app.map.pool.BitmapFactoryHelper;
import app.map.pool.TextureQuad;
import map.state.TouchEvent;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.tile.NTNvTile;

import java.nio.FloatBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.opengles.GL11;

/**
 * タイル用のテクスチャを描画するレイヤー
 */
public class TileTextureLayer extends BaseLayer {

    /**
     * タイルのテクスチャを保持するタイル座標 ← テクスチャの対応表.
     * キー：
     * 座標情報を表すタイル座標.
     * 値：
     * 対応するタイル情報のテクスチャ.
     */
    private Map<TileCoordinate, TextureQuad> tileTextures = new ConcurrentHashMap<>();

    /**
     * タイル用のテクスチャがとれなかった場合のフォールバック.
     */
    private TextureQuad fallbackTexture = null;

    /**
     * プレースホルダーとして使用されているリソースのID.
     * -1の場合、プレースホルダーが未設定であることを表す.
     */
    private int resourceId = -1;

    /**
     * プレースホルダーとして指定されたリソースのID.
     * -1の場合、未指定であることを表す.
     */
    private int styleId = -1;

    /**
     * クワッド描画の頂点座標バッファ
     */
    private final FloatBuffer quadVertices = BufferUtil.toFloatBuffer(new float[4 * 3]);

    /**
     * クワッド描画のテクスチャ座標バッファ
     */
    private final FloatBuffer texCoords = BufferUtil.toFloatBuffer(new float[4 * 2]);

    /**
     * 処理実行用のコンテキスト.
     */
    private Context context;


    /**
     * 表示層の生成.
     *
     * @param context 表示層に関わるコンテキスト.
     * @param data    表示層に関わる描画定義.
     */
    public TileTextureLayer(Context context, MapRenderData data) {
        super(data);
        this.context = context;
    }

    /**
     * 指定されたテクスチャリソースから、テクスチャを生成する.
     *
     * @param gl          OpenGLアクセス用のインターフェース.
     * @param tileLength  タイル描画用スペースを元に分割した辺のサイズ長.
     * @return 生成したテクスチャ.
     */
    private TextureQuad createTexture(GL11 gl, int tileLength) {
        // 設定された画像ファイルより、指定の大きさに準じたビットマップを生成.
        Bitmap bitmap;
        final int _resourceId = resourceId;

        // -1 means no style has been applied, so a generated placeholder of tileLength is used
        // instead of a resource image.
        if (_resourceId == -1) {
            // 設定されていない場合、プレースホルダーの作成.
            bitmap = BitmapFactoryHelper.createPlaceholder(tileLength);
        } else {
            bitmap = BitmapFactoryHelper.loadScaledBitmap(this.context, tileLength, _resourceId);
        }

        // The bitmap is recycled once TextureQuad has been constructed from it and is not used
        // again here.
        TextureQuad texture = new TextureQuad(gl, bitmap);
        // テクスチャ生成後、ビットマップを破棄する.
        bitmap.recycle();
        return texture;
    }

    /**
     * 指定されたテクスチャを、OpenGL上で表示する.
     *
     * @param gl          OpenGLアクセス用のインターフェース.
     * @param texture     表示対象のテクスチャ.
     * @param vertices    テクスチャを表示する場所の頂点座標情報.
     * @return テクスチャが描画された場合、trueを返却.
     */
    private boolean drawTexture(GL11 gl, TextureQuad texture, FloatBuffer vertices) {
        // A missing texture returns false, so drawContents falls through to the parent and
        // fallback textures.
        if (texture == null) return false;
        texture.drawWithBuffers(gl, texture.getTexCoordBuffer(), vertices);
        return true;
    }

    /**
     * 指定されたタイルに対応する親のタイルを表示する.
     *
     * @param gl          OpenGLアクセス用のインターフェース.
     * @param tile        対象のタイル座標.
     * @param vertices    表示場所に対応する頂点座標.
     * @return テクスチャが描画された場合、trueを返却.
     */
    private boolean drawParentTexture(GL11 gl, TileCoordinate tile, FloatBuffer vertices) {
        // 親の座標を取得する.
        TileCoordinate parent = tile.zoomOut(1);

        TextureQuad texture;
        // Walks up one zoom level at a time until a cached ancestor is found or zoomOut returns
        // null. The first ancestor found is drawn and ends the search.
        while (parent != null) {
            // 親の情報が表示可能か判定.
            if ( (texture = this.tileTextures.get(parent)) == null) {
                // 表示できない場合、さらに一段上の座標を指定.
                parent = parent.zoomOut(1);
                continue;
            }

            // ズームレベルの補正値を指定.
            final int zoomLevelRate = (int)Math.pow(2,tile.getZoom() - parent.getZoom());

            // 指定されたテクスチャの一部分を貼り付ける.
            float xScale = texture.getScaleX() / (float) zoomLevelRate;
            float yScale = texture.getScaleY() / (float) zoomLevelRate;
            Point textureOffset = new Point(tile.getX() % zoomLevelRate, tile.getY() % zoomLevelRate);

            // Texture coordinates follow the same corner order as quadVertices: top-left,
            // bottom-left, bottom-right, top-right.
            this.texCoords.put(0, textureOffset.x * xScale);
            this.texCoords.put(1, (textureOffset.y * yScale));

            this.texCoords.put(2, textureOffset.x * xScale);
            this.texCoords.put(3, (textureOffset.y * yScale) + yScale);

            this.texCoords.put(4, (textureOffset.x * xScale) + xScale);
            this.texCoords.put(5, (textureOffset.y * yScale) + yScale);

            this.texCoords.put(6, textureOffset.x * xScale + xScale);
            this.texCoords.put(7, (textureOffset.y * yScale));

            // 親のテクスチャを描画.
            texture.drawWithBuffers(gl, this.texCoords, vertices);
        return true;
        }
        return false;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void drawContents(GL11 gl, MapRenderData data) {
        final NTNvCamera camera = super.owner.getCamera();

        // 表示するタイルのサイズを取得
        int tileSize = camera.getTileSize();
        List<TileCoordinate> tiles = super.owner.getVisibleTiles();

        // プレースホルダーの設定が変更されていた場合、大元をクリア.
        if (this.resourceId != this.styleId) {

            // The style has changed since the fallback was built, so the old fallback is released
            // with this GL11 and resourceId adopts the new style.
            if (this.fallbackTexture != null) {
                this.fallbackTexture.release(gl);
                this.fallbackTexture = null;
            }
            this.resourceId = this.styleId;
        }

        // 未生成の場合、フォールバックのテクスチャを生成する.
        if (this.fallbackTexture == null) {
            // Built lazily here, at the current tile size and with the draw call's GL11. It is
            // built again after onUnload or a style change clears it.
            this.fallbackTexture = createTexture(gl, tileSize);
        }

        for (TileCoordinate tile : tiles) {
            // Corner (0,0) is the tile's top-left and (1,1) its bottom-right; each corner is
            // projected to ground coordinates every frame.
            PointF topLeft = camera.worldToGround(NTNvTile.getLocation(tile, 0, 0));
            PointF bottomLeft = camera.worldToGround(NTNvTile.getLocation(tile, 0, 1));
            PointF bottomRight = camera.worldToGround(NTNvTile.getLocation(tile, 1, 1));
            PointF topRight = camera.worldToGround(NTNvTile.getLocation(tile, 1, 0));

            // The buffer holds 3 floats per vertex, but only x and y are written, so the z slots
            // (2, 5, 8, 11) are left untouched.
            this.quadVertices.put(0, topLeft.x);
            this.quadVertices.put(1, topLeft.y);

            this.quadVertices.put(3, bottomLeft.x);
            this.quadVertices.put(4, bottomLeft.y);

            this.quadVertices.put(6, bottomRight.x);
            this.quadVertices.put(7, bottomRight.y);

            this.quadVertices.put(9, topRight.x);
            this.quadVertices.put(10, topRight.y);

            // テクスチャの描画
            if (!drawTexture(gl, this.tileTextures.get(tile), this.quadVertices)) {
                // テクスチャが表示できない場合、親のタイルの情報を描画する.
                if (!drawParentTexture(gl, tile, this.quadVertices)) {
                    // 親のタイルもない場合、フォールバックのテクスチャを描画する.
                    this.fallbackTexture.drawWithBuffers(gl, this.fallbackTexture.getTexCoordBuffer(), this.quadVertices);
                }
            }
        }
    }

    /**
     * タイルのテクスチャ座標のマップにテクスチャを追加
     *
     * @param tile        対象のタイル座標.
     * @param texQuard    対象のタイル座標に紐づくテクスチャ.
     */
    public void putTexture(TileCoordinate tile, TextureQuad texQuard) {
         // The concurrent map lets drawContents read while textures are added or removed from
         // other calls.
         this.tileTextures.put(tile, texQuard);
    }

    /**
     * タイル座標のマップからテクスチャ情報の削除.
     *
     * @param tile        対象のタイル座標.
     */
    public void removeTexture(TileCoordinate tile) {
        this.tileTextures.remove(tile);
    }

    /**
     * プレースホルダーとして利用する画像の指定.
     *
     * @param resourceId 設定するスタイルid.
     */
    public void setStyle(int resourceId) {
        // Takes effect on the next drawContents, which compares this value with resourceId.
        this.styleId = resourceId;
    }

    @Override
    public void onUnload() {
        // Dropping the reference makes the next drawContents build a new fallback texture.
        this.fallbackTexture = null;
    }

    @Override
    public void releaseGl(GL11 gl) {
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {
    }
}
