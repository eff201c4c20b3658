/*
 * Keeps the map tile layer filled with textures for the tiles the camera can see. updateCamera
 * drives each frame in a fixed order: decoded bitmaps waiting in a queue become GL textures in an
 * LRU cache, the cache is pruned, coarser ancestor tiles are chosen as placeholders, the tile
 * layer is diffed, and a small batch of missing tiles is requested. Loaded bitmaps arrive from the
 * handler's listener on another thread into mCreateDataList, guarded by this object's monitor. A
 * request id stamped on every load lets queued data from an older request be discarded. Settings
 * changes either clear everything or mark cached items as refreshing, so that they stay drawn
 * until they are replaced.
 */
package com.sysazo.components.map3.render.manager.maptile;

import android.content.Intent;
import android.graphics.Bitmap;

import map.regulation.RoadRegulation;
import map.regulation.RoadRegulation.MapStyle;
import map.regulation.RoadRegulation.MapType;
import overlay.road.RoadOverlay;
import app.map.pool.TextureQuad;
import app.map.pool.TexturePool;
import map.render.overlay.TileTextureLayer;
import map.layer2.TileCoordinate;
import app.map.host.MapLayerHost;
import app.map.host.MapRenderData;
import map.view.overlay.OverlayType;
import app.util.LruCache;

import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.INTMapSatelliteLoader;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.maptile.tool.NTMapTileItem;
import com.sysazo.components.map3.render.manager.maptile.type.NTMapTileLoadData;
import com.sysazo.components.map3.render.manager.maptile.type.NTRequiredTileInfo;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * 地図タイル画像を管理するマネージャです.
 * <p>
 * 以下の操作をハンドリングします.
 * <p>
 * <ul>
 * <li>タイル画像のレンダリング
 * <li>タイル画像のロード
 * <li>タイル画像のキャッシュ
 * </ul>
 */
public class NTMapTileManager extends NTAbstractGLManager {

	/** リクエストID */
	private long mRequestId;
	/** 地図表示対象リスト(マネージャ閉じ込め) */
	private List<TileCoordinate> mShowTileList;
	/** テクスチャ格納リスト(マネージャ閉じ込め) */
	private final TexturePool mTexturePool = new TexturePool();
	/** キャッシュサイズ(マネージャ閉じ込め) */
	private static final int DEFAULT_CACHE_SIZE = 1;
	/** 地図キャッシュリスト(マネージャ閉じ込め) */
	private LruCache<TileCoordinate, NTMapTileItem> mTileTextureCache;
	/** 地図タイル生成元リスト(マネージャ閉じ込め) */
	private LinkedList<NTMapTileLoadData> mCreateDataList;
	/** 地図ロードヘルパー(マネージャ閉じ込め) */
	private final NTMapTileLoaderHandler mMapTileLoaderHandler;
	/** 地図タイルレイヤ(マネージャ閉じ込め) */
	private TileTextureLayer mMapTileLayer;
    /** 地図道路レイヤ(マネージャ閉じ込め) */
    private RoadOverlay mMapRoadLayer;

    /** 上位タイルを参照する最小ズームレベル */
    private static final int MIN_UPPER_ZOOM_LEVEL = 9;
    /** 一括リクエスト可能なタイル枚数 */
    private static final int REQUEST_MAX_TILE_SIZE = 3;
    /** ヘルパーのタイル作成処理を中断するリスト数 */
    private static final int CREATOR_BUSY_THRESHOLD_SIZE = 16;
    /** リクエストIDの通知なし */
    private static final int NO_REQUEST_ID = -1;

	/** 削除するタイルリストの保存用(マネージャ閉じ込め) */
	private List<TileCoordinate> mRemoveTileList;
	/** 追加するタイルリストの保存用(マネージャ閉じ込め) */
	private List<TileCoordinate> mAddTileList;
	/** 作成するタイルの保存用(マネージャ閉じ込め) */
	private NTMapTileLoadData mCreateData;

