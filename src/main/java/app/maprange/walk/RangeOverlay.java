/*
 * Circle figure that carries a fixed range type; the package-private constructor lets only classes
 * in this package subclass it.
 */
package app.maprange.walk;

import android.content.Context;

import app.maprange.RangeType;
import app.map.figure.CircleFigure;

public abstract class RangeOverlay extends CircleFigure {

    private final RangeType rangeType;

    RangeOverlay(Context context, RangeType rangeType) {
        super(context);
        this.rangeType = rangeType;
    }

    public RangeType getRangeType() {
        return this.rangeType;
    }
}
