/*
 * Sizes an image view to a fixed height-to-width ratio read from two float attributes. The width
 * comes from the parent's measure spec and the height is derived from it.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.sysazo.local.alkoo.simple.StyleableIds;

public class RatioImageView extends AppCompatImageView {

	private final float ratio;

	public RatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray styled = context.obtainStyledAttributes(attrs, StyleableIds.attrGroupC, 0, 0);
		// Index 1 is read as the width and index 0 as the height, each defaulting to 1. Values of
		// zero or less are replaced by 1, so the division below never divides by zero.
		float width = styled.getFloat(1, 1);
		float height = styled.getFloat(0, 1);

		if (width <= 0.0f) {
			width = 1;
		}
		if (height <= 0.0f) {
			height = 1;
		}
		// For a width of 16 and a height of 9, the ratio is 0.5625.
		ratio = height / width;

		styled.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		// The parent's height size is ignored. A width of 320 gives a height of (int)(320 *
		// 0.5625) = 180, with any fraction truncated.
		int parentHeight = (int) (parentWidth * ratio);
		setMeasuredDimension(parentWidth, parentHeight);

		// 比率に従ってwidthMeasureSpecとheightMeasureSpecの設定を上書きする
		int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.getMode(widthMeasureSpec));
		// The parent's measure modes are kept with the new sizes, so an exact width stays exact
		// while the height follows the ratio.
		int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(parentHeight, View.MeasureSpec.getMode(heightMeasureSpec));
		super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
	}
}
