/*
 * Icon annotation whose clickability and data come from an IconMarker. A tap reports its mesh key
 * and annotation data to the click listener, if one is set.
 */
package app.map.overlay.item;

import android.content.Context;

import map.layer2.MeshKey;
import overlay.marker2.AnnotatedMarker;
import overlay.marker2.IconMarker;

public class IconAnnotation extends ClickableAnnotation {

	public IconAnnotation(Context context, MeshKey key, String type, AnnotatedMarker data) {
		super(context,key,type,data);
	}

	@Override
	boolean isClickable() {
		// Requires the marker given at construction to be an IconMarker; otherwise the cast throws
		// ClassCastException.
		return ((IconMarker) super.data).isClickable();
	}
	
	@Override
	void onTap() {
		if (this.clickListener != null) {
			this.clickListener.onAnnotationClick(key, super.data.getAnnotationData());
		}
	}
	
	@Override
	public IconMarker getData() {
		return (IconMarker) super.data;
	}
}
