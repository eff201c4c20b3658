package app.map.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.map.config.MapAccessFactory;
import app.render.gl.MapView;
import map.camera.MapCameraController;
import map.layer2.PositionInfo;
import map.regulation.RoadRegulation.FollowMode;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.NTMapOptions;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapActivity;
import com.sysazo.local.alkoo.simple.ui.map.fragment.MapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.TestApp;

/**
 * The map screen's MapFragment2 builds the whole chain (options and access, the scene with its
 * layers and managers, the controller); a camera move through the controller, and a pinch and a
 * fling on the map view, reach the controller's listeners; the screen then pauses, stops and
 * closes. The renderer's natives are no-ops here, so the camera reports default values: the test
 * counts the reports, not their values.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentChainTest {

    private final List<PositionInfo> cameraReports = new ArrayList<>();
    private final List<FollowMode> modes = new ArrayList<>();
    private MapView mapView;
    private long time;

    @Before
    public void setUp() {
        TestApp.start(RuntimeEnvironment.getApplication());
    }

    /** A zoom table with a level outside 4 to 21 is refused, and the camera keeps its range. */
    @Test
    public void aRefusedZoomTableLeavesTheZoomRange() {
        MapCameraController camera = new MapCameraController(RuntimeEnvironment.getApplication(),
                new NTMapOptions(MapAccessFactory.createMapAccess(RuntimeEnvironment.getApplication(), null)));
        try {
            camera.setZoomTable(new float[]{5f, 25f});
            fail();
        } catch (RuntimeException refused) {
            // the table is refused
        }
        assertEquals(4f, camera.getMinZoomLevel(), 0f);
        assertEquals(21f, camera.getMaxZoomLevel(), 0f);
    }

    @Test
    public void cameraMovePinchAndFlingReachTheListeners() throws InterruptedException {
        ActivityController<CurrentMapActivity> screen = Robolectric.buildActivity(CurrentMapActivity.class,
                CurrentMapActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        MapFragment fragment = (MapFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        assertNotNull(fragment.getMapHostContext());
        MapViewController controller = fragment.getMapController();
        assertNotNull(controller);
        // the app's map parts sit over the map view
        View map = fragment.getView();
        assertNotNull(map.findViewById(R.id.base_parts_layout));
        mapView = (MapView) ((ViewGroup) map).getChildAt(0);
        // the GL view's frame timer asks for its first frame at resume; with nothing drawn here it
        // asks for no other, so from then on the test's frames are the only ones
        Thread.sleep(200);
        frame();

        controller.setMapTouchListener(new MapTouchListener() {
            @Override
            public void onLocation(PositionInfo info) {
                cameraReports.add(info);
            }
        });
        controller.setMapModeListener(new MapModeListener() {
            @Override
            public void onModeChanged(FollowMode followMode) {
                modes.add(followMode);
            }
        });

        // a move through the controller ends following; the next frame reports the camera
        controller.setFollowMode(FollowMode.FOLLOW, false);
        controller.moveToGeoLocation(new NTGeoLocation(35.6812, 139.7671), false);
        assertEquals(1, frame());
        assertEquals(Arrays.asList(FollowMode.FOLLOW, FollowMode.NONE), modes);
        // nothing moves, nothing is reported
        assertEquals(0, frame());

        // two fingers spread apart: a zoom, reported on the next frame
        int cx = map.getWidth() / 2;
        int cy = map.getHeight() / 2;
        time = SystemClock.uptimeMillis();
        long down = time;
        touch(map, down, MotionEvent.ACTION_DOWN, cx - 60, cy);
        touch(map, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 60, cy, cx + 60, cy);
        assertEquals(0, frame());
        touch(map, down, MotionEvent.ACTION_MOVE, cx - 100, cy, cx + 100, cy);
        touch(map, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 100, cy, cx + 100, cy);
        touch(map, down, MotionEvent.ACTION_UP, cx - 100, cy);
        assertEquals(1, frame());

        // a quick swipe up while following: following ends, the map pans, and after the finger
        // is up the fling glides on frame by frame until it has run down
        controller.setFollowMode(FollowMode.FOLLOW, false);
        down = time;
        touch(map, down, MotionEvent.ACTION_DOWN, cx, cy + 100);
        touch(map, down, MotionEvent.ACTION_MOVE, cx, cy + 50);
        touch(map, down, MotionEvent.ACTION_MOVE, cx, cy);
        touch(map, down, MotionEvent.ACTION_UP, cx, cy - 50);
        assertEquals(1, frame());
        assertEquals(Arrays.asList(FollowMode.FOLLOW, FollowMode.NONE, FollowMode.FOLLOW, FollowMode.NONE), modes);
        int glide = 0;
        while (frame() == 1) {
            glide++;
            assertTrue("the fling does not run down", glide < 200);
        }
        assertTrue(glide > 1);

        screen.pause().stop().destroy();
    }

    /**
     * One frame as the GL view's frame timer asks for it; that timer waits for each frame to be
     * drawn, and GLSurfaceView draws none here, so the test gives the frames after the first.
     * Moves the clock on by 50 ms first, returns the camera reports the frame brought.
     */
    private int frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        time += 50;
        int before = cameraReports.size();
        MapController map = mapView.getMapController();
        map.lockMap();
        map.drawFrame(System.currentTimeMillis());
        map.unlockMap();
        shadowOf(Looper.getMainLooper()).idle();
        return cameraReports.size() - before;
    }

    private void touch(View view, long downTime, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent event = MotionEvent.obtain(downTime, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        time += 10;
    }
}
