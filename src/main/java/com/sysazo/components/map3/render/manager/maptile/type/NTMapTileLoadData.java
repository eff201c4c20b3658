/*
 * Carries one finished bitmap from NTMapTileLoadHelper's draw thread to its listener; all three
 * values are fixed at construction.
 */
package com.sysazo.components.map3.render.manager.maptile.type;

import android.graphics.Bitmap;

import map.layer2.TileCoordinate;

/**
 * One loaded tile image waiting to become a texture, tagged with the request it answers so that
 * images of an older request can be told apart.
 */
public class NTMapTileLoadData {

    private final long mRequestId;
    private final TileCoordinate mTile;
    private final Bitmap mBitmap;

    public NTMapTileLoadData(long requestId, TileCoordinate tile, Bitmap bitmap) {
        mRequestId = requestId;
        mTile = tile;
        mBitmap = bitmap;
    }

    public long getRequestId() {
        return mRequestId;
    }

    public TileCoordinate getTile() {
        return mTile;
    }

    public Bitmap getBitmap() {
        // Once delivered, the draw task keeps no reference to this bitmap, so the receiver decides
        // when it is released.
        return mBitmap;
    }
}
