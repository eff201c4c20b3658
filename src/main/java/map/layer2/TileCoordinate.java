/*
 * Tile index (x, y, zoom) that is either computed from a geographic location or given directly.
 * wrap() folds the indices into the 0 to 2^zoom − 1 grid, and zoomOut() maps a tile to its
 * ancestor. equals and hashCode use all three fields, and set() can change them in place.
 */
package map.layer2;

import com.sysazo.components.common.location.NTGeoLocation;

public class TileCoordinate {
	private int x = 0;
	private int y = 0;
	private int zoom = 0;

	public TileCoordinate() {
	}

	// Web Mercator tile index of the location at the given zoom level
	public TileCoordinate(NTGeoLocation aLocation, int aZoom) {
		double lat = aLocation.getLatitude();
		double lon = aLocation.getLongitude();

		final double sy = Math.sin(lat * (Math.PI / 180.0));
		// Clamping the sine to ±0.9999 keeps the log argument finite near the poles, where it
		// would otherwise reach zero or infinity.
		final double ey = Math.min(Math.max(sy, -0.9999), 0.9999);

		// Example at zoom 1 with latitude 0 and longitude 0: ey is 0, tileX = (0 + 1) * 2 / 2 = 1
		// and tileY = (0 + 1) * 2 / 2 = 1. The int cast truncates, so longitude 180 gives 2^zoom,
		// one past the grid, which wrap() folds to 0.
		final int tileX = (int) ((lon * (1.0 / 180.0) + 1.0) * Math.pow(2.0, aZoom) / 2.0);
		final int tileY = (int) ((Math.log((ey + 1.0) / (1.0 - ey)) * 0.5 * -(1.0 / Math.PI) + 1.0) * Math.pow(2.0, aZoom) / 2.0);

		set(tileX, tileY, aZoom);
	}

	public TileCoordinate(int aX, int aY, int aZoom) {
		set(aX, aY, aZoom);
	}

	public TileCoordinate(TileCoordinate aTileCoord) {
		set(aTileCoord.x, aTileCoord.y, aTileCoord.zoom);
	}

	public TileCoordinate wrap() {
		// タイルの座標値を、経度上で連続するようにする
		int tX = x;
		int tY = y;
		// Both axes wrap with period 2^zoom; at zoom 2, x = −1 becomes 3 and x = 5 becomes 1.
		final int maxXY = (int) Math.pow(2.0, zoom);
		while (tX < 0) {
			tX += maxXY;
		}
		while (tX >= maxXY) {
			tX -= maxXY;
		}
		while (tY < 0) {
			tY += maxXY;
		}
		while (tY >= maxXY) {
			tY -= maxXY;
		}
		return new TileCoordinate(tX, tY, zoom);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZoom() {
		return zoom;
	}

	public void set(int aX, int aY, int aZoom) {
		x = aX;
		y = aY;
		zoom = aZoom;
	}

	@Override
	public boolean equals(Object anObj) {
		if (!(anObj instanceof TileCoordinate)) {
			return false;
		}
		TileCoordinate tile = (TileCoordinate) anObj;
		if ((x != tile.x) || (y != tile.y) || (zoom != tile.zoom)) {
			return false;
		}
		return true;
	}

	public TileCoordinate zoomOut(int aLevels) {
		if (aLevels == 0) {
			return new TileCoordinate(this);
		}
		if (aLevels < 0) {
			return null;
		}
		int newZoom = zoom - aLevels;
		if (newZoom < 0) {
			return null;
		}
		// Integer division gives the ancestor tile: zooming (5, 6, 3) out by 1 divides by 2 and
		// yields (2, 3, 2). Negative levels, or more levels than the current zoom, return null.
		int scale = (int) Math.pow(2.0, aLevels);
		return new TileCoordinate(x / scale, y / scale, newZoom);
	}

	@Override
	public int hashCode() {
		return ((((155 + x) * 31) + y) * 31) + zoom;
	}

	@Override
	public String toString() {
		return "t[" + x + "," + y + "," + zoom + "]";
	}
}
