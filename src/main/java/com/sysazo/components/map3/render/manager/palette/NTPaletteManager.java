/*
 * Keeps the map's colour palettes in step with a key of density, language and custom name, and
 * hands them to the tile and annotation managers and the drawing layers. On each camera update,
 * updatePalette first destroys palettes and releases textures queued by an earlier swap. It then
 * refreshes the palette layer when the whole tile zoom level changes, builds the icon and mark
 * textures, and asks the loader for data. A new result makes replacePalette load three palettes
 * from the same data and queue the old ones. init must run before the first result arrives,
 * because replacePalette uses the tile manager and layers it stores.
 */
package com.sysazo.components.map3.render.manager.palette;

import map.regulation.RoadRegulation;
import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;
import map.overlay.label.LabelLayer;
import app.map.overlay.item.ItemLayer;
import map.overlay.sprite.SpriteLayer;
import b.e.c.b.i.o.building.BuildingLayer;
import indoor.render.IndoorRenderer;
import map.openedroad.OpenedRoadLayer;
import overlay.road.RoadOverlay;
import app.map.pool.TextureSprite;
import app.map.traffic.TrafficLayer;
import map.view.overlay.PaletteOverlay;

import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestResult;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.annotation.NTMapAnnotationManager;
import com.sysazo.components.map3.render.manager.maptile.NTMapTileManager;
import com.sysazo.components.map3.render.manager.palette.tool.NTPaletteCreator;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;
import com.sysazo.components.map3.render.ndk.palette.NTNvConcatImage;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * パレット管理クラス
 */
public class NTPaletteManager extends NTAbstractGLManager {

    /** Class members **/

    private final INTPaletteLoader mPaletteLoader;
    private INTNvPalette mCurrentPalette;
    private INTNvPalette mMapAnnotationPalette;
    private INTNvPalette mMapTilePalette;
    /**
     * Last accepted loader result; null means the next fetch asks by key alone, as after a key
     * change.
     */
    private NTPaletteMainRequestResult mMainResult;
    private NTPaletteKey mPaletteKey;
    private final NTNvCamera mUpdateLayerCamera;
    /**
     * Integer.MIN_VALUE differs from any ordinary tile level, so it forces the next updatePalette
     * to refresh the layer.
     */
    private int mLatestZoomLevel = Integer.MIN_VALUE;
    /**
     * Palettes and textures replaced by replacePalette wait here until updatePalette destroys
     * them, since only updatePalette has the GL instance that texture release needs.
     */
    private final List<INTNvPalette> mRemovedPaletteList = new LinkedList<>();
    private final List<TextureSprite> mRemovedTextureList = new LinkedList<>();

    private TextureSprite mIconConcatTexture;
    private TextureSprite mMarkConcatTexture;
    /**
     * Combined type and day/night mode, kept so palettes loaded later get the same mode.
     */
    private int mLatestPaletteMode;

    private NTMapTileManager mMapTileManager;
    private NTMapAnnotationManager mMapAnnotationManager;

    private SpriteLayer mOneWayAnnotationLayer;
    private LabelLayer mMarkAnnotationLayer;
    private ItemLayer mNoteAnnotationLayer;
    private OpenedRoadLayer mOpenedRoadLayer;
    private IndoorRenderer mIndoorAreaLayer;
    private IndoorRenderer mIndoorShapeLayer;
    private IndoorRenderer mIndoorPartsLayer;
    private BuildingLayer mBuildingLayer;
    private RoadOverlay mRoadLayer;
    private TrafficLayer mVicsTrafficLayer;
    private TrafficLayer mProbeTrafficLayer;

    /**
     * コンストラクタ
     *
     * @param glContext    マップのGLコンテキスト
     * @param paletteLoader パレット読み込みクラス
     */
    public NTPaletteManager(MapLayerHost glContext, INTPaletteLoader paletteLoader) {
        super(glContext);
        mPaletteLoader = paletteLoader;
        mUpdateLayerCamera = new NTNvCamera();
        mPaletteKey = NTPaletteKey.createDefaultKey();
        // Starting from the default key, this builds a key with the real display density and goes
        // through updatePaletteKey, so the first fetch already uses it.
        setDensity(glContext.getResources().getDisplayMetrics().density);
        NTPaletteCreator.deletePalette(mMapGLContext);
    }