	/** マップ描画モード */
	private RoadRegulation.MapStyle mMapDrawPriority;
	/** マップモード */
	private RoadRegulation.MapType mMapMode;
	/** 地図描画優先度変更フラグ */
	private boolean mIsChangeDrawPriority;
    /** パレットの変更方式 */
    private RoadRegulation.ClearState mPaletteRefreshStyle;

    // ===============================================================
    // Constructor
    // ===============================================================
    public NTMapTileManager(final MapLayerHost host, final INTMapLoader loader, final INTMapSatelliteLoader satelliteLoader) {
        // Everything is built here except the layers. mMapTileLayer and mMapRoadLayer stay null
        // until init runs, and clearShowItems, removeTileItem and updateCamera all use them.
        super(host);
        mRemoveTileList = new LinkedList<>();
        mAddTileList = new LinkedList<>();
        mShowTileList = new LinkedList<>();
        final NTMapTileLoadHelper helper = new NTMapTileLoadHelper(host, loader);
        mMapTileLoaderHandler = new NTMapTileLoaderHandler(helper, satelliteLoader);
        mMapTileLoaderHandler.setListener(createMapTileLoaderHandlerEventListener());
        mMapMode = MapType.NORMAL;
        mMapDrawPriority = RoadRegulation.MapStyle.DEFAULT;
        mIsChangeDrawPriority = false;
        mPaletteRefreshStyle = RoadRegulation.ClearState.ALL_CLEAR;
        // A capacity of 1 is only a starting value; updateCamera raises it each frame to the size
        // of the draw set.
        mTileTextureCache = new LruCache<TileCoordinate, NTMapTileItem>(DEFAULT_CACHE_SIZE);
        // Evicted items are disposed, which releases their textures. Callers therefore must not
        // keep an NTMapTileItem after it leaves the cache.
        mTileTextureCache.setListener(new LruCache.EvictionListener<TileCoordinate, NTMapTileItem>() {
            @Override
            public void onLeavedEntry(Entry<TileCoordinate, NTMapTileItem> entry) {
                final NTMapTileItem item = entry.getValue();
                item.dispose();
            }
        });
        mCreateDataList = new LinkedList<>();
        // With NO_REQUEST_ID set, the next updateCamera assigns a fresh id before any request is
        // posted.
        setRequestId(NO_REQUEST_ID);
    }

    /**
     * キャッシュをチェックします.
     * 
     * @param necessary 必要なタイルリスト
     */
    private void checkCache(final Set<TileCoordinate> necessary) {
        // Keys are gathered first and removed afterwards, because removeTileItem changes the cache
        // while entrySet is being iterated. Only entries that are both unneeded and marked
        // refreshing go; unneeded entries that are up to date stay for the LRU to evict.
        final List<TileCoordinate> deleteList = new ArrayList<>();
        for (final Entry<TileCoordinate, NTMapTileItem> entry : mTileTextureCache.entrySet()) {
            if (!necessary.contains(entry.getKey()) && entry.getValue().isRefresh()) {
                deleteList.add(entry.getKey());
            }
        }
        for (final TileCoordinate key : deleteList) {
            removeTileItem(key);
        }
    }

    /**
     * 地図タイルの作成待ちリストをチェックします.
     * 
     * @param necessary 必要なタイルリスト
     */
    private void checkCreateList(List<TileCoordinate> necessary) {
        final Iterator<NTMapTileLoadData> iterator = mCreateDataList.iterator();
        while (iterator.hasNext()) {
            final NTMapTileLoadData data = iterator.next();
            // Pending data for tiles no longer needed is dropped, and its bitmap is recycled at
            // once because no texture will be made from it.
            if (!necessary.contains(data.getTile())) {
                data.getBitmap().recycle();
                iterator.remove();
            }
        }
    }

    /**
     * すべてのキャッシュをクリアします.
     */
    private synchronized void clearCache() {
        // Resetting the id first makes any load already in flight fail the id check in createItem.
        setRequestId(NO_REQUEST_ID);
        // Textures are taken off the layer before the items are disposed below, so the layer never
        // holds a disposed texture.
        clearShowItems();
        mCreateDataList.clear();
        mMapTileLoaderHandler.clearCache();
        for (final NTMapTileItem item : mTileTextureCache.values()) {
            item.dispose();
        }
        mTileTextureCache.clear();
    }

