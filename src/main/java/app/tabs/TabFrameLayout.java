/*
 * A FrameLayout subclass that adds nothing beyond the context-only constructor.
 */
package app.tabs;

import android.content.Context;
import android.widget.FrameLayout;

public class TabFrameLayout extends FrameLayout {

	public TabFrameLayout(Context context) {
		super(context);
	}
}
