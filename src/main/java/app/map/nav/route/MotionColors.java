/*
 * Maps each motion type to three opaque colors that RouteLayerFactory uses for route lines: the
 * primary color for the border stroke, and the tertiary and secondary colors for the two-color
 * inner stroke.
 */
package app.map.nav.route;

import android.graphics.Color;

import com.sysazo.net.entity.common.MotionType;

enum MotionColors {
    UNKNOWN_COLOR(Color.argb(255, 200, 200, 200), Color.argb(255, 150, 150, 150), Color.argb(255, 100, 100, 100)),
    /**
     * Same three values as WALK_COLOR, so a course line looks like a walking segment.
     */
    COURSE_COLOR(Color.argb(255, 3, 82, 38), Color.argb(255, 30, 176, 95), Color.argb(255, 30, 176, 95)),
    STATIONARY_COLOR(Color.argb(255, 250, 0, 0), Color.argb(255, 200, 0, 0), Color.argb(255, 150, 100, 100)),
    WALK_COLOR(Color.argb(255, 3, 82, 38), Color.argb(255, 30, 176, 95), Color.argb(255, 30, 176, 95)),
    RUNNING_COLOR(Color.argb(255, 148, 148, 148), Color.argb(255, 219, 219, 219), Color.argb(255, 219, 219, 219)),
    BICYCLE_COLOR(Color.argb(255, 148, 148, 148), Color.argb(255, 219, 219, 219), Color.argb(255, 219, 219, 219)),
    VEHICLE_COLOR(Color.argb(255, 148, 148, 148), Color.argb(255, 219, 219, 219), Color.argb(255, 219, 219, 219));

    public final int primaryColor;
    public final int secondaryColor;
    public final int tertiaryColor;

    private MotionColors(int primaryColor, int secondaryColor, int tertiaryColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
    }

    /**
     * Types without a case of their own fall back to WALK_COLOR; a null type throws
     * NullPointerException, because switching on an enum reads its ordinal.
     */
    public static MotionColors fromMotionType(MotionType type) {
        switch (type) {
            case UNKNOWN:
                return UNKNOWN_COLOR;
            case STATIONARY:
                return STATIONARY_COLOR;
            case WALKING:
                return WALK_COLOR;
            case RUNNING:
                return RUNNING_COLOR;
            case BICYCLE:
                return BICYCLE_COLOR;
            case AUTOMOTIVE:
                return VEHICLE_COLOR;
            default :
                return WALK_COLOR;
        }
    }

}