    /**
     * 表示済みのキャッシュを解放します.
     */
    private synchronized void clearShowItems() {
        if (!mShowTileList.isEmpty()) {
            for (final TileCoordinate key : mShowTileList) {
                mMapTileLayer.removeTexture(key);
            }
            mShowTileList.clear();
        }
    }

    /**
     * タイルの作成
     *
     * @param gl GLcontext用のオブジェクト
     * @param scaleLevel 現在の表示スケール
     */
    private void createItem(final GL11 gl, final int scaleLevel) {
        // The caller must make sure the list is not empty. Stale data whose id differs from the
        // current one is dropped without a texture, yet it still counts toward tryCreateItem's
        // limit of 8.
        mCreateData = mCreateDataList.getFirst();
        if (mCreateData == null || mRequestId != mCreateData.getRequestId()) {
            mCreateDataList.remove(mCreateData);
            mCreateData = null;
            return;
        }
        // Any existing entry, for example a refreshing one, is removed through removeTileItem so
        // its texture is disposed and it leaves the layer before the new item takes its key.
        if (mTileTextureCache.containsKey(mCreateData.getTile())) {
            removeTileItem(mCreateData.getTile());
        }
        final Bitmap tile = mCreateData.getBitmap();
        final TextureQuad texture = mTexturePool.obtain(gl, tile, GL10.GL_LINEAR, GL10.GL_LINEAR);
        // The bitmap is recycled as soon as it is uploaded to the pool, so the load data must not
        // be read for pixels afterwards.
        tile.recycle();
        final NTMapTileItem item = new NTMapTileItem(mTexturePool);
        item.setTexture(texture);
        // Under STEP_BY_STEP, refreshing children stay until checkCache prunes them; otherwise
        // they are removed when a coarser tile covering them arrives.
        if(mPaletteRefreshStyle != RoadRegulation.ClearState.STEP_BY_STEP) {
            removeRefreshedBlindTile(mCreateData.getTile(), scaleLevel);        	
        }
        mTileTextureCache.put(mCreateData.getTile(), item);
        mCreateDataList.remove(mCreateData);
        mCreateData = null;
    }

    /**
     * イベント用リスナの生成
     * @return 作成したリスナ
     */
    private NTMapTileLoaderHandler.NTOnMapTileLoaderHandlerEventListener createMapTileLoaderHandlerEventListener() {
        return new NTMapTileLoaderHandler.NTOnMapTileLoaderHandlerEventListener() {
            @Override
            public void onLoadMapTile(final NTMapTileLoadData data) {
                // The lock matches the synchronized updateCamera and clearCache, because results
                // arrive on the loader's thread.
                synchronized (NTMapTileManager.this) {
                    mCreateDataList.add(data);
                }
                // invalidate requests another frame so that tryCreateItem can consume the new
                // data.
                invalidate();
            }

            @Override
            public void onUpdate() {
                invalidate();
            }

            @Override
            public void onUpdateSpec() {
                mMapGLContext.sendBroadcast(new Intent("REFRESH"));
                invalidate();
            }
        };
    }

