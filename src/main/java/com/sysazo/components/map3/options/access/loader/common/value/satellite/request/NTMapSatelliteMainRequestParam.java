/*
 * Identifies a satellite main request by its tile coordinate alone, delegating equality and
 * hashing to TileCoordinate so that requests for the same tile match.
 */
package com.sysazo.components.map3.options.access.loader.common.value.satellite.request;

import map.layer2.TileCoordinate;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 衛星メインのリクエストパラメータ.
 */
public class NTMapSatelliteMainRequestParam extends NTBaseRequestParams {

    /** タイル座標. */
    private final TileCoordinate mTile;

    /**
     * コンストラクタ.
     * @param tile タイル座標
     */
    public NTMapSatelliteMainRequestParam(final TileCoordinate tile) {
        mTile = tile;
    }

    @Override
    public boolean equals(final Object other) {
        if (other == null) {
            return false;
        }
        // instanceof also admits subclasses, and the private overload then compares only the tile.
        if (other instanceof NTMapSatelliteMainRequestParam) {
            return equals((NTMapSatelliteMainRequestParam) other);
        }
        return false;
    }

    /**
     * タイル座標を取得する.
     * @return タイル座標
     */
    public TileCoordinate getTile() {
        return mTile;
    }

    @Override
    public int hashCode() {
        // This stays consistent with equals only as far as TileCoordinate keeps its own equals and
        // hashCode in step.
        return mTile.hashCode();
    }

    private boolean equals(final NTMapSatelliteMainRequestParam other) {
        final TileCoordinate otherTile = other.getTile();
        return mTile.equals(otherTile);
    }
}
