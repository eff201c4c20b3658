/*
 * Shared static helpers for the map tests. Call setUp first, then open or start, which store the
 * introduction flag and grant location before building CurrentMapActivity. Call feedFix before
 * anything that needs a position; openRouteSelect builds on feedFix. Because the map's work is
 * spread over the main looper, the orientation thread and server io threads, every helper ends by
 * running the main looper: idle runs one second of it, and await runs it in steps until a
 * condition holds or about 200 rounds pass.
 */
package com.sysazo.local.alkoo.simple.ui.map.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.common.PreferenceUtils;
import app.mapcontrol.MapControl;
import app.nav.settings.PreferenceKey;
import app.orientation.SensorManager2;

import butterknife.internal.ButterKnifeClicks;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.currentmap.RouteSelectMapFragment;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.TestApp;

/**
 * The map screen for the map, spot, route and AR tests: CurrentMapActivity started by its intent
 * with the location permission granted, the device's position fed as the map takes it (a GPS fix
 * and the compass sensors), route select opened from there, and the main looper run until what a
 * test waits for holds.
 */
public final class CurrentMapScreen {

    /** The goal of openRouteSelect. */
    public static final NTGeoLocation ROUTE_GOAL = new NTGeoLocation(35.6736, 139.7563);

    /**
     * No instances; every member is static.
     */
    private CurrentMapScreen() {
    }

    /** Realm, the cookie provider, the replacement server and ButterKnife's clicks. */
    public static void setUp() {
        TestApp.start(RuntimeEnvironment.getApplication());
        ButterKnifeClicks.enable();
    }

    /**
     * Starts the map screen; introductionSeen false leaves the route select introduction to
     * show as on the first visit.
     */
    public static CurrentMapActivity open(boolean introductionSeen) {
        return start(introductionSeen).get();
    }

    /** As open, for a test that drives the screen's lifecycle. */
    public static ActivityController<CurrentMapActivity> start(boolean introductionSeen) {
        Application app = RuntimeEnvironment.getApplication();
        // The flag must be stored before the activity is built, because it is written first and
        // read later.
        PreferenceUtils.putDefaultBoolean(app, PreferenceKey.IS_SHOWED_ROUTE_SELECT_INTRODUCTION_DIALOG, introductionSeen);
        // Granted before setup, so the screen finds location allowed on creation and does not ask.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<CurrentMapActivity> controller = Robolectric.buildActivity(CurrentMapActivity.class,
                CurrentMapActivity.createIntent(app)).setup();
        // Lets the startup work the screen posted to the main looper run before the caller uses
        // it.
        idle();
        return controller;
    }

    /**
     * A GPS fix at (lat, lon) in degrees, then compass readings; the map takes the fix with the
     * next heading, which the orientation thread works out from the readings.
     */
    public static void feedFix(final CurrentMapActivity activity, double lat, double lon) throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // A 5 m accuracy and the current time mark the fix as precise and recent.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the listeners registered with the shadowed
        // LocationManager.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // The readings go straight to SensorManager2's listener method, not through the system
        // sensor service.
        SensorManager2 sensors = SensorManager2.getInstance(activity);
        // Gravity only on z means the device lies flat; the field that follows has no x part.
        sensors.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.8f));
        sensors.onSensorChanged(event(Sensor.TYPE_MAGNETIC_FIELD, 0, 30, -40));
        // Waits until MapControl has taken the fix, since the GPS fix is used only together with
        // the next heading.
        await(() -> MapControl.fromActivity(activity).getValidLocation() != null);
    }

    private static SensorEvent event(int type, float... values) {
        // A shadow sensor of the given type with the values and the current nanosecond timestamp.
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type))
                .setValues(values).setTimestamp(System.nanoTime()).build();
    }

    /** Opens route select from a fix at (35.6812, 139.7671) to ROUTE_GOAL and waits for its pages. */
    public static ViewPager openRouteSelect(CurrentMapActivity activity) throws Exception {
        feedFix(activity, 35.6812, 139.7671);
        // The start is the location the map took from the fix, not the raw coordinates.
        NTGeoLocation start = MapControl.fromActivity(activity).getValidLocation();
        FragmentUtils.replaceWithBackStack(activity.getSupportFragmentManager(),
                RouteSelectMapFragment.newInstance(start, ROUTE_GOAL), R.id.content);
        // Commits the replacement now, so the pager exists for findViewById.
        activity.getSupportFragmentManager().executePendingTransactions();
        final ViewPager pager = activity.findViewById(R.id.fragment_route_search_result_pager);
        // Waits until the adapter has pages and the pager has laid out children; the route search
        // answer arrives from the server.
        await(() -> pager.getAdapter().getCount() > 0 && pager.getChildCount() > 0);
        return pager;
    }

    /** Taps the view of the id, which must be shown, and runs the main looper. */
    public static void tap(CurrentMapActivity activity, int id) {
        View view = activity.findViewById(id);
        // Fails on a hidden view instead of clicking one a user could not reach.
        assertTrue(view.isShown());
        view.performClick();
        idle();
    }

    /** The fragment in the map screen's content area. */
    public static Fragment content(CurrentMapActivity activity) {
        // Whatever fragment currently holds R.id.content, such as route select after
        // openRouteSelect.
        return FragmentUtils.findFragment(activity.getSupportFragmentManager(), R.id.content);
    }

    /** Opens a screen in the content area the way the app's screens open one another. */
    public static void show(CurrentMapActivity activity, Fragment fragment) {
        FragmentUtils.replaceWithBackStack(activity.getSupportFragmentManager(), fragment, R.id.content);
        // The looper is run so the transaction and the new fragment's startup work take effect.
        idle();
    }

    /** Runs the main looper for a second of its time. */
    public static void idle() {
        // Ten steps of 100 ms add up to one second of looper time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper until the condition holds (server answers arrive on io threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 100 ms looper time plus a real 50 ms sleep, which lets io threads
        // progress, about ten seconds in all.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition is checked only after a round of looper time, so even a condition
            // already true runs the looper once.
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // The condition never held within the 200 rounds.
        throw new AssertionError("timed out");
    }
}
