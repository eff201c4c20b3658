/*
 * Builds, in insertion order, the three route styles for the AR route layer: a wide dark-green
 * outline stroke, a narrower lighter-green inner stroke, and a path-shape item drawn in
 * semi-transparent white. Every size is multiplied by 2 and by the screen scale, which is read
 * once in the constructor. All three items share one CornerPathEffect with a radius of 10, and
 * every colour ignores the toll type.
 */
package com.sysazo.local.alkoo.simple.ui.ar;

import android.graphics.CornerPathEffect;
import android.graphics.Path;
import android.support.annotation.NonNull;

import app.util.common.ScreenConfig;

import com.sysazo.components.mobilevision.ar.ArRouteLayer;
import com.sysazo.components.mobilevision.ar.TollType;

import java.util.ArrayList;

public class ArStyleList extends ArrayList<ArRouteLayer.RouteStyle> {

    public ArStyleList() {
        final float scale = ScreenConfig.getScale();

        // The shape is built once, and getPath returns this same Path instance on each call.
        final Path shape = buildShapePath(scale);
        final CornerPathEffect pathEffect = new CornerPathEffect(10f);

        // 外枠
        add(new ArRouteLayer.RouteStyle() {
            @Override
            public float getStrokeWidth() {
                // With scale 1.5 this gives 160 × 2 × 1.5 = 480. The inner stroke at 100 × 2 × 1.5
                // = 300 leaves a 90-wide outline band on each side.
                return 160f * 2f * scale;
            }

            @Override
            public CornerPathEffect getPathEffect() {
                return pathEffect;
            }

            @Override
            public int getColor(@NonNull TollType tollType) {
                return 0xff007D3E;
            }
        });

        // 内部
        add(new ArRouteLayer.RouteStyle() {
            @Override
            public float getStrokeWidth() {
                return 100f * 2f * scale;
            }

            @Override
            public CornerPathEffect getPathEffect() {
                return pathEffect;
            }

            @Override
            public int getColor(@NonNull TollType tollType) {
                return 0xff00B058;
            }
        });

        // 経路のシェイプ
        add(new ArRouteLayer.RoutePathItem() {
            @Override
            public float getPathWidth() {
                return 250f * 2f * scale;
            }

            @Override
            public CornerPathEffect getPathEffect() {
                return pathEffect;
            }

            @Override
            public Path getPath() {
                return shape;
            }

            @Override
            public float getStrokeWidth() {
                return 100f * 2f * scale;
            }

            @Override
            public int getColor(@NonNull TollType tollType) {
                return 0xBCFFFFFF;
            }
        });
    }

    /**
     * Traces a chevron from (150s, 0) through (0, -160s), (100s, -160s), (250s, 0), (100s, 160s)
     * to (0, 160s), where s is the scale. It spans x from 0 to 250s and y from -160s to 160s.
     * close() is never called, so the path stays open.
     */
    private Path buildShapePath(final float scale) {
        Path shape = new Path();
        shape.moveTo(75f * 2f * scale, 0);
        shape.lineTo(0, -80f * 2f * scale);
        shape.lineTo(50f * 2f * scale, -80f * 2f * scale);
        shape.lineTo(125f * 2f * scale, 0);
        shape.lineTo(50f * 2f * scale, 80f * 2f * scale);
        shape.lineTo(0, 80f * 2f * scale);
        return shape;
    }

}
