/*
 * Point-marker annotation that exposes its data as a PointMarker. When tapped, it passes its mesh
 * key and annotation data to the click listener, if one is set.
 */
package app.map.overlay.item;

import android.content.Context;

import map.layer2.MeshKey;
import overlay.marker2.AnnotatedMarker;
import overlay.marker2.PointMarker;

public class MarkerAnnotation extends ClickableAnnotation {
	
	/**
	 * @param overlayName 未使用
	 */
	public MarkerAnnotation(Context context, MeshKey key, String overlayName,AnnotatedMarker data) {
		super(context, key, overlayName, data);
	}
	
	@Override
	void onTap() {
		if (clickListener != null) {
			clickListener.onAnnotationClick(key, super.data.getAnnotationData());
		}
	}

	@Override
	public PointMarker getData() {
		// Requires the marker given at construction to be a PointMarker; otherwise the cast throws
		// ClassCastException.
		return (PointMarker) this.data;
	}
}
