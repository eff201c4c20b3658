/*
 * Scans the tiles visible from a camera and keeps two lists. One holds the tiles for the camera as
 * given. The other holds the tiles for a copy of the camera whose tilt is capped at 45 degrees and
 * whose height is stretched.
 */
package map.state;

import map.layer2.TileCoordinate;

import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.tile.NTNvTileScanner;

import java.util.LinkedList;
import java.util.List;

/**
 * VisibleTileScanner
 *
 * カメラ情報から可視タイルをスキャンして保持する。
 * チルトが 45 度を超える場合は、45 度に抑えたカメラでもスキャンする。
 */
public class VisibleTileScanner extends NTNvTileScanner {

    private List<TileCoordinate> visibleTiles = new LinkedList<>();
    private List<TileCoordinate> visibleTilesTilted = new LinkedList<>();
    /**
     * A single camera instance is reused for every rescan, and set overwrites it each time.
     */
    private NTNvGLCamera tiltCamera = new NTNvGLCamera();

    /**
     * カメラ情報からスキャンを実行して可視タイルを更新。
     *
     * @param camera カメラ
     * @return 成功時 true
     */
    public boolean scanTiles(NTNvCamera camera) {
        // The float tile zoom level is truncated to int, so 15.7 scans at level 15; a failed
        // update returns false and leaves both lists as they were.
        if (!super.update(camera, (int) camera.getTileZoomLevel())) {
            return false;
        }

        // The first scan's tiles are copied here before the rescan below calls update again and
        // reads super.getTileList a second time.
        visibleTiles.clear();
        visibleTiles.addAll(super.getTileList());

        // チルトが 45 度以下なら同じタイルを使う
        if (camera.getTilt() <= 45f) {
            visibleTilesTilted.clear();
            visibleTilesTilted.addAll(visibleTiles);
            return true;
        }

        // 45度俯瞰で再スキャン
        tiltCamera.set(camera);
        tiltCamera.setTilt(45f);
        // Example: a 1080 by 1920 client becomes 1080 by 2688 for the capped scan, while the width
        // stays the same.
        tiltCamera.setClientSize(tiltCamera.getClientWidth(), tiltCamera.getClientHeight() * 1.4f); // 高さを 1.4 倍に拡張

        // If this second update fails, false is returned with visibleTiles already updated but
        // visibleTilesTilted still holding the previous call's tiles.
        if (!super.update(tiltCamera, (int) tiltCamera.getTileZoomLevel())) {
            return false;
        }

        visibleTilesTilted.clear();
        visibleTilesTilted.addAll(super.getTileList());
        return true;
    }

    @Override
    public List<TileCoordinate> getTileList() {
        // Overridden to return the list kept by this class from the first scan, not the superclass
        // list.
        return visibleTiles;
    }
}
