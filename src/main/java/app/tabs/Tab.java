/*
 * A vertical LinearLayout holding an ImageView above a TextView, both centred horizontally;
 * TabStrip fills them from its XML.
 */
package app.tabs;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of a TabStrip: an icon above a title.
 */
class Tab extends LinearLayout {

	private final ImageView iconView;
	private final TextView titleView;

	/**
	 * Children are added icon first, so in the vertical layout the icon sits above the title.
	 */
	Tab(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		iconView = new ImageView(context);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(iconView);
		addView(titleView);
	}

	void setIcon(int drawableResId) {
		iconView.setImageResource(drawableResId);
	}

	void setTitle(CharSequence title) {
		titleView.setText(title);
	}
}
