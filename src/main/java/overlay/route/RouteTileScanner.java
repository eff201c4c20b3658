/*
 * Label provider that asks a native route tile scanner for the mesh list seen from the camera,
 * using the zoom level, interval count and minimum distance inherited from RouteLabelProvider.
 */
package overlay.route;

import com.sysazo.components.map3.render.ndk.tile.NTNvRouteTileScanner;

import app.map.host.GLMapCamera;

public class RouteTileScanner extends RouteLabelProvider {

	private NTNvRouteTileScanner scanner;

	private int tileX = 0;
	private int tileY = 0;

	RouteTileScanner(long routePointer) {
		scanner = new NTNvRouteTileScanner(routePointer);
	}

	@Override
	String[] createLabels(GLMapCamera camera) {
		return scanner.getMeshList(camera, tileX, tileY, zoomLevel, intervalCount, minDistance);
	}

	void release() {
		scanner.destroy();
		scanner = null;
	}

}
