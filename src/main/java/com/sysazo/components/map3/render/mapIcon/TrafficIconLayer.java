/*
 * Keeps traffic icons and VICS/probe mesh data in step with the visible map tiles. updateTiles
 * records the visible ids, drops labels for tiles that left the view, builds labels from cached
 * tile data and asks requestTraffic for tiles not yet cached; requestTraffic sends them to the
 * loader in batches of up to 50. The loader callbacks fill the LRU cache and clear the in-flight
 * list, and onSuccess reruns updateTiles with the last ids. A daemon timer calls refresh, which
 * sets a flag that the next requestTraffic turns into a full reset. Shared lists and the cache are
 * guarded by one ReentrantLock plus synchronized blocks.
 */
package com.sysazo.components.map3.render.mapIcon;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import map.layer2.FloatRange;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.loader.INTTrafficLoader;
import com.sysazo.components.map3.options.access.loader.online.traffic.value.NTTrafficResponse;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvMesh;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import app.map.host.MapRenderData;
import app.map.overlay.MapIconLabel;
import app.map.view.DeprecatedMapIconListener;
import app.map.view.DeprecatedStringListener;
import map.regulation.RoadRegulation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渋滞情報アイコン描画クラス.
 */
@SuppressWarnings("unchecked")
public class TrafficIconLayer extends MapIconBase implements MapIconLabel.MapIconClickListener, INTTrafficLoader.NTTrafficRequestListener {
	
	/**
	 * One shared empty entry put in the cache for tiles a successful response left without data,
	 * so they count as cached and are not requested again.
	 */
	private final MapIconData defaultTile = new MapIconData();
	
	protected final INTTrafficLoader trafficLoader;
	protected final UpdateListener updateCallback;

	private List<MapIconLabel> mapIcons;
	/**
	 * Scratch copy of loadedIds, rebuilt on each update so removeIconsFor can change loadedIds
	 * while this copy is iterated.
	 */
	private List<String> staleIds;				// 古いタイルのID
	/**
	 * Tiles whose labels are already added; a tile listed here gets no second set of labels until
	 * it leaves the view.
	 */
	private List<String> loadedIds;				// 新しいタイルのID
	/**
	 * Tiles sent to the loader and not yet answered; requestTraffic skips them until a callback
	 * removes them.
	 */
	private List<String> requestedIds;			// リクエストされたアイコン
	/**
	 * Only its size is read after the update loop, to decide whether to request more tiles.
	 */
	private List<String> missingIds;			// キャッシュに無いタイルのID
	private LruCache<String, MapIconData> iconCache;
	
	private NTNvHeapMeshLoader vicsMeshLoader;
	private NTNvHeapMeshLoader probeMeshLoader;
	
	/**
	 * Maps an icon id to a resource id; while it is null createIcon returns null and no labels are
	 * built.
	 */
	private SparseIntArray iconCounts = null;
	
	private FloatRange zoomFilter;
	private String[] tileIds;
	private RoadRegulation.LegacyInfoSourceFilter mode = RoadRegulation.LegacyInfoSourceFilter.NONE;
	private boolean vicsEnabled = false;
	private boolean probeEnabled = false;
	private String version = null;
	private String lastUpdateTime = null;
	private Lock lock = new ReentrantLock();
	private boolean iconVisible = false;
	private boolean refreshRequested = false;
	private boolean resetPending = false;
	private boolean iconsEnabled = true;

	private Timer timer = null;
	/**
	 * Kept so onResume can restart the timer at the same interval.
	 */
	private int intervalSeconds = 300;
	/**
	 * True only when onPause stopped a running timer; onResume restarts only in that case.
	 */
	private boolean paused = false;

	private DeprecatedStringListener successListener;
	private DeprecatedMapIconListener updateListener;

