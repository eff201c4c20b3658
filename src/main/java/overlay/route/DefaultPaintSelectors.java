/*
 * Builds the default route decoration as a list of two route paint selectors, each returning a
 * solid stroke painter for every route category, with stroke widths scaled by the given screen
 * density.
 */
package overlay.route;

import android.graphics.Color;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeSolidPainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRs6RoutePaintSelector;

import java.util.ArrayList;

/**
 * 経路展開のデフォルト装飾を行うセレクタ.
 */
public class DefaultPaintSelectors extends ArrayList<NTNvRs6RoutePaintSelector> {

	// 経路色の設定
	private final int lightColor = Color.argb(0xFF, 0x00, 0xFF, 0x46);
	private final int darkColor = Color.argb(0xFF, 0x0A, 0x64, 0x00);

	public DefaultPaintSelectors(final float density) {
		
		// Added first: the dark stroke is 16 × density wide, for example 32 px at density 2.0, and
		// the light one added next is half that width.
		add(new NTNvRs6RoutePaintSelector() {
			@Override
			protected INTNvGLStrokePainter onCreatePainter(final NTRs6RouteCategory category) {
				return new NTNvGLStrokeSolidPainter(darkColor, 16.0f * density);
			}
		});
		
		add(new NTNvRs6RoutePaintSelector() {
			@Override
			protected INTNvGLStrokePainter onCreatePainter(final NTRs6RouteCategory category) {
				return new NTNvGLStrokeSolidPainter(lightColor, 8.0f * density);
			}
		});

	}

}