    private void fetchPaletteIfNeeded() {
        // Nothing to do while the accepted result's serial is still the latest the loader reports
        // for the current key.
        if (mMainResult != null && mPaletteLoader.isLatestSerial(mPaletteKey, mMainResult.getMainInfo().getSerial())) {
            return;
        }
        NTPaletteMainRequestParam param;
        if (mMainResult == null) {
            param = new NTPaletteMainRequestParam(mPaletteKey);
        } else {
            param = new NTPaletteMainRequestParam(mPaletteKey, mMainResult.getMainInfo().getSerial());
        }
        // On a miss the request is queued and nothing changes this frame; each later updatePalette
        // repeats the lookup.
        NTPaletteMainRequestResult result = mPaletteLoader.getMainCacheData(param);
        if (result != null) {
            // A cached result matching the held key and serial is ignored, so the same data never
            // rebuilds the palettes twice.
            if (mMainResult == null || !mMainResult.getRequestParam().getKey().equals(result.getRequestParam().getKey())
                    || !mMainResult.getMainInfo().getSerial().equals(result.getMainInfo().getSerial())) {
                this.mMainResult = result;
                replacePalette(result);
            }
        } else {
            mPaletteLoader.addMainRequestQueue(param);
        }
    }

    private synchronized void replacePalette(NTPaletteMainRequestResult result) {
        // Old palettes and textures are only queued here, as nulls on the first load;
        // updatePalette skips nulls and frees the rest with the GL instance.
        mRemovedPaletteList.add(mCurrentPalette);
        mRemovedPaletteList.add(mMapTilePalette);
        mRemovedPaletteList.add(mMapAnnotationPalette);
        mRemovedTextureList.add(mIconConcatTexture);
        mRemovedTextureList.add(mMarkConcatTexture);
        // Nulling the textures makes the next updateTexture build them from the new palette's
        // images.
        mIconConcatTexture = null;
        mMarkConcatTexture = null;
        // Three separate palette objects come from the same data: the current one for the layers,
        // plus one each for the tile and annotation managers, which receive theirs alongside the
        // current one.
        mCurrentPalette = NTPaletteCreator.loadFromZipData(result.getRequestParam().getKey().getDensity(), result.getMainInfo().getPaletteData());
        mMapTilePalette = NTPaletteCreator.loadFromZipData(result.getRequestParam().getKey().getDensity(), result.getMainInfo().getPaletteData(), false);
        mMapAnnotationPalette = NTPaletteCreator.loadFromZipData(result.getRequestParam().getKey().getDensity(), result.getMainInfo().getPaletteData(), false);
        // New palettes take the last mode from setPaletteTypeMode, so a swap keeps the chosen type
        // and day/night setting.
        setModeToPalette(mCurrentPalette, mLatestPaletteMode);
        setModeToPalette(mMapTilePalette, mLatestPaletteMode);
        setModeToPalette(mMapAnnotationPalette, mLatestPaletteMode);
        // The tile manager and the layers below are used without null checks, so init must already
        // have set them.
        mMapTileManager.setPalette(mCurrentPalette, mMapTilePalette);
        if (mMapAnnotationManager != null) {
            mMapAnnotationManager.setPalette(mCurrentPalette, mMapAnnotationPalette);
        }
        mOpenedRoadLayer.setPalette(mCurrentPalette);
        mIndoorAreaLayer.setPalette(mCurrentPalette);
        mIndoorShapeLayer.setPalette(mCurrentPalette);
        mIndoorPartsLayer.setPalette(mCurrentPalette);
        mBuildingLayer.setPalette(mCurrentPalette);
        mRoadLayer.setPalette(mCurrentPalette);
        mVicsTrafficLayer.setPalette(mCurrentPalette);
        mProbeTrafficLayer.setPalette(mCurrentPalette);
        // Resetting the level forces updatePalette to call updateLayer on the new palette.
        mLatestZoomLevel = Integer.MIN_VALUE;
        invalidate();
    }

    private void setModeToPalette(INTNvPalette palette, int mode) {
        if (palette == null) {
            return;
        }
        // Skips the setter when the mode is unchanged; null palettes, as before the first load,
        // are ignored.
        if (palette.getMode() == mode) {
            return;
        }
        palette.setMode(mode);
    }