	/**
	 * コンストラクタ.
	 *
	 * @param context コンテキスト
	 * @param iconSource アイコンアセット
	 * @param listener リスナー
	 */
	public TrafficIconLayer(Context context, MapIconSource iconSource, UpdateListener listener, INTTrafficLoader loader) {
		super(context, iconSource);
		
		trafficLoader = loader;
		updateCallback = listener;
		mapIcons = Collections.synchronizedList(new LinkedList<MapIconLabel>());
		staleIds = new LinkedList<String>();
		loadedIds = new LinkedList<String>();
		requestedIds = new LinkedList<String>();
		missingIds = new ArrayList<String>();

		// Both mesh loaders start at capacity 32; ensureCapacity raises them on later calls.
		vicsMeshLoader = new NTNvHeapMeshLoader(32);
		probeMeshLoader = new NTNvHeapMeshLoader(32);

		if (trafficLoader != null) {
			trafficLoader.setTrafficRequestListener(this);
		}
	}
	
	/**
	 * Resets paused to false, so onPause must set paused after calling this.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			paused = false;
		}
	}

	private boolean isZoomInRange(float zoom) {
		// With no filter every zoom level is accepted.
		if (zoomFilter == null) {
			return true;
		} else if (zoomFilter.contains(zoom)) {
			return true;
		}
		return false;
	}
	
	/**
	 * loadedIds is left as is; the refresh path in requestTraffic empties it before resetPending
	 * leads here.
	 */
	private void clearIcons() {
		lock.lock();
		synchronized (mapIcons) {
			for (MapIconLabel icon : mapIcons) {
				mapItem.getIconStyle().removeItem(icon);
			}
			mapIcons.clear();
		}
		lock.unlock();
	}
	
	/**
	 * このタイルの渋滞情報アイコンのラベルを生成.
	 *
	 * @param tileId タイルID
	 * @param icon 渋滞情報
	 * @param visible ハイライト表示するか
	 * @return ラベル、表示しない場合はnull
	 */
	private MapIconLabel createIcon(String tileId, TrafficIcon icon, boolean visible) {
		if (iconCounts == null) {
			return null;
		}
		
		int resId;
		synchronized (iconCounts) {
			resId = iconCounts.get(icon.getId());
			// SparseIntArray.get returns 0 for an absent id, so only ids mapped to a positive
			// resource get a label, and resId is always positive below.
			if (resId <= 0) {
				return null;
			}
		}

		MapIconLabel label = new MapIconLabel(context, tileId, icon);
		label.setHighlighted(visible);

		if (resId != 0) {
			label.setIconResId(resId);
		}

		NTGeoLocation loc = icon.getLocation();
		// A new NTGeoLocation is built from the millisecond coordinates, so the label does not
		// hold the icon's own location object.
		label.setIconLocation(new NTGeoLocation(loc.getLatitudeMillSec(), loc.getLongitudeMillSec()));
		label.setPriority(RoadRegulation.Alignment.CENTER);
		if (zoomFilter != null) {
			label.setRange(zoomFilter);
		}

		return label;
	}
	
	private int getMeshScale2(String[] ids) {
		// The first id's scale stands for all; a null or empty array yields 0, which passes the
		// negative-scale check in requestTraffic.
		if (ids == null || ids.length == 0) {
			return 0;
		}
		return NTNvMesh.getScale(ids[0]);
	}
	
	/**
	 * タイルの渋滞情報アイコンをすべて削除.
	 *
	 * @param id 削除するタイルのID
	 */
	private void removeIconsFor(String id) {
		lock.lock();
		// Matching labels are collected first and removed afterwards so mapIcons is not changed
		// while it is iterated; labels match when their icon key equals the tile id.
		List<MapIconLabel> list = new ArrayList<>();
		synchronized (mapIcons) {
			// タイルに属している渋滞情報アイコンを選別
			for (MapIconLabel label : mapIcons) {
				if (label.getIconKey().compareTo(id) == 0) {
					mapItem.getIconStyle().removeItem(label);
					list.add(label);
				}
			}
			// リストから除外
			for (MapIconLabel label : list) {
				mapIcons.remove(label);
			}
			loadedIds.remove(id);
		}
		// The drawn tile's payload was freed, so it is requested again when it comes back into view.
		synchronized (iconCache) {
			iconCache.remove(id);
		}
		lock.unlock();
	}
	