    /**
     * 必要なタイルを作成します.
     * キャッシュにタイルが無いならリクエストするように依頼もします。
     *
     * @param necessary 必要なタイルリスト
     * @return リクエストするタイルリスト
     */
    private NTRequiredTileInfo getRequiredTileList(List<TileCoordinate> necessary) {
    	// リクエスト対象のタイルリスト
        final NTRequiredTileInfo re = new NTRequiredTileInfo();
        // For each uncached needed tile at zoom 9 or above, ancestors are walked upward as
        // placeholders. For example, zoom 15 with an offset of 2 visits zooms 14, 13 and 12, which
        // is offset+1 levels.
        List<TileCoordinate> tempList = new LinkedList<>();
        for (TileCoordinate key : necessary) {
            if (hasCache(key)) {
            	continue;
            }
            tempList.clear();

            if (MIN_UPPER_ZOOM_LEVEL <= key.getZoom()) {
                int upDifferenceLevel;
                // Normal mode takes the number of ancestor levels from getRegulationOffset; every
                // other mode uses getUpperOffset.
                if(mMapMode == MapType.NORMAL) {
                    upDifferenceLevel = RoadRegulation.getRegulationOffset(key.getZoom());
                }
                else {
                    upDifferenceLevel = RoadRegulation.getUpperOffset(key.getZoom());
                }
                TileCoordinate childKey = key;
                while (childKey.getZoom() >= key.getZoom() - upDifferenceLevel) {
                    childKey = childKey.zoomOut(1);
                    // Ancestors join the draw set even when they are cached, so checkCache keeps
                    // them and the layer shows them under the finer tile.
                    re.addDrawTile(childKey);
                    if (!hasCache(childKey)) {
                        tempList.add(childKey);
                    }
                }
                if (!tempList.isEmpty()) {
                    // Reversing puts the coarsest ancestor first, for example 12, 13, 14, so the
                    // widest placeholder is requested first.
                    Collections.reverse(tempList);
                    re.addRequiredTileList(tempList);
                }
            }
        }
        // The visible tiles are added after every ancestor, so in the required order they come
        // after the placeholders.
        for (TileCoordinate key : necessary) {
            re.addDrawTile(key);
            if (hasCache(key)) {
            	continue;
            }
            re.addRequiredTile(key);
        }
        return re;
    }

    /**
     * タイルのキャッシュがあるかを判定します.
     * 
     * @param key 調べる対象のキー
     * @return 調べた結果
     */
    private boolean hasCache(final TileCoordinate key) {
        final NTMapTileItem item = mTileTextureCache.get(key);
        if (item == null) {
            return false;
        }
        // A refreshing item counts as missing. It is re-requested even though it may still be
        // drawn.
        return !item.isRefresh();
    }

