/*
 * Collects two ordered, duplicate-free tile sets for one frame. The getters return the live sets,
 * so callers see, and can change, the same instances the add methods fill.
 */
package com.sysazo.components.map3.render.manager.maptile.type;

import map.layer2.TileCoordinate;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The tiles one frame needs: every tile to draw (including the coarser parents drawn under
 * missing tiles) and, in request order, the tiles still to be requested. Both keep insertion
 * order and hold each tile once.
 */
public class NTRequiredTileInfo {

    private final Set<TileCoordinate> mDrawMaxTileList = new LinkedHashSet<>();
    private final Set<TileCoordinate> mRequiredTileList = new LinkedHashSet<>();

    public void addDrawTile(TileCoordinate tile) {
        mDrawMaxTileList.add(tile);
    }

    public void addRequiredTile(TileCoordinate tile) {
        mRequiredTileList.add(tile);
    }

    public void addRequiredTileList(List<TileCoordinate> tileList) {
        // addAll keeps the list's order and skips tiles already present, so a tile that was added
        // earlier keeps its earlier position.
        mRequiredTileList.addAll(tileList);
    }

    public Set<TileCoordinate> getDrawMaxTileList() {
        return mDrawMaxTileList;
    }

    public Set<TileCoordinate> getRequiredTileList() {
        return mRequiredTileList;
    }
}
