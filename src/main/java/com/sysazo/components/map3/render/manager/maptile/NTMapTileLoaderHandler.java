package com.sysazo.components.map3.render.manager.maptile;

import map.regulation.RoadRegulation;
import map.regulation.RoadRegulation.MapStyle;
import map.regulation.RoadRegulation.MapType;
import map.layer2.TileCoordinate;

import com.sysazo.components.map3.options.access.loader.INTMapSatelliteLoader;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.request.NTMapSatelliteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.request.NTMapSatelliteMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.request.NTMapSatelliteMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.request.NTMapSatelliteMetaRequestResult;
import com.sysazo.components.map3.render.manager.maptile.type.NTMapTileLoadData;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 *  地図タイルロードのハンドラ
 */
public class NTMapTileLoaderHandler {

	/** ロードヘルパー */
	private final NTMapTileLoadHelper mMapTileLoadHelper;
    /** 衛星画像ローダー */
    private final INTMapSatelliteLoader mSatelliteLoader;
    /** 衛星画像スペック情報 */
    private NTMapSatelliteMetaRequestResult mSatelliteMetaResult;
	/** リスナ */
	private NTOnMapTileLoaderHandlerEventListener mListener;

	/**
	 * コンストラクタ
	 * @param helper ロードヘルパー
	 * @param satelliteLoader 衛星画像ローダー
	 */
	public NTMapTileLoaderHandler(final NTMapTileLoadHelper helper, final INTMapSatelliteLoader satelliteLoader) {
		// The helper is shared with the caller; every other public method here delegates to it, so
		// it must not be null.
		mMapTileLoadHelper = helper;
		// The helper's events are wired to this handler at construction, so they can arrive before
		// setListener has run.
		mMapTileLoadHelper.setListener(createMapTileLoadHelperListener());
        mSatelliteLoader = satelliteLoader;
    }

	/**
	 * イベントの作成
	 * @return 作成したリスナ
	 */
	private NTMapTileLoadHelper.NTOnMapTileLoadHelperListener createMapTileLoadHelperListener() {
		// Each callback forwards directly to mListener, so events that fire while no listener is
		// set have nowhere to go.
		return new NTMapTileLoadHelper.NTOnMapTileLoadHelperListener() {
			@Override
			public void onLoadMapTile(final NTMapTileLoadData data) {
				mListener.onLoadMapTile(data);
			}

			@Override
			public void onUpdate() {
				mListener.onUpdate();
			}

			@Override
            public void onUpdateSpec() {
			    mListener.onUpdateSpec();
			}
		};
	}

    /**
     * 衛星画像の取得
     */
    private void fetchMainRequestIfNeeded(long requestId, final Set<TileCoordinate> requestList) {
        // Each tile is settled right away or queued: a cache hit is delivered synchronously under
        // the caller's requestId, and a miss is handed to the satellite loader's main queue.
        for (TileCoordinate tile : requestList) {
            NTMapSatelliteMainRequestParam param = new NTMapSatelliteMainRequestParam(tile);
            NTMapSatelliteMainRequestResult result = mSatelliteLoader.getMainCacheData(param);
            if (result != null) {
                // The request id is stamped on the load data so the receiver can drop results from
                // an older request.
                NTMapTileLoadData loadData = new NTMapTileLoadData(requestId, tile, result.getMainInfo().getSatelliteImage());
                mListener.onLoadMapTile(loadData);
            } else {
                mSatelliteLoader.addMainRequestQueue(param);
            }
        }
    }

    /**
     * 衛星画像管理情報の取得
     */
    private void fetchMetaRequestIfNeeded() {
        // Metadata is re-fetched only when none is held yet or when the loader reports that the
        // held serial is no longer the latest.
        if (mSatelliteMetaResult == null || !mSatelliteLoader.isLatestMeta(mSatelliteMetaResult.getMetaInfo().getSerial())) {
            NTMapSatelliteMetaRequestParam param;
            if (mSatelliteMetaResult == null) {
                // With no metadata held yet, the request is built without a prior serial.
                param = new NTMapSatelliteMetaRequestParam("");
            } else {
                param = new NTMapSatelliteMetaRequestParam(mSatelliteMetaResult.getMetaInfo().getSerial());
            }
            // This is a cache lookup only. On a miss the request is queued on the loader and
            // nothing is stored, so a later call repeats this check.
            final NTMapSatelliteMetaRequestResult result = mSatelliteLoader.getMetaCacheData(param);
            if (result != null) {
                // onUpdateSpec fires only when the cached serial differs from the held one, so a
                // repeat hit on the same serial raises no event.
                if (mSatelliteMetaResult == null || !mSatelliteMetaResult.getMetaInfo().getSerial().equals(result.getMetaInfo().getSerial())) {
                    mSatelliteMetaResult = result;
                    mListener.onUpdateSpec();
                }
            } else {
                mSatelliteLoader.addMetaRequestQueue(param);
            }
        }
    }

    /**
     * キャッシュをクリアします.
     */
    public void clearCache() {
        mMapTileLoadHelper.clearCache();
    }

    /**
     * 地図のズーム範囲を解除します.
     * 
     * @return 解除に成功した場合に {@code true}
     */
    public boolean clearMaxScale() {
        return mMapTileLoadHelper.clearMaxScale();
    }

