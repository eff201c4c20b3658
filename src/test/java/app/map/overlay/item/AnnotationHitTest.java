/*
 * Drives an IconAnnotation through setup, drawing and touch events to check when and where it
 * reports taps. setUp puts a 40 by 20 px icon into a marker that carries the annotation data,
 * wraps that marker with a mesh key, and gives it a TextureQuad style on a GL proxy that answers
 * every call with zero, false or null. Each test sets a listener and an alignment, draws once to
 * fix the hit area, then passes TOUCH_DOWN, TOUCH_UP or CLEAR events to hitTest.
 */
package app.map.overlay.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.INTMapAnnotationData;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.NTMapAnnotationMark;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import app.map.pool.TextureQuad;
import indoor.geometry.Vec2;
import map.layer2.MeshKey;
import map.regulation.RoadRegulation;
import map.state.TouchEvent;
import overlay.marker2.IconMarker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A map annotation takes touches only once it has a click listener and has been drawn at a
 * position; its hit area is its image placed around that position by its anchor, and a tap
 * (down then up inside) reports its mesh key and annotation data.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnotationHitTest {

    /**
     * The key and the data are kept as fields so the listener's arguments can be checked by
     * identity.
     */
    private final MeshKey key = new MeshKey("533945", 2);
    private final INTMapAnnotationData data = new NTMapAnnotationMark();
    /**
     * Receives the mesh key and then the data, in that order, for each click.
     */
    private final List<Object> clicked = new ArrayList<>();
    private GL11 gl;
    private IconAnnotation annotation;

    @Before
    public void setUp() {
        gl = noOpGl();
        // A 40 x 20 px icon.
        Bitmap icon = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        IconMarker marker = new IconMarker.IconMarkerBuilder().setIcon(icon).setAnnotationData(data).build();
        annotation = new IconAnnotation(RuntimeEnvironment.application, key, "icon", marker);
        // The style is built on the no-op GL, so its texture upload needs no real GL context.
        annotation.setStyle(new TextureQuad(gl, icon));
    }

    @Test
    public void touchableOnlyWithListenerAndOnceDrawn() {
        // This call is given an alignment; the hit-area checks below show that it decides how the
        // image is placed around the position.
        annotation.setOnClickListener(RoadRegulation.Alignment.CENTER);
        annotation.setPosition(new Vec2(100f, 100f));
        // With an alignment and a position but no click listener, a touch on the position is
        // refused.
        assertFalse(annotation.hitTest(down(100f, 100f)));

        annotation.setClickListener(new ClickableAnnotation.ClickListener() {
            @Override
            public void onAnnotationClick(MeshKey meshKey, INTMapAnnotationData annotationData) {
                clicked.add(meshKey);
                clicked.add(annotationData);
            }
        });
        // Not drawn yet: no hit area.
        assertFalse(annotation.hitTest(down(100f, 100f)));

        // Drawing fixes the hit area; null render data is enough for that here.
        annotation.drawIfNeeded(gl, null);
        // Centred on 100,100, the 40 by 20 image spans 80..120 by 90..110, so 115,105 is inside.
        assertTrue(annotation.hitTest(down(115f, 105f)));
        assertTrue(annotation.hitTest(new TouchEvent(new Vec2(115f, 105f), TouchEvent.TouchAction.TOUCH_UP)));
        // Two entries mean exactly one click, so the down alone reported nothing; the click comes
        // only with the matching up.
        assertEquals(2, clicked.size());
        assertSame(key, clicked.get(0));
        assertSame(data, clicked.get(1));
    }

    @Test
    public void hitAreaFollowsTheAnchor() {
        annotation.setClickListener(null);
        annotation.setPosition(new Vec2(100f, 100f));

        // Centred: 80..120 x 90..110.
        annotation.setOnClickListener(RoadRegulation.Alignment.CENTER);
        annotation.drawIfNeeded(gl, null);
        assertTrue(annotation.hitTest(down(85f, 95f)));
        // The CLEAR event ends the touch that the previous down began, before the next case is
        // tried.
        annotation.hitTest(cancel(85f, 95f));
        // 125 lies past the right edge at 120, so this touch misses.
        assertFalse(annotation.hitTest(down(125f, 105f)));

        // Top left at the position: 100..140 x 100..120.
        annotation.setOnClickListener(RoadRegulation.Alignment.TOP_LEFT);
        // Drawing again after the alignment changes moves the hit area. With the image's top left
        // on the position, 85,95 is now outside and 125,105 is inside.
        annotation.drawIfNeeded(gl, null);
        assertFalse(annotation.hitTest(down(85f, 95f)));
        assertTrue(annotation.hitTest(down(125f, 105f)));
    }

    private static TouchEvent down(float x, float y) {
        return new TouchEvent(new Vec2(x, y), TouchEvent.TouchAction.TOUCH_DOWN);
    }

    private static TouchEvent cancel(float x, float y) {
        return new TouchEvent(new Vec2(x, y), TouchEvent.TouchAction.CLEAR);
    }

    /** A GL that does nothing; texture uploads and draws only need calls to succeed. */
    private static GL11 noOpGl() {
        // A dynamic proxy implements every GL11 method at once. Returning null is accepted for
        // void methods and object types, but a method with a primitive return type needs a boxed
        // value of that type, or unboxing null would throw.
        return (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL11.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Class<?> type = method.getReturnType();
                        if (type == boolean.class) {
                            return false;
                        }
                        if (type == int.class) {
                            return 0;
                        }
                        if (type == float.class) {
                            return 0f;
                        }
                        return null;
                    }
                });
    }
}
