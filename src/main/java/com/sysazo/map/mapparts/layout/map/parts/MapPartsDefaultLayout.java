/*
 * A MapPartsLayout variant that adds no behaviour of its own: it accepts scroll-status and refresh
 * calls and ignores them, and attaching a container only reaches the base method, which is itself
 * empty.
 */
package com.sysazo.map.mapparts.layout.map.parts;

import android.content.Context;
import android.util.AttributeSet;

import app.map.parts.MapPartsContainer;

public final class MapPartsDefaultLayout extends MapPartsLayout {

    public MapPartsDefaultLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void attachRootView(final MapPartsContainer rootView) {
        super.attachRootView(rootView);

    }

    @Override
    public void setScrollStatus(final boolean scroll) {
    }

    @Override
    public void onRefresh() {
    }
}