    /**
     * コピーライトを生成します.
     * 
     * @param scale コピーライトを取得するスケール
     * @param mapMode マップモード
     * @return コピーライトリスト
     */
    public Set<String> createCopyright(int scale, MapType mapMode) {
        final Set<String> resultList = new LinkedHashSet<>();
        final List<String> mapCopyrights = mMapTileLoadHelper.getCopyright(RoadRegulation.getRegulationLevel(scale));
        if (mapCopyrights != null && !mapCopyrights.isEmpty()) {
            resultList.addAll(mapCopyrights);
        }
        if (mapMode == MapType.SATELLITE && mSatelliteLoader != null) {
            if (mSatelliteMetaResult != null) {
                final List<String> satelliteCopyrights = mSatelliteMetaResult.getMetaInfo().getCopyright().get(String.valueOf(scale));
                if (satelliteCopyrights != null && !satelliteCopyrights.isEmpty()) {
                    resultList.addAll(satelliteCopyrights);
                }
            }
        }
        return resultList;
    }

    /**
     * 地図の最大スケール取得
     * @return 取得した結果
     */
    public int getMaxScale() {
        return mMapTileLoadHelper.getMaxScale();
    }

	/**
	 * メッシュローダーの取得
	 * @return メッシュローダー
	 */
	public NTNvHeapMeshLoader getMeshLoader() {
		return mMapTileLoadHelper.getMeshLoader();
	}

    /**
	 * 衛星データローダーの有無
	 * @return 衛星データローダーの有無
	 */
	public boolean hasSatelliteLoader() {
		return mSatelliteLoader != null;
	}
	
	/**
	 * 初期化処理
	 */
	public void init() {
		mMapTileLoadHelper.init();
	}

    /**
     * キャッシュのジャンプアップ.
     * 
     * @param requiredTileList 使用するタイルリスト
     */
    public void jumpUpVFormatCache(Set<TileCoordinate> requiredTileList) {
        mMapTileLoadHelper.jumpUpVFormatCache(requiredTileList);
    }
	
	/**
	 * 終了処理
	 */
	public void onDestroy() {
		mMapTileLoadHelper.onDestroy();
	}

    /**
     * 中断処理
     */
    public void onPause() {
        mMapTileLoadHelper.onPause();
    }

    /**
     * 地図タイルをロード依頼します.
     * 
     * @param requestID リクエストID
     * @param loadTileList ロードするタイルリスト
     * @param mapMode マップモード
     * @param priority 衛星画像モード時に通常の地図タイルも読み込むかどうか
     */
    public void postMapTileImage(long requestID, final Set<TileCoordinate> loadTileList, MapType mapMode, boolean priority) {
        // Any MapType other than NORMAL or SATELLITE falls through with no request. SATELLITE does
        // the same when no satellite loader was given.
        if (mapMode == MapType.NORMAL) {
            mMapTileLoadHelper.postTileData(requestID, loadTileList, true);
        } else if (mapMode == MapType.SATELLITE && mSatelliteLoader != null) {
            // Metadata is checked on every satellite post, so a new serial can raise onUpdateSpec
            // during normal tile loading.
            fetchMetaRequestIfNeeded();
            final Iterator<TileCoordinate> iterator = loadTileList.iterator();
            // Tiles with zoom above 19 are removed from the caller's own set. The caller sees the
            // trimmed set afterwards, and the helper receives it as well.
            while (iterator.hasNext()) {
                final TileCoordinate next = iterator.next();
                if (next.getZoom() > 19) {
                    iterator.remove();
                }
            }
            fetchMainRequestIfNeeded(requestID, loadTileList);
            if (priority) {
                // Normal map tiles are requested alongside satellite imagery only when priority is
                // true. They are posted with false as the last argument, whereas normal mode posts
                // with true.
                mMapTileLoadHelper.postTileData(requestID, loadTileList, false);
            }
        }
    }

    // ===============================================================
    // Listener
    // ===============================================================

	/**
	 * リスナを設定します.
	 * 
	 * @param listener リスナ
	 */
	public void setListener(NTOnMapTileLoaderHandlerEventListener listener) {
		// Replaces the single receiver for every forwarded event and every satellite result. It
		// may be set to null, but events must not arrive then.
		mListener = listener;
	}
	
	/**
	 * ローカルモードの設定
	 * @param is_local ローカルモードを使用するかどうか
	 * @return 変化があれば{@code true}を返す
	 */
	public boolean setLocalMode(final boolean is_local) {
		return mMapTileLoadHelper.setLocalMode(is_local);
	}
	
	/**
     * 地図の描画モードを設定します.
     * 
     * @param div 描画モード
     */
    public void setMapDrawPriority(final MapStyle div) {
		mMapTileLoadHelper.setMapDrawPriority(div);
	}
	
	/**
	 * 地図の最大スケール設定
	 * 
	 * @param zoomCode 最大スケールのレベル
	 * @return 変化があった場合{@code true}を返す
	 */
	public boolean setMaxScale(int zoomCode) {
		return mMapTileLoadHelper.setMaxScale(zoomCode);
	}
	
	/**
	 * パレットの設定
	 * @param palette 設定するパレット
	 * @param subPalette 補助パレット
	 */
	public void setPalette(final INTNvPalette palette, final INTNvPalette subPalette) {
		mMapTileLoadHelper.setPalette(palette, subPalette);
	}

	/**
	 * イベント用リスナ
	 */
	public interface NTOnMapTileLoaderHandlerEventListener {

		/**
		 * ローダーへデータを要求したときに返されたデータの通知
		 * @param loadData ロードデータ
		 */
		public void onLoadMapTile(final NTMapTileLoadData loadData);

		/**
		 * マップ状態が更新されたことを伝えます.
		 */
		public void onUpdate();

        /**
         * マップ仕様情報が更新されたことを伝えます.
         */
        public void onUpdateSpec();
    }

}
