/*
 * Drives the AR screen through the shared CurrentMapScreen helper in three cases: a camera request
 * that is denied, a session opened from route walking with the camera already granted, and the
 * distance scaling of an AR mark. The first two go through the activity, so the permission result,
 * the settings dialog and the fragment swap run as they do in the app. The third calls applyScale
 * on a local ArItem subclass and needs no screen at all.
 */
package com.sysazo.local.alkoo.simple.ui.ar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DistanceFormatter;
import app.mapcontrol.RouteController;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.mobilevision.ar.ArItem;
import com.sysazo.components.routesearch.search.BicyclePriority;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.currentmap.CurrentMapFragment;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapActivity;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * The AR screen as route walking opens it: the camera permission is asked when missing; a denial
 * leads to the app settings dialog and closes the screen, a grant starts the session on the walked
 * route.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileVisionFragmentTest {

    @Before
    public void setUp() {
        // Runs before every test, ahead of any other CurrentMapScreen call used below.
        CurrentMapScreen.setUp();
    }

    @Test
    public void theCameraPermissionIsAskedAndADenialClosesTheScreen() {
        ActivityController<CurrentMapActivity> screen = CurrentMapScreen.start(true);
        CurrentMapActivity activity = screen.get();
        // Showing the fragment triggers the request read on the next line; nothing is granted
        // here, so Robolectric records the request as the last one instead of answering it.
        CurrentMapScreen.show(activity, MobileVisionFragment.newInstance(BicyclePriority.DISTANCE));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // assertArrayEquals compares length and order, so the request must hold the camera
        // permission and nothing else.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // While the request is pending, the AR fragment stays as the content.
        assertTrue(CurrentMapScreen.content(activity) instanceof MobileVisionFragment);

        // The denial is fed back with the request code and permissions Robolectric recorded, as
        // the system would after the prompt.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The dialog text is read from android.R.id.message, the message view of a platform
        // dialog, and compared with the app's own string.
        assertEquals(activity.getString(R.string.permission_camera_settings_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // back from the permission dialog: the screen closes instead of asking again
        screen.pause().resume();
        // Lets the queued fragment transaction run before the content is checked.
        CurrentMapScreen.idle();
        assertTrue(CurrentMapScreen.content(activity) instanceof CurrentMapFragment);
    }

    @Test
    public void withTheCameraGrantedTheSessionOpensOnTheWalkedRoute() throws Exception {
        CurrentMapActivity activity = CurrentMapScreen.open(true);
        // Granting the camera before the AR button is tapped means no request is made, which the
        // null check below confirms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // a device with the rotation vector sensor that the AR view turns with
        shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        // Route select, then use route, then the AR button: the path a user takes, so the session
        // receives the route that route walking holds.
        CurrentMapScreen.openRouteSelect(activity);
        CurrentMapScreen.tap(activity, R.id.use_route_fab);
        CurrentMapScreen.tap(activity, R.id.route_walking_ar);

        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(CurrentMapScreen.content(activity) instanceof MobileVisionFragment);
        // the session shows the walked route's distance
        int distance = RouteController.fromActivity(activity).getRoute(BicyclePriority.DISTANCE).getRoute()
                .getRouteResult().getRouteSummary().getDistance();
        // The distance view is looked up inside the AR step info bar, so a view with the same id
        // elsewhere on screen cannot satisfy the check.
        TextView shown = activity.findViewById(R.id.mobile_vision_step_info_bar).findViewById(R.id.step_info_bar_distance);
        assertTrue(shown.isShown());
        assertEquals(DistanceFormatter.formatKilometers(distance), shown.getText().toString());
    }

    @Test
    public void aMarkFartherThan300mIsHiddenNotMirrored() {
        // a mark like the session's goal mark: bottom-aligned and scaled with distance
        class Mark extends ArItem {
            Mark() {
                // Only the distance handed to applyScale matters here; scaledAt never uses this
                // location.
                super(RuntimeEnvironment.getApplication(), new NTGeoLocation(0.0, 0.0), Alignment.BOTTOM, true);
            }

            @Override
            protected View createView(LayoutInflater inflater, ViewGroup parent) {
                // No view of its own is needed, because scaledAt creates the ImageView it scales.
                return null;
            }

            View scaledAt(int distance) {
                // A fresh view on every call, so the scale read afterwards comes only from
                // applyScale.
                View view = new ImageView(getContext());
                applyScale(view, distance);
                return view;
            }
        }
        // 600 m is twice the 300 m limit named in the test.
        View view = new Mark().scaledAt(600);
        // Exactly zero, with no tolerance, on both axes: a mirrored mark would carry a negative
        // scale and fail here.
        assertEquals(0f, view.getScaleX(), 0f);
        assertEquals(0f, view.getScaleY(), 0f);
    }
}
