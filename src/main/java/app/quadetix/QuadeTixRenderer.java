/*
 * Holds the segments of each line and draws or hit-tests them. draw reloads one shared
 * NTNvMultiSegment with the given line's segments and renders it with the painter, so each call
 * draws only that line. handleClick runs only when enabled is set. It searches the visible lines
 * for segments that intersect the touch box and reports the one whose nearest point is closest to
 * the listener.
 */
package app.quadetix;

import map.layer2.GeoBounds;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.map3.render.manager.quadetix.NTQuadeTixData;
import com.sysazo.components.map3.render.manager.quadetix.NTQuadeTixLineInfo;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvMultiSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * メッシュクラスタの描画クラス
 * 
 */
public class QuadeTixRenderer {
	private NTNvMultiSegment segments = new NTNvMultiSegment();
	/**
	 * Keyed by line info through its equals and hashCode; lists grow in addSegment and empty only
	 * in release.
	 */
	private Map<NTQuadeTixLineInfo, List<QuadeTixSegment>> segmentsByLine = new HashMap<>();
	private boolean enabled;
	private OnQuadeTixClickListener clickListener;

	public static interface OnQuadeTixClickListener {
		public void onClickQuadeTix(NTQuadeTixData clusterData, NTGeoLocation location);
	}

	public synchronized void addSegment(NTQuadeTixLineInfo lineInfo, QuadeTixSegment segment) {
		if (segment == null || lineInfo == null) {
			return;
		}

		if (segmentsByLine.containsKey(lineInfo)) {
			segmentsByLine.get(lineInfo).add(segment);
		} else {
			List<QuadeTixSegment> segments = new ArrayList<>();
			segments.add(segment);
			segmentsByLine.put(lineInfo, segments);
		}
	}

	public synchronized void release() {
		for (Map.Entry<NTQuadeTixLineInfo, List<QuadeTixSegment>> entry : segmentsByLine.entrySet()) {
			for (QuadeTixSegment segment : entry.getValue()) {
				segment.destroy();
			}
		}
		segmentsByLine.clear();
		segments.destroy();
	}

	synchronized void draw(NTNvGLCamera camera, NTQuadeTixLineInfo line, INTNvGLStrokePainter painter) {
		if (camera == null || painter == null) {
			return;
		}
		if (segmentsByLine.isEmpty() || !segmentsByLine.containsKey(line)) {
			return;
		}

		// Cleared first because the one multi-segment is reused for every line.
		segments.clear();
		for (QuadeTixSegment segment : segmentsByLine.get(line)) {
			segments.addSegment(segment);
		}

		segments.render(camera, painter);
	}

	public synchronized void setEnabled(boolean visible) {
		enabled = visible;
	}

	public void setClickListener(OnQuadeTixClickListener clickListener) {
		this.clickListener = clickListener;
	}

	synchronized boolean handleClick(List<NTQuadeTixLineInfo> visibleLines, NTGeoLocation worldLocation, GeoBounds touchRange) {
		if (!enabled || segmentsByLine.isEmpty()) {
			return false;
		}
		// Distances are whole numbers from NTLocationUtil.getDistance; with strict < the first
		// segment found keeps a tie, e.g. of two segments at 12 the earlier one wins.
		int minDistance = Integer.MAX_VALUE;
		List<QuadeTixSegment> sameClassSegments = new LinkedList<>();
		QuadeTixSegment minSegment = null;
		NTGeoLocation nearestClickLocation = null;
		for (NTQuadeTixLineInfo line : visibleLines) {
			if (!segmentsByLine.containsKey(line)) {
				continue;
			}
			// Only segments that intersect the touch box are measured.
			sameClassSegments.clear();
			for (QuadeTixSegment segment : segmentsByLine.get(line)) {
				if (segment.intersects(touchRange)) {
					sameClassSegments.add(segment);
				}
			}

			for (QuadeTixSegment segment : sameClassSegments) {
				NTGeoLocation nearestLocation = segment.nearestPoint(worldLocation);
				int distance = NTLocationUtil.getDistance(worldLocation, nearestLocation);
				if (distance < minDistance) {
					nearestClickLocation = nearestLocation;
					minDistance = distance;
					minSegment = segment;
				}
			}
		}

		if (minSegment != null && nearestClickLocation != null) {
			if (clickListener != null) {
				clickListener.onClickQuadeTix(minSegment.getData(), nearestClickLocation);
			}
			// A hit returns true even when no listener is set, which stops the layer from asking
			// the remaining renderers.
			return true;
		}
		return false;
	}
}
