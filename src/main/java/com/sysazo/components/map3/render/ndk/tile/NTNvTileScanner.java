/*
 * Keeps a Java list of the tiles a native scanner reports for a camera view. update pushes the
 * camera and tile zoom to the native instance. It then rebuilds mTileList by reading each tile
 * index into a reused Point and wrapping it as a TileCoordinate at that zoom. getTileList returns
 * the live list, which update clears and refills in place. update and destroy are synchronized,
 * but getTileList is not.
 */
package com.sysazo.components.map3.render.ndk.tile;

import android.graphics.Point;

import map.layer2.TileCoordinate;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

import java.util.LinkedList;
import java.util.List;

/**
 * スキャナライブラリ.
 */
public class NTNvTileScanner {

    private static final String TAG = NTNvTileScanner.class.getSimpleName();

    private long mInstance = 0;

    /**
     * One list is reused across updates, so a caller holding it sees the new tiles after each
     * successful update.
     */
    private List<TileCoordinate> mTileList = new LinkedList<TileCoordinate>();

    public NTNvTileScanner() {
        mInstance = ndkCreate();
    }

    public synchronized void destroy() {
        ndkDestroy(mInstance);
        mInstance = 0;
    }

    public List<TileCoordinate> getTileList() {
        return mTileList;
    }

    /**
     * Returns false and leaves the previous tiles in place when camera is null or the native
     * update fails. On success the list holds exactly ndkGetTileListNum entries. For example, 6
     * tiles at tileZoom 15 give six TileCoordinates, each with zoom 15.
     */
    public synchronized boolean update(final NTNvCamera camera, final int tileZoom) {
        if (camera == null) {
            return false;
        }
        //　NDKの更新
        if (!ndkUpdate(mInstance, camera.getNative(), tileZoom)) {
            return false;
        }
        // NDKから最新のTile一覧を取得
        mTileList.clear();
        // One Point serves every index. Its x and y are copied into a new TileCoordinate before
        // the next read overwrites them.
        Point point = new Point();
        int size = ndkGetTileListNum(mInstance);
        for (int i = 0; i < size; i++) {
            ndkGetTileAt(mInstance, i, point);
            mTileList.add(new TileCoordinate(point.x, point.y, tileZoom));
        }
        return true;
    }

    private native long ndkCreate();

    private native boolean ndkDestroy(final long nInstance);

    private native boolean ndkUpdate(final long nInstance, final long nCamera, final int meshZoom);

    private native int ndkGetTileListNum(final long nInstance);

    private native boolean ndkGetTileAt(final long nInstance, final int index, final Point meshInfo);

    static {
        System.loadLibrary("NvShared");
        System.loadLibrary("NvRenderer");
    }

}
