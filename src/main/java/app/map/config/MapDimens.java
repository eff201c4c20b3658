/*
 * Reads dimension resources as pixel values and wraps them in bounds objects for the map. Marker
 * padding uses one value on all four sides, while the map margins read a separate resource for
 * each side.
 */
package app.map.config;

import android.content.Context;

import map.layer2.MapBounds;
import map.layer2.ViewBounds;

import com.sysazo.local.alkoo.simple.R;

public class MapDimens {

    /**
     * アイコンの余白のパディングを生成する.
     *
     * @param context コンテキスト
     * @return 余白のパディング
     */
    public static MapBounds createMarkerPadding(Context context) {
        final float padding = context.getResources().getDimension(R.dimen.marker_padding);
        return new MapBounds(padding, padding, padding, padding);
    }

    /**
     * Values are passed as left, top, right, bottom, in the same order as the resource names.
     */
    public static ViewBounds createMapMargins(Context context) {
        final float left = context.getResources().getDimension(R.dimen.map_parts_margin_left);
        final float top = context.getResources().getDimension(R.dimen.map_parts_margin_top);
        final float right = context.getResources().getDimension(R.dimen.map_parts_margin_right);
        final float bottom = context.getResources().getDimension(R.dimen.map_parts_margin_bottom);
        return new ViewBounds(left, top, right, bottom);
    }
}
