/*
 * Builds route overlays for the map renderer from either a list of locations or a route search
 * result. Each builder gives its overlay a list of paint creators or selectors, and each of those
 * builds its stroke painter only when the renderer asks for it, so colors and bitmaps are resolved
 * at that later time. Stroke widths are given in density-independent units scaled by the display
 * density, and every overlay built here gets priority 0.
 */
package app.map.nav.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeDashPainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeGradualPainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeSolidPainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRoutePaintCreator;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRs6RoutePaintSelector;
import com.sysazo.components.routesearch.route.RouteResultHolder;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.net.entity.common.MotionType;

import java.util.ArrayList;
import java.util.List;

import overlay.route.LocationsRouteOverlay;
import overlay.route.RouteOverlay;

/**
 * ルートオーバーレイを作成するファクトリクラス。
 */
public class RouteLayerFactory {

    /**
     * コースレイヤーを作成する。
     *
     * @param context  コンテキスト
     * @param locations 経路
     * @return ルートレイヤークラス
     */
    public static RouteOverlay createCourseLayer(final Context context, List<NTGeoLocation> locations) {
        RouteOverlay route = new LocationsRouteOverlay(context, locations, createCourseStrokes(context));
        // Every overlay this factory builds gets this same priority.
        route.setPriority(0);
        return route;
    }

    private static List<NTNvRoutePaintCreator> createCourseStrokes(final Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        final float width = 13f * density;
        final float innerWidth = 9f * density;
        // Course lines always use the COURSE_COLOR set, whatever the motion.
        final MotionColors colors = MotionColors.COURSE_COLOR;
        List<NTNvRoutePaintCreator> strokes = new ArrayList<>();
        // Border
        strokes.add(new NTNvRoutePaintCreator() {
            @Override
            protected INTNvGLStrokePainter onCreatePainter() {
                return new NTNvGLStrokeGradualPainter(width, colors.primaryColor);
            }
        });
        // Inner
        strokes.add(new NTNvRoutePaintCreator() {
            @Override
            protected INTNvGLStrokePainter onCreatePainter() {
                // This painter uses two colors.
                return new NTNvGLStrokeGradualPainter(innerWidth, colors.tertiaryColor, colors.secondaryColor);
            }
        });
        // Arrow
        strokes.add(new NTNvRoutePaintCreator() {
            @Override
            protected INTNvGLStrokePainter onCreatePainter() {
                // The bitmap is decoded again each time the renderer asks this creator for a
                // painter.
                final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_route_arrow);
                // The second argument is twice the arrow bitmap's height, for example 40 for a
                // bitmap 20 pixels tall.
                return new NTNvGLStrokeDashPainter(bitmap, bitmap.getHeight() * 2);
            }
        });
        return strokes;
    }

    /**
     * Same border and inner strokes as createCourseStrokes, without the arrow, and with colors
     * chosen by the motion type.
     */
    private static List<NTNvRoutePaintCreator> createMotionStrokes(final Context context, final MotionType motionType) {
        final float density = context.getResources().getDisplayMetrics().density;
        final float width = 13f * density;
        final float innerWidth = 9f * density;
        List<NTNvRoutePaintCreator> strokes = new ArrayList<>();

        // Border
        strokes.add(new NTNvRoutePaintCreator() {
            @Override
            protected INTNvGLStrokePainter onCreatePainter() {
                // The color lookup runs when the painter is built, not when the list is built, so
                // a null motion type only throws at that point and an unlisted one gets walking
                // colors there.
                return new NTNvGLStrokeGradualPainter(width, MotionColors.fromMotionType(motionType).primaryColor);
            }
        });
        // Inner
        strokes.add(new NTNvRoutePaintCreator() {
            @Override
            protected INTNvGLStrokePainter onCreatePainter() {
                // This painter uses two colors.
                return new NTNvGLStrokeGradualPainter(innerWidth, MotionColors.fromMotionType(motionType).tertiaryColor,
                        MotionColors.fromMotionType(motionType).secondaryColor);
            }
        });
        return strokes;
    }


    public static RouteOverlay createRouteLayer(final Context context, RouteResultHolder route, RouteStyle style) {
        // Only the native result pointer goes to the overlay; the holder's priority is passed
        // separately and RouteResultOverlay converts it into a BicyclePriority.
        long routeResPtr = route.getRouteResult().getRouteResultPointer();
        List<NTNvRs6RoutePaintSelector> strokes = createRouteStrokes(context, style);
        RouteOverlay routeLayer = new RouteResultOverlay(context, routeResPtr, strokes, route.getPriority());
        // This render priority is separate from the route priority passed to the constructor
        // above.
        routeLayer.setPriority(0);
        return routeLayer;
    }

    public static RouteOverlay createMotionLayer(final Context context, List<NTGeoLocation> locations, final MotionType motionType) {
        RouteOverlay route = new LocationsRouteOverlay(context, locations, createMotionStrokes(context, motionType));
        route.setPriority(0);
        return route;
    }


    public static List<NTNvRs6RoutePaintSelector> createRouteStrokes(final Context context, final RouteStyle style) {
        final float density = context.getResources().getDisplayMetrics().density;
        // At density 2.0 the fill, border and shadow strokes are 24, 12 and 6 pixels wide.
        final float fillWidth = 12f * density;
        final float borderWidth = 6f * density;
        final float shadowWidth = 3f * density;

        // Capacity 3 fits the solid strokes; the BASE arrow adds a fourth entry and the list
        // grows.
        List<NTNvRs6RoutePaintSelector> strokes = new ArrayList<>(3);
        // Fill
        strokes.add(new NTNvRs6RoutePaintSelector() {
            @Override
            protected INTNvGLStrokePainter onCreatePainter(NTRs6RouteCategory category) {
                // The route category is ignored, so every part of the route gets the same painter.
                return new NTNvGLStrokeSolidPainter(style.fillColor, fillWidth);
            }
        });

        // Border
        strokes.add(new NTNvRs6RoutePaintSelector() {
            @Override
            protected INTNvGLStrokePainter onCreatePainter(NTRs6RouteCategory category) {
                return new NTNvGLStrokeSolidPainter(style.borderColor, borderWidth);
            }
        });

        // Shadow
        strokes.add(new NTNvRs6RoutePaintSelector() {
            @Override
            protected INTNvGLStrokePainter onCreatePainter(NTRs6RouteCategory category) {
                return new NTNvGLStrokeSolidPainter(style.shadowColor, shadowWidth);
            }
        });

        // Only BASE routes get direction arrows; a DISABLE route is drawn with its three solid
        // strokes alone.
        if (style == RouteStyle.BASE) {
            // Arrow
            strokes.add(new NTNvRs6RoutePaintSelector() {
                @Override
                protected INTNvGLStrokePainter onCreatePainter(NTRs6RouteCategory category) {
                    final Bitmap bitmap = BitmapFactory
                            .decodeResource(context.getResources(), R.drawable.map_route_arrow);
                    // Same arrow stroke as on course layers, decoded afresh for each painter.
                    return new NTNvGLStrokeDashPainter(bitmap, bitmap.getHeight() * 2);
                }
            });
        }
        return strokes;
    }
}
