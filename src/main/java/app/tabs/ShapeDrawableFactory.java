/*
 * Builds a filled circle drawable whose intrinsic width and height both equal size, painted in the
 * given color.
 */
package app.tabs;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

class ShapeDrawableFactory {
	static ShapeDrawable createCircle(int size, int color) {
		ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
		drawable.setIntrinsicWidth(size);
		drawable.setIntrinsicHeight(size);
		drawable.getPaint().setColor(color);
		return drawable;
	}
}