    private void updatePalette(GL11 gl, MapRenderData renderData) {
        NTNvCamera camera = renderData.getCamera();
        // Update removed.
        if (!mRemovedPaletteList.isEmpty()) {
            for (INTNvPalette palette : mRemovedPaletteList) {
                if (palette != null) {
                    palette.destroy();
                }
            }
            mRemovedPaletteList.clear();
        }
        if (!mRemovedTextureList.isEmpty()) {
            for (TextureSprite texture : mRemovedTextureList) {
                if (texture != null) {
                    texture.release(gl);
                }
            }
            mRemovedTextureList.clear();
        }

        // Update layer, only update the layer that base level has changed.
        int tileZoomLevel = (int) camera.getTileZoomLevel();
        // The cast above truncates, so 15.2 and 15.9 both give 15, and moving within one level
        // does not refresh the layer.
        if (mLatestZoomLevel != tileZoomLevel) {
            // With no palette yet the level is not recorded, so the refresh still happens once a
            // palette is loaded.
            if (mCurrentPalette != null) {
                mLatestZoomLevel = tileZoomLevel;
                // The copy is rescaled to the integer level, leaving the render camera untouched,
                // and its mesh scale and zoom feed updateLayer.
                mUpdateLayerCamera.set(camera);
                mUpdateLayerCamera.setScaleInfoByTileZoomLevel(tileZoomLevel, camera.getMeshScale());
                mCurrentPalette.updateLayer(mUpdateLayerCamera.getMeshScale(), mUpdateLayerCamera.getMeshZoom());
            }
        }
        // Textures are built before fetching, so a palette swapped in by this fetch gets its
        // textures and layer refresh on the next call.
        updateTexture(gl);
        fetchPaletteIfNeeded();
    }

    private void updatePaletteKey(NTPaletteKey paletteKey) {
        if (mPaletteKey.equals(paletteKey)) {
            return;
        }
        // Dropping the held result makes the next fetch request the new key without a serial; an
        // equal key returns early above, so repeated setters cause no reload.
        mPaletteKey = paletteKey;
        mMainResult = null;
        invalidate();
    }

    private void updateTexture(GL11 gl) {
        if (mCurrentPalette == null) {
            return;
        }
        // Rebuilt when either texture is missing; only the missing one is recreated, so the one
        // still present is kept.
        if (mIconConcatTexture == null || mMarkConcatTexture == null) {
            // The icon sheet serves three layers: the note layer takes its bitmap, while the
            // one-way and indoor-parts layers take the texture.
            NTNvConcatImage iconImage = mCurrentPalette.getSymbolImage();
            // A palette without an image leaves the texture null, so creation is tried again on
            // every later call.
            if (iconImage != null && mIconConcatTexture == null) {
                mIconConcatTexture = new TextureSprite(gl, iconImage.getBitmap(), iconImage.getXNum(), iconImage.getYNum(), iconImage.getOneWidth(), iconImage.getOneHeight());
                mNoteAnnotationLayer.setSourceBitmap(iconImage.getBitmap());
                mOneWayAnnotationLayer.setRenderContext(mIconConcatTexture);
                mIndoorPartsLayer.setSymbol(mIconConcatTexture);
            }
            NTNvConcatImage markImage = mCurrentPalette.getMarkImage();
            if (markImage != null && mMarkConcatTexture == null) {
                mMarkConcatTexture = new TextureSprite(gl, markImage.getBitmap(), markImage.getXNum(), markImage.getYNum(), markImage.getOneWidth(), markImage.getOneHeight());
                mMarkAnnotationLayer.setRenderer(mMarkConcatTexture);
            }
        }
    }

    /**
     * カスタムパレットをクリア
     */
    public void clearCustomPalette() {
        // Goes through setCustomPaletteName, so the palette is refetched only if the current name
        // differs.
        setCustomPaletteName("");
    }

    /**
     * パレットのレイヤを取得
     * @return パレットのレイヤ
     */
    public synchronized int getPaletteLevel() {
        if (mCurrentPalette == null) {
            return -1;
        }
        return mCurrentPalette.getLayer();
    }

