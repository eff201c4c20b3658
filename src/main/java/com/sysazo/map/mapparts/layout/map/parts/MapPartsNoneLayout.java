/*
 * Same shape as the other no-op variants: it ignores scroll status and refresh requests, and
 * attaching a container only calls the base hook, which is empty.
 */
package com.sysazo.map.mapparts.layout.map.parts;

import android.content.Context;
import android.util.AttributeSet;

import app.map.parts.MapPartsContainer;

public final class MapPartsNoneLayout extends MapPartsLayout {

    public MapPartsNoneLayout(final Context context, final AttributeSet attrs) {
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
