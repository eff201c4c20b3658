/*
 * Adds three things to Annotation: a mesh key, a marker whose annotation data supplies priority
 * and angle, and a click listener that subclasses call from onTap. Setting a listener also turns
 * on touch for the sprite.
 */
package app.map.overlay.item;

import android.content.Context;

import map.layer2.MeshKey;
import overlay.marker2.AnnotatedMarker;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;

public abstract class ClickableAnnotation extends Annotation {
	
	protected final MeshKey key;
	protected final AnnotatedMarker data;
	protected ClickListener clickListener;
	
	public interface ClickListener{
		public void onAnnotationClick(MeshKey AnnotatedMarkerKey, INTMapAnnotationData AnnotatedMarker);
	}
	
	public ClickableAnnotation(Context context, MeshKey key,String type,AnnotatedMarker data) {
		super(context);
		this.data=data;
		this.key=key;
	}

	/**
	 * Defaults to false; IconAnnotation overrides it with the marker's own flag.
	 */
	boolean isClickable() {
		return false;
	}

	final int getPriority2() {
		return data.getAnnotationData().getPriority();
	}
	
	int getAngle3() {
		return data.getAnnotationData().getAngle();
	}

	public AnnotatedMarker getData() {
		return data;
	}
	
	public void setClickListener(ClickListener clickListener) {
		// Touch has to be enabled here, since the constructor leaves it off and taps would
		// otherwise never reach onTap.
		this.setVisible(true);
		this.clickListener = clickListener;
	}
}
