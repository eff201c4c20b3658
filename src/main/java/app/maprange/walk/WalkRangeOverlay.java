/*
 * Draws a walkable-range circle at a location with the given radius and a fill colour taken from
 * resources. The edge colour and width, also from resources, are set only when hasEdge is true.
 * Otherwise the circle keeps whatever edge settings CircleFigure already holds.
 */
package app.maprange.walk;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import app.maprange.RangeType;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.R;

public class WalkRangeOverlay extends RangeOverlay {

    public WalkRangeOverlay(Context context, NTGeoLocation geoLocation, float radius, boolean hasEdge) {
        super(context, RangeType.CAN_WALK_RANGE);
        setRadius(radius);
        setCenter(geoLocation);
        int centerColor = ContextCompat.getColor(context, R.color.can_walk_range_background);
        setCenterColor(centerColor);
        if (hasEdge) {
            int lineColor = ContextCompat.getColor(context, R.color.can_walk_range_edge);
            setLineColor(lineColor);
            float lineWidth = context.getResources().getDimension(R.dimen.map_parts_walk_range_circle_edge_width);
            setLineWidth(lineWidth);
        }
    }

}
