/*
 * A MapPartsLayout whose overrides do nothing beyond passing attachRootView to the empty base
 * hook, so scroll-status changes and refresh requests leave it unchanged.
 */
package com.sysazo.map.mapparts.layout.map.parts;

import android.content.Context;
import android.util.AttributeSet;

import app.map.parts.MapPartsContainer;

public final class MapPartsRecordLayout extends MapPartsLayout {

    public MapPartsRecordLayout(final Context context, final AttributeSet attrs) {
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