    /**
     * タイルの生成リストにあるかを判定します
     * 
     * @param key 調べる対象のキー
     * @return 調べた結果
     */
    private boolean hasCreateList(final TileCoordinate key) {
        for (NTMapTileLoadData tile : mCreateDataList) {
            // Only entries stamped with the current request id count, so stale pending data does
            // not block a new request for the same tile.
            if (tile.getTile().equals(key) && mRequestId == tile.getRequestId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * パレットの変更通知
     * @param intent 通知用インテント
     */
    private void notifyPaletteEvent(final Intent intent) {
		final String value = intent.getAction();
		if (value == null) {
			return;
		}
		// Only this palette action is handled. ALL_CLEAR drops everything at once, STEP_BY_STEP
		// keeps the old textures visible until they are replaced, and any other style only
		// redraws.
		if (value.equals("com.sysazo.components.map3.render.handler.ACTION_CHANGE_PALETTE_TYPE_MODE")) {
			switch (mPaletteRefreshStyle) {
			case ALL_CLEAR:
				// パレット変更時に全てキャッシュのデータを消す
				clearCache();
				break;
			case STEP_BY_STEP:
				// パレット変更時にの全てキャッシュのデータを削除せず、
				// パレット変更後の表示処理と同時に参照可能なキャッシュから削除される。
				refreshCache();
				break;
			default:
				break;
			}

			invalidate();
		}
	}

	/**
	 * 指定タイルに覆われるリフレッシュ中の上位スケールタイルの削除
	 * 
	 * @param tilePos 削除するタイルの基準位置
	 * @param requestZoomLevel 描画スケール
	 */
	private void removeRefreshedBlindTile(final TileCoordinate tilePos,
			final int requestZoomLevel) {

		// 必要なタイルのスケール外の位置なら削除は行われない
		if (tilePos.getZoom() >= requestZoomLevel) {
			// Only a tile coarser than the current camera zoom can cover finer tiles that are
			// being drawn.
			return;
		}

		// 削除するリスト
		final Set<TileCoordinate> removeList = new HashSet<>();

		// 全て調べて削除タイルをピックアップ
		for (final Entry<TileCoordinate, NTMapTileItem> entry : mTileTextureCache
				.entrySet()) {
			final TileCoordinate key = entry.getKey();
			final NTMapTileItem item = entry.getValue();
			
			// Finer cached tiles qualify only when they are marked refreshing; current finer tiles
			// are kept.
			final int zoomDiff = key.getZoom() - tilePos.getZoom();
			// 基準タイルスケールより大きく、リフレッシュ中のものに絞る
			if (zoomDiff > 0 && item.isRefresh()) {
				//指定レイヤーよりも上位で、指定レイヤーで削除されるものは削除
				final int scale = (int) (1 << zoomDiff);

				// A tile at zoom z covers a 2^d by 2^d block at zoom z+d. For example, tile (3,5)
				// at zoom 10 covers x 12..15 and y 20..23 at zoom 12, with scale 4.
				final int x = tilePos.getX() * scale;
				final int y = tilePos.getY() * scale;

				// 基準タイルの範囲内にあるかをチェック
				if (key.getX() >= x && key.getX() < x + scale
						&& key.getY() >= y && key.getY() < y + scale) {
					removeList.add(key);
				}
			}
		}

		// 削除対象のタイルの削除処理
		for (TileCoordinate key : removeList) {
			removeTileItem(key);
		}
	}

	/**
	 * 指定のタイルを削除
	 * @param key 削除するタイル
	 */
	private synchronized void removeTileItem(final TileCoordinate key) {
		// Removing from the cache returns the item, so one call covers dispose, the show list and
		// the layer. A key that is not cached is ignored.
		final NTMapTileItem item = mTileTextureCache.remove(key);
		if (item != null) {
			item.dispose();
			mShowTileList.remove(key);
			mMapTileLayer.removeTexture(key);
		}
	}

	/**
	 * リクエストIDの設定
	 * @param id リクエストID
	 */
	private synchronized void setRequestId(long id) {
		// It is synchronized so that a reset from the settings methods and the id check under the
		// render lock see the same value.
		mRequestId = id;
	}

	/**
	 * タイルの作成を可能なら実行
	 * @param gl GLcontext用のオブジェクト
	 * @param scaleLevel 現在の表示スケール
	 */
	private void tryCreateItem(final GL11 gl, final int scaleLevel) {
		if (mCreateDataList.isEmpty()) {
			return;
		}
		int border = 0;
		// At most 8 textures are made per frame, and invalidate requests another frame if any
		// remain queued.
		while (!mCreateDataList.isEmpty() && border < 8) {
            createItem(gl, scaleLevel);
            border++;
		}
        invalidate();
	}

	/**
	 * マップタイルの更新をします.
	 * 
	 * @param necessary 必要なタイルリスト
	 */
	private void updateMapTileLayer(GL11 gl, List<TileCoordinate> necessary) {
		// Pending data for tiles that are no longer drawn is discarded before the layer is diffed.
		checkCreateList(necessary);

		mRemoveTileList.clear();
		mRemoveTileList.addAll(mShowTileList);

		mAddTileList.clear();
		for (final TileCoordinate key : necessary) {
			// containsKey also matches refreshing items, so old textures keep being shown until
			// new ones replace them.
			if (mTileTextureCache.containsKey(key)) {
				mAddTileList.add(key);
			}
		}

		// 消すタイルの処理
		mRemoveTileList.removeAll(mAddTileList);

		// 書かれていないものが書かれるように
		mAddTileList.removeAll(mShowTileList);

		for (final TileCoordinate key : mRemoveTileList) {
			mMapTileLayer.removeTexture(key);
		}
		for (final TileCoordinate key : mAddTileList) {
			mMapTileLayer.putTexture(key, mTileTextureCache.get(key).getTexture());
		}

		// 消した分追加したぶんを表示リストに追加
		mShowTileList.removeAll(mRemoveTileList);
		mShowTileList.addAll(mAddTileList);
	}

	// ===============================================================
	// Public Method
	// ===============================================================

	/**
	 * 最大スケールを解除する.
	 */
	public void clearMapMaxScale() {
		// Nothing happens unless the handler reports a change. The other max-scale and local-mode
		// setters follow the same clear-then-refresh sequence.
		if (!mMapTileLoaderHandler.clearMaxScale()) {
			return;
		}
		clearShowItems();
		refreshCache();
		invalidate();
	}

    /**
     * コピーライトリストの取得
     * @param zoomLevel 現在スケール
     * @return コピーライトリスト
     */
    public Set<String> getMapCopyright(final int zoomLevel) {
        return mMapTileLoaderHandler.createCopyright(zoomLevel, mMapMode);
    }

	/**
	 * 地図の最大スケール取得
	 * 
	 * @return 地図の最大スケール
	 */
	public int getMapMaxScale() {
        return mMapTileLoaderHandler.getMaxScale();
	}
	
	/**
	 * メッシュローダーの取得
	 * @return メッシュローダー
	 */
	public NTNvHeapMeshLoader getMeshLoader() {
		return mMapTileLoaderHandler.getMeshLoader();
	}
	
	@Override
	public void init() {
		// The layers are taken from the host here, so init must run before any frame or clear path
		// reaches them.
		mMapTileLayer = getGLLayerHelper().getTileTextureLayer();
        mMapRoadLayer = getGLLayerHelper().getRoadOverlay();
        mMapTileLoaderHandler.init();
	}
	
    @Override
    public synchronized void notifyHandlerEvent(final OverlayType type, final Intent intent) {
        switch (type) {
            case PALETTE:
                notifyPaletteEvent(intent);
                break;

            default:
                break;
        }
    }
	
	@Override
	public synchronized void onDestroy() {
		mMapTileLoaderHandler.onDestroy();
		// The handler is shut down before clearing, so it delivers no new loads into the list that
		// is about to be emptied.
		clearCache();
		super.onDestroy();
	}

	@Override
	public void onPause() {
	    mMapTileLoaderHandler.onPause();
	    clearCache();
	    super.onPause();
	}

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
	public void onUnload() {
		clearCache();
		// Unloading also empties the texture pool, which pause and destroy leave in place.
		mTexturePool.clear();
		super.onUnload();
	}
	
	/**
	 * キャッシュのリフレッシュ
	 */
	public synchronized void refreshCache() {
		// Items are only marked, not disposed, so they keep drawing. The id reset and the cleared
		// queue make sure no result from before the change gets turned into a texture.
		setRequestId(NO_REQUEST_ID);
		mCreateDataList.clear();
		for (final NTMapTileItem item : mTileTextureCache.values()) {
			item.setIsRefresh(true);
		}
	}
	
    /**
     * 地図の描画モードを設定します.
     * 
     * @param div 描画モード
     */
    public synchronized void setMapDrawPriority(final MapStyle div) {
		if (mMapDrawPriority == div) {
			return;
		}
		mMapDrawPriority = div;
		// The new style reaches the handler only on the next updateCamera, through the flag, while
		// the cache is refreshed right away.
		mIsChangeDrawPriority = true;
		refreshCache();
		invalidate();
	}
	
    /**
     * ローカルモードの設定
     * 
     * @param is_local ローカルモードを使用するかどうか
     */
	public void setMapLocalMode(final boolean is_local) {
		if (!mMapTileLoaderHandler.setLocalMode(is_local)) {
			return;
		}
		clearShowItems();
		refreshCache();
		invalidate();
	}
	
	/**
	 * 地図のモードを設定する.
	 * 
	 * @param type 地図のモード
	 */
	public void setMapMode(final MapType type) {
	    if (mMapMode == type) {
	        return;
	    }
	    // A switch to satellite mode is ignored without a satellite loader, so mMapMode never
	    // becomes SATELLITE in that case.
	    if (type == MapType.SATELLITE && !mMapTileLoaderHandler.hasSatelliteLoader()) {
	        return;
	    }
		synchronized (this) {
			mMapMode = type;
		}
		// The broadcast is sent outside the lock once the mode has changed; refreshCache then
		// drops queued loads from the previous mode.
		mMapGLContext.sendBroadcast(new Intent("REFRESH"));
		refreshCache();
		invalidate();
	}
	
	/**
	 * 地図の最大スケールを設定する.
	 * 
	 * @param scale 地図の最大スケール
	 */
	public void setMaxScale(int scale) {
		if (!mMapTileLoaderHandler.setMaxScale(scale)) {
			return;
		}
		clearShowItems();
		refreshCache();
		invalidate();
	}
	
	/**
	 * 使用するパレットの設定
	 * 
	 * @param palette パレット
	 * @param subPalette 補助パレット
	 */
	public void setPalette(final INTNvPalette palette, final INTNvPalette subPalette) {
		mMapTileLoaderHandler.setPalette(palette, subPalette);
		refreshCache();
		invalidate();
	}
	
	/**
	 * パレット変更時のキャッシュのリフレッシュ方式を設定する.
	 * 
	 * @param style リフレッシュ方式
	 */
	public void setPaletteRefreshStyle(final RoadRegulation.ClearState style) {
		mPaletteRefreshStyle = style;
	}

	@Override
	public synchronized void updateCamera(final GL11 gl, final MapRenderData renderData) {
		super.updateCamera(gl, renderData);
		final NTNvCamera camera = renderData.getCamera();

		if (mIsChangeDrawPriority) {
			mMapTileLoaderHandler.setMapDrawPriority(mMapDrawPriority);
			mIsChangeDrawPriority = false;
		}

		if (mRequestId == NO_REQUEST_ID) {
			// System.nanoTime gives a new id after each reset, so data stamped before the reset no
			// longer matches.
			setRequestId(System.nanoTime());
		}
		
		final List<TileCoordinate> tileKeyList = renderData.getVisibleTiles();

		// タイルの生成
		tryCreateItem(gl, (int) camera.getTileZoomLevel());
		
		final NTRequiredTileInfo necessaryInfo = getRequiredTileList(tileKeyList);

		// キャッシュのチェック
		checkCache(necessaryInfo.getDrawMaxTileList());

		// 優先的に表示するタイル画像をヘルパーも優先的にダウンロードさせます。
		mMapTileLoaderHandler.jumpUpVFormatCache(necessaryInfo.getDrawMaxTileList());
		// 上限に収まるようにキャッシュ数を設定
		mTileTextureCache.jumpUpCapacity(necessaryInfo.getDrawMaxTileList().size());
		
		// 地図タイルレイヤの更新をします。読み込み済みのテクスチャを登録します。
		updateMapTileLayer(gl, new ArrayList<>(necessaryInfo.getDrawMaxTileList()));

		// Requests are held back while 16 or more items are queued. Otherwise up to min(3, 16 −
		// queued) new tiles are sent; with 14 queued, at most 2 are sent.
		if (CREATOR_BUSY_THRESHOLD_SIZE > mCreateDataList.size()) {
			final Set<TileCoordinate> requestList = new LinkedHashSet<>();
			final Iterator<TileCoordinate> iter = necessaryInfo.getRequiredTileList().iterator();
			while (iter.hasNext() && requestList.size() < CREATOR_BUSY_THRESHOLD_SIZE - mCreateDataList.size()) {
				final TileCoordinate key = iter.next();

				// Tiles already queued for the current id are skipped, and they do not use up the
				// batch limit.
				if (!hasCreateList(key)) {
					requestList.add(key);
				}

				// 一定以上のリクエストを出さないようにする
				if (requestList.size() >= REQUEST_MAX_TILE_SIZE) {
					break;
				}
			}

			if (!requestList.isEmpty()) {
			    // The road overlay's isVisible2 value is passed as priority; in satellite mode it
			    // decides whether normal tiles are also loaded.
			    mMapTileLoaderHandler.postMapTileImage(mRequestId, requestList, mMapMode, mMapRoadLayer.isVisible2());
			}
		}
	}

}
