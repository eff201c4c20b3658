/*
 * A drawable location segment that also keeps its points as NTGeoLocation values for nearest-point
 * lookup, along with the cluster data handed to click listeners.
 */
package app.quadetix;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.map3.render.manager.quadetix.NTQuadeTixData;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * メッシュクラスタのセグメント
 * 
 */
public class QuadeTixSegment extends NTNvLocationSegment {
	private List<NTGeoLocation> points;
	private NTQuadeTixData data;

	/**
	 * コンストラクタ
	 * 
	 * @param data メッシュクラスタのデータ
	 */
	public QuadeTixSegment(NTQuadeTixData data) {
		this.data = data;
		setTolerance(1800);
		setReductZoomLevel(13);
	}

	public NTGeoLocation nearestPoint(NTGeoLocation location) {
		return NTLocationUtil.calcNearestLocation(location, points);
	}

	public NTQuadeTixData getData() {
		return data;
	}

	@Override
	public void setLocationIntegerList(List<List<Integer>> arg0) {
		super.setLocationIntegerList(arg0);
		points = new ArrayList<>();
		for (List<Integer> location : arg0) {
			// Passes element 1 before element 0 to the constructor, so each pair is read in
			// reverse order.
			points.add(new NTGeoLocation(location.get(1), location.get(0)));
		}
	}

	@Override
	public void setLocationList(List<NTGeoLocation> arg0) {
		super.setLocationList(arg0);
		// Keeps the caller's list object itself, so later changes to it show up in nearestPoint.
		points = arg0;
	}
}
