/*
 * Draws current-location markers each frame from the overlay list the map's event relay returns.
 * drawContents queues that list and sizes a pool of CurrentLocationMarker objects to match. It
 * then pairs marker i with item i, updates and draws it, and empties the queue, so no items carry
 * over between frames.
 */
package app.marker2;

import android.content.Context;

import app.map.host.MapRenderData;
import app.map.host.RenderListener;
import app.map.overlay2.LocatedOverlay;
import map.state.TouchEvent;
import map.bridge.MapEventRelay;
import map.layer.BaseLayer;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * 現在地マーカを表示するレイヤー
 * 
 */
public class MarkerLayer extends BaseLayer {

	/**
	 * 全マーカの情報
	 */
	private final MapEventRelay markerSource;

	/**
	 * Filled and emptied within a single drawContents call.
	 */
	private List<LocatedOverlay> pendingItems;

	private Context context;

	/** 再利用可能なマーカーのリスト */
	private List<CurrentLocationMarker> markerPool;

    public MarkerLayer(Context context, MapRenderData data, RenderListener renderListener) {
		super(data);
		this.context = context;

		markerSource = data.getEventRelay();
		pendingItems = new LinkedList<LocatedOverlay>();

		markerPool = new LinkedList<CurrentLocationMarker>();
	}

	/**
	 * 保持しているCurrentLocationMarkerの数を指定した値に調節
	 * 
	 * @param gl
	 * @param count
	 */
	private void ensureMarkerCount(GL11 gl, int count) {

		// Any change in count, e.g. from 1 to 2 items, releases every texture and rebuilds the
		// whole pool, so all textures are recreated on the next draw.
		if (count == markerPool.size()) {
			return;
		}

		synchronized (markerPool) {
			for (CurrentLocationMarker marker : markerPool) {
				marker.releaseTexture(gl);
			}
			markerPool.clear();
		}

		for (int i = 0; i < count; i++) {
			markerPool.add(new CurrentLocationMarker(context));
		}
	}

	@Override
	protected synchronized void drawContents(GL11 gl, MapRenderData data) {
		List<LocatedOverlay> items = markerSource.getRouteSections();
		if (items != null) {
			pendingItems.addAll(items);
		}
		int markerCount = 0;
		if (pendingItems != null) {
			markerCount = pendingItems.size();
		}
		ensureMarkerCount(gl, markerCount);

		for (int i = 0; i < markerCount; i++) {
			CurrentLocationMarker marker = markerPool.get(i);
			marker.updateFrom(data, pendingItems.get(i));
			marker.draw(gl, data);
		}

		pendingItems.clear();
	}

	@Override
	public synchronized void onUnload() {
		synchronized (markerPool) {
			for (CurrentLocationMarker marker : markerPool) {
				// Only drops texture references; no GL objects are released here.
				marker.reset();
			}
		}
	}

    @Override
    public void releaseGl(GL11 gl) {
	}

    @Override
    public void onDestroy() {
	}

	@Override
	protected boolean handleTouchEvent(TouchEvent event) {
		return false;
	}
}