	/**
	 * キャッシュが渡された容量よりも少ない場合は拡張.
	 *
	 * @param capacity 容量
	 */
	private void ensureCapacity(int capacity) {
		lock.lock();
		// Twice the visible tile count with a floor of 64: 20 tiles give 64, 40 give 80. The first
		// call only creates the cache; the mesh loaders grow from a later call.
		int minCaps = Math.max(capacity * 2, 64);
		if (iconCache == null) {
			iconCache = new LruCache<>(minCaps);
		} else {
			if (iconCache.getCapacity() < minCaps) {
				iconCache.setCapacity(minCaps);
			}
			if (vicsMeshLoader.getCapacity() < minCaps) {
				vicsMeshLoader.jumpUpCapacity(minCaps);
			}
			if (probeMeshLoader.getCapacity() < minCaps) {
				probeMeshLoader.jumpUpCapacity(minCaps);
			}
		}
		lock.unlock();
	}

	private void startTimer(int intervalSeconds) {
		// Intervals under 60 seconds are raised to 60, e.g. 30 becomes 60 and the first refresh
		// runs 60 000 ms after start, so the positive check below always passes.
		if (intervalSeconds < 60) {
			Log.e(TrafficIconLayer.class.getSimpleName(), "vics/prove" + "の取得更新intervalに" + "60未満の数値が設定されました。vics/prove" + "の取得更新intervalを" + "60秒に変更します。");
			intervalSeconds = 60;
		}
		this.intervalSeconds = intervalSeconds;
		if (intervalSeconds > 0) {
			// A daemon timer, so it does not keep the process alive; delay and period are both the
			// interval in milliseconds.
			timer = new Timer(true);
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					refresh();
				}
			};
			timer.schedule(task, this.intervalSeconds * 1000, this.intervalSeconds * 1000);
		}
	}

	@Override
	public void onClick(MapIconLabel label) {
		if (updateListener != null) {
			updateListener.onIcon(label.getMapIcon());
		}
	}

	public INTNvMeshLoader getMeshLoader(RoadRegulation.LegacyInfoSource type) {
		// Any type other than PROBE, including null, gets the VICS loader.
		if (type == RoadRegulation.LegacyInfoSource.VICS) {
			return vicsMeshLoader;
		} else if (type == RoadRegulation.LegacyInfoSource.PROBE) {
			return probeMeshLoader;
		} else {
			return vicsMeshLoader;
		}
	}

	public boolean isLoadable(RoadRegulation.LegacyInfoSource type, MapRenderData data) {
		// Only VICS and PROBE are checked against their enabled flag; every type is then refused
		// for a negative mesh scale or a zoom outside the filter.
		if (type == RoadRegulation.LegacyInfoSource.VICS) {
			if (!vicsEnabled) {
				return false;
			}
		} else if (type == RoadRegulation.LegacyInfoSource.PROBE) {
			if (!probeEnabled) {
				return false;
			}
		}
		if (data.getCamera().getMeshScale() < 0) {
			return false;
		}
		if (!isZoomInRange(data.getCamera().getTileZoomLevel())) {
			return false;
		}
		return true;
	}

	
	public void destroy() {
		if (trafficLoader != null) {
			trafficLoader.onDestroy();
		}
		stopTimer();
		clearIcons();
		vicsMeshLoader.destroy();
		probeMeshLoader.destroy();
	}
	
	// ステータス変更系
	public void onPause() {
		if (trafficLoader != null) {
			trafficLoader.onPause();
		}
		// paused is set only if a timer was running, and after stopTimer, which would reset it.
		if (timer != null) {
			stopTimer();
			paused = true;
		}
	}
	
	public void onResume() {
		// Refreshes at once, then restarts the timer at the stored interval.
		if (paused) {
			refresh();
			startTimer(intervalSeconds);
		}
	}
	
	public void requestTraffic(String[] ids) {
		if (!vicsEnabled && !probeEnabled) {
			return;
		}
		if (getMeshScale2(ids) < 0) {
			return;
		}
		
		ensureCapacity(ids.length);
		
		lock.lock();
		// A pending refresh drops all cached tile and mesh data, hides and reshows through the
		// callback, forgets loaded and in-flight tiles, and sets resetPending so the next
		// updateTiles removes the old labels.
		if (refreshRequested) {
			iconCache.clear();
			vicsMeshLoader.clear();
			probeMeshLoader.clear();
			updateCallback.onHide();
			updateCallback.onShow();
			loadedIds.clear();
			requestedIds.clear();
			refreshRequested = false;
			resetPending = true;
		}
		List<String> missing = new LinkedList<>();
		synchronized (requestedIds) {
			for (String id : ids) {
				// Tiles already cached or in flight are not requested again.
				if (!iconCache.containsKey(id) && !requestedIds.contains(id)) {
					missing.add(id);
				}
			}
		}
		lock.unlock();
		
		// Batches of up to 50: 120 missing tiles go out as 50, 50 and 20.
		final int count = 50;
		while (missing.size() > 0) {
			List<String> tiles = new ArrayList<>();
			for (int i = 0; i < count; ++i) {
				if (missing.isEmpty()) {
					break;
				}
				tiles.add(missing.remove(0));
			}
			// Tiles are marked in flight only when postTraffic accepts the batch; a rejected batch
			// is tried again on the next call.
			if (trafficLoader.postTraffic(tiles, vicsEnabled, probeEnabled, version)) {
				synchronized (requestedIds) {
					requestedIds.addAll(tiles);
				}
			}
		}
	}
	
	/* インターフェースの実装 */
	@Override
	public void onCancel(List<String> ids) {
		lock.lock();
		synchronized (requestedIds) {
			// 解除されたアイコンをリストから除外
			for (String id : ids) {
				// Removing cancelled tiles lets a later requestTraffic ask for them again.
				requestedIds.remove(id);
			}
		}
		lock.unlock();
	}
	
	@Override
	public void onFailure(List<String> ids) {
		lock.lock();
		synchronized (requestedIds) {
			// 失敗したタイルをリストから除外
			for (String id : ids) {
				// Failed tiles are not cached, so the next requestTraffic asks for them again.
				requestedIds.remove(id);
			}
		}
		lock.unlock();
	}
	
	@Override
	public void onSuccess(List<String> ids, String date) {
		// Uses the server date when given, otherwise the local time formatted as yyyyMMddHHmmss.
		if (!TextUtils.isEmpty(date)) {
			lastUpdateTime = date;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
			lastUpdateTime = sdf.format(Calendar.getInstance().getTime());
		}
		
		lock.lock();
		synchronized (requestedIds) {
			// 取得できたタイルをリストから除外
			for (String id : ids) {
				if (!iconCache.containsKey(id)) {
					// 結果が返ってこなかったタイルにデフォルトのキャッシュを登録
					iconCache.put(id, defaultTile);
				}
				requestedIds.remove(id);
			}
		}
		lock.unlock();
		
		// 取得できた結果を更新
		updateTiles(null, tileIds);
		updateCallback.onUpdate();

		// 通知時間を呼び出し側に返却
		if (successListener != null) {
			successListener.onString(lastUpdateTime);
		}
	}
	
	/**
	 * 更新フラグを立てる.
	 */
	public void refresh() {
		// The flag is consumed by the next requestTraffic; before any tiles are known it waits for
		// the first request.
		refreshRequested = true;
		if (tileIds != null) {
			requestTraffic(tileIds);
		}
	}
	
	/**
	 * タイルのデータを更新.
	 *
	 * @param tileId 更新するタイルのID
	 * @param buf アイコンデータ
	 */
	@Override
	public void putTraffic(String tileId, byte[] buf) {
		// Expects a JSON object with an "icon" array whose entries carry integer lat and lon, a
		// hex id string ("1A" gives 26) and an event. On a JSON error the icons parsed so far are
		// kept; an empty or null buffer stores a null list.
		ArrayList<TrafficIcon> list = null;
		synchronized (iconCache) {
			MapIconData empty = iconCache.get(tileId);
			if (empty == null) {
				empty = new MapIconData();
			}
			if (buf != null && buf.length > 0) {
				list = new ArrayList<>();
				try {
					String contents = new String(buf);
					JSONObject json = new JSONObject(contents);
					// 取得したJSONを走査してアイコンデータをまとめる
					JSONArray array = json.getJSONArray("icon");
					for (int i = 0; i < array.length(); ++i) {
						JSONObject object = array.getJSONObject(i);
						int lat = object.getInt("lat");
						int lon = object.getInt("lon");
						String sid = object.getString("id");
						String sevent = object.getString("event");
						String jsonData = object.toString();
						NTGeoLocation loc = new NTGeoLocation(lat, lon);
						int id = Integer.parseInt(sid, 16);
						list.add(new TrafficIcon(id, loc, sevent, jsonData));
					}
				} catch (JSONException e) {
					// JSONが無効な場合は読み込みを打ち切る
				}
			}
			empty.setIconList(list, version);
			iconCache.put(tileId, empty);
		}
	}
	
	@Override
	public void putTrafficJum(String tileId, NTTrafficResponse.NTTrafficFromatType type, byte[] buf) {
		// A VICS buffer is stored as image data and pushed to the VICS loader, a probe buffer as
		// thumbnail data to the probe loader; other types only put the entry back.
		synchronized (iconCache) {
			// キャッシュにデータを格納
			MapIconData data = iconCache.get(tileId);
			if (data == null) {
				data = new MapIconData();
			}
			if (type == NTTrafficResponse.NTTrafficFromatType.VICS) {
				data.setImageData(buf, version);
				vicsMeshLoader.push(tileId, buf);
			} else if (type == NTTrafficResponse.NTTrafficFromatType.PROBE) {
				data.setThumbnailData(buf, version);
				probeMeshLoader.push(tileId, buf);
			}
			iconCache.put(tileId, data);
		}
	}

	/**
	 * 表示中のタイルに合わせてアイコンを更新.
	 * キャッシュに無いタイルがあればリクエストする.
	 *
	 * @param data 描画データ
	 * @param ids 表示中のタイルのID
	 */
	public void updateTiles(MapRenderData data, String[] ids) {
		if (trafficLoader == null) {
			return;
		}
		// Stored before the enabled check so refresh and onSuccess always use the latest visible
		// tiles.
		tileIds = ids;
		if (!vicsEnabled && !probeEnabled) {
			return;
		}
		ensureCapacity(ids.length);
		// If another thread holds the lock this update is skipped; tileIds is already recorded for
		// the next one.
		if (!lock.tryLock()) {
			return;
		}
		if (resetPending) {
			clearIcons();
			resetPending = false;
		}
		List<String> current = Arrays.asList(ids);
		// The loadedIds copy lets removeIconsFor remove entries from loadedIds during this loop.
		synchronized (staleIds) {
			staleIds.clear();
			synchronized (loadedIds) {
				staleIds.addAll(loadedIds);
			}
			// 表示範囲から外れたタイルのアイコンを削除
			for (String id : staleIds) {
				if (!current.contains(id)) {
					removeIconsFor(id);
				}
			}
		}
		synchronized (missingIds) {
			missingIds.clear();
		}
		for (String id : ids) {
			if (id != null) {
				synchronized (iconCache) {
					MapIconData tile = iconCache.get(id);
					if (tile != null) {
						if (tile.getIconList() != null) {
							synchronized (loadedIds) {
								if (!loadedIds.contains(id)) {
									for (TrafficIcon icon : tile.getIconList()) {
										// With icons disabled the tile is still marked loaded, so
										// it gets no labels until it leaves the view.
										if (iconsEnabled) {
											MapIconLabel label = createIcon(id, icon, iconVisible);
											if (label == null) {
												continue;
											}
											label.setListener(this);
											mapItem.getIconStyle().addItem(label);
											synchronized (loadedIds) {
												mapIcons.add(label);
											}
										}
									}
									loadedIds.add(id);
								}
							}
						}
						// The payload is freed after the tile is drawn. The entry stays in the
						// cache while the tile is in view, so it is not requested again.
						tile.clearIconList();
						tile.clearImageData();
						tile.clearThumbnailData();
					} else {
						// A tile with no cache entry is recorded so the request below runs.
						synchronized (missingIds) {
							missingIds.add(id);
						}
					}
				}
			}
		}
		lock.unlock();
		if (missingIds.size() > 0) {
			// Passes all visible ids; requestTraffic itself skips the cached and in-flight ones.
			requestTraffic(tileIds);
		}
	}
}