    @Override
    public void init() {
        mMapTileManager = mMapGLContext.getMapTileManager();
        mMapAnnotationManager = mMapGLContext.getMapAnnotationManager();
        PaletteOverlay paletteOverlay = mMapGLContext.getEventLayer();
        // The mode is stored before any palette exists, so replacePalette can apply it to the
        // first palettes.
        setPaletteTypeMode(paletteOverlay.getPaletteType(), paletteOverlay.getDayNightMode());
        mOpenedRoadLayer = getGLLayerHelper().getOpenedRoadLayer();
        mNoteAnnotationLayer = getGLLayerHelper().getItemLayer();
        mOneWayAnnotationLayer = getGLLayerHelper().getSpriteLayer();
        mMarkAnnotationLayer = getGLLayerHelper().getLabelLayer();
        mIndoorAreaLayer = getGLLayerHelper().getIndoorAreaLayer();
        mIndoorShapeLayer = getGLLayerHelper().getIndoorShapeLayer();
        mIndoorPartsLayer = getGLLayerHelper().getIndoorPartsLayer();
        mBuildingLayer = getGLLayerHelper().getBuildingLayer();
        mRoadLayer = getGLLayerHelper().getRoadOverlay();
        mVicsTrafficLayer = getGLLayerHelper().getVicsTrafficLayer();
        mProbeTrafficLayer = getGLLayerHelper().getProbeTrafficLayer();
    }

    @Override
    public synchronized void onDestroy() {
        if (mMapTileManager != null) {
            // Each manager is detached before its palette is destroyed, so it never holds a
            // destroyed palette.
            mMapTileManager.setPalette(null, null);
        }
        if (mMapTilePalette != null) {
            mMapTilePalette.destroy();
        }
        if (mMapAnnotationManager != null) {
            mMapAnnotationManager.setPalette(null, null);
        }
        if (mMapAnnotationPalette != null) {
            mMapAnnotationPalette.destroy();
        }
        if (mCurrentPalette != null) {
            mCurrentPalette.destroy();
        }
        mUpdateLayerCamera.destroy();
        super.onDestroy();
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
    }

    @Override
    public synchronized void onStop() {
        super.onStop();
    }

    @Override
    public synchronized void onUnload() {
        // References are dropped without release, so the next updateTexture creates both textures
        // again from the current palette.
        mIconConcatTexture = null;
        mMarkConcatTexture = null;
        super.onUnload();
    }

    /**
     * カスタムパレットを設定
     *
     * @param name カスタムパレット
     */
    public synchronized void setCustomPaletteName(String name) {
        updatePaletteKey(new NTPaletteKey(mPaletteKey.getDensity(), mPaletteKey.getLang(), name));
    }

    /**
     * 画面密度を設定
     *
     * @param density 画面密度
     */
    public synchronized void setDensity(float density) {
        updatePaletteKey(new NTPaletteKey(density, mPaletteKey.getLang(), mPaletteKey.getName()));
    }

    /**
     * 言語を設定
     *
     * @param language 言語
     */
    public synchronized void setLanguage(String language) {
        updatePaletteKey(new NTPaletteKey(mPaletteKey.getDensity(), language, mPaletteKey.getName()));
    }

    /**
     * パレットのタイプ/モードを設定
     *
     * @param type 地図種別
     * @param mode 昼間/夜間
     */
    public synchronized void setPaletteTypeMode(RoadRegulation.MapMode type, RoadRegulation.DayNightMode mode) {
        int dayNightMode = mode.getValue();
        // Type and day/night values are combined with a bitwise OR, e.g. 2 | 1 gives 3. The result
        // reaches all three palettes now, and any loaded later through mLatestPaletteMode.
        int paletteMode = type.getZoomLevel() | dayNightMode;
        mLatestPaletteMode = paletteMode;
        setModeToPalette(mCurrentPalette, paletteMode);
        setModeToPalette(mMapTilePalette, paletteMode);
        setModeToPalette(mMapAnnotationPalette, paletteMode);
        invalidate();
    }

    /**
     * Per-frame entry; being synchronized, it never interleaves with the key and mode setters or
     * with onDestroy.
     */
    @Override
    public synchronized void updateCamera(GL11 gl, MapRenderData renderData) {
        updatePalette(gl, renderData);
    }

}
