/*
 * Exercises the map settings dialogs on a CurrentMapActivity built through Robolectric. Each test
 * writes preferences first, opens the map, and then taps a parts button with tapForDialog, which
 * idles the main looper and fetches the MapDialogFragment's dialog by its tag. Results are read
 * back both from MapPreferences and from the map's own views, so each test checks that a setting
 * was stored and also applied. The walk-range test grants location permissions and registers
 * accelerometer and magnetometer sensors before opening the map, because awaitFix must feed them
 * to reach the GPS fix the walk range needs.
 */
package com.sysazo.map.dialog.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.common.PreferenceUtils;
import app.map.nav.MapHostContext;
import app.map.nav.TextScale;
import app.map.prefs.MapPreferences;

import butterknife.internal.ButterKnifeClicks;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapActivity;
import com.sysazo.local.alkoo.simple.ui.map.fragment.MapFragment;
import com.sysazo.local.alkoo.simple.ui.settings.PersonalPreferences;
import com.sysazo.local.alkoo.simple.ui.widget.AlkooNumberPicker;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The map settings dialogs, opened from the map's parts buttons: the config dialog shows and
 * stores font size, zoom buttons, scroll cursor and buildings; the walk-range dialog turns a step
 * count into the radius of the walk range drawn around the current position.
 */
@RunWith(RobolectricTestRunner.class)
public class MapSettingsDialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void enableClicks() {
        // Runs before every test so that the parts buttons' ButterKnife listeners react to
        // performClick.
        ButterKnifeClicks.enable();
    }

    private CurrentMapActivity openMap() {
        CurrentMapActivity activity = Robolectric.buildActivity(CurrentMapActivity.class,
                CurrentMapActivity.createIntent(app)).setup().get();
        // Lets work posted during setup run before the caller looks up views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static AlertDialog tapForDialog(CurrentMapActivity activity, int buttonId, String tag) {
        activity.findViewById(buttonId).performClick();
        // The dialog fragment is shown asynchronously, so the looper runs before the tag lookup. A
        // wrong tag gives null and a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is the platform android.app.AlertDialog, not the support one.
        return (AlertDialog) ((MapDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void configDialogShowsStoresAndAppliesTheSettings() {
        MapPreferences preferences = MapPreferences.getInstance(app);
        preferences.setFontSize(TextScale.SMALL.key);
        preferences.setZoomControllerVisible(true);
        preferences.setScrollCursorVisible(true);
        preferences.setBuildingVisible(false);
        // The map is opened only after the preferences are written, so both the map and the dialog
        // start from them.
        CurrentMapActivity activity = openMap();
        // Visible because the stored zoom flag is true.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_zoom).getVisibility());

        AlertDialog dialog = tapForDialog(activity, R.id.map_config, "MAP_CONFIG");
        // Font sizes are listed large, medium, small.
        Spinner fontSize = dialog.findViewById(R.id.map_config_font_size_spinner);
        // With that order, SMALL sits at index 2.
        assertEquals(2, fontSize.getSelectedItemPosition());
        SwitchCompat zoomButtons = dialog.findViewById(R.id.map_config_zoombutton_switch);
        SwitchCompat cursor = dialog.findViewById(R.id.map_config_cursor_switch);
        SwitchCompat buildings = dialog.findViewById(R.id.map_config_building_switch);
        assertTrue(zoomButtons.isChecked());
        assertTrue(cursor.isChecked());
        assertFalse(buildings.isChecked());

        // Index 0 selects LARGE. Each switch click flips its value: zoom and cursor go from on to
        // off, and buildings from off to on.
        fontSize.setSelection(0);
        zoomButtons.performClick();
        cursor.performClick();
        buildings.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The stored values and the map's views are checked only after the positive button and an
        // idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(TextScale.LARGE.key, preferences.getFontSize());
        assertFalse(preferences.isZoomControllerVisible());
        assertFalse(preferences.isScrollCursorVisible());
        assertTrue(preferences.isBuildingVisible());
        // Turning the zoom buttons off hides the control with GONE, not INVISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.map_zoom).getVisibility());
    }

    @Test
    public void unknownFontSizeOpensTheMapAndShowsMedium() {
        // The key is not one of TextScale's, and opening the map and the dialog must still work.
        MapPreferences.getInstance(app).setFontSize("x_large");
        AlertDialog dialog = tapForDialog(openMap(), R.id.map_config, "MAP_CONFIG");
        Spinner fontSize = dialog.findViewById(R.id.map_config_font_size_spinner);
        // An unrecognised key falls back to index 1, which is medium.
        assertEquals(1, fontSize.getSelectedItemPosition());
    }

    @Test
    public void walkRangeDialogTurnsStepsIntoARadius() throws Exception {
        // 80 cm a step; the walk range starts at the target of 10,000 steps.
        new PersonalPreferences(app).setStride(80f);
        new PersonalPreferences(app).setTargetStep(10000);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The sensors are added to the shadow SensorManager before the map opens, so they are
        // present when the map registers its listeners.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        CurrentMapActivity activity = openMap();
        awaitFix(activity, sensors, accelerometer, magnetometer);

        AlertDialog layers = tapForDialog(activity, R.id.map_settings, "MAP_LAYERS");
        // Each layer shows a picture to tap.
        for (int layer : new int[]{R.id.map_layer_normal, R.id.map_layer_elevation, R.id.map_layer_rainfall, R.id.map_layer_walk_range}) {
            assertTrue(layers.findViewById(layer).isShown());
            assertNotNull(((ImageView) layers.findViewById(layer)).getDrawable());
        }
        // Choosing the walk-range layer shows the range panel on the map.
        layers.findViewById(R.id.map_layer_walk_range).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_walk_range_content_layout).getVisibility());
        // With an 80 cm stride and 10,000 steps, 10,000 × 0.8 m = 8,000 m, shown as "8.0km". At 80
        // m a minute that is 8,000 / 80 = 100, shown as "100 min".
        assertWalkRange(activity, "10,000", "8.0km", "100 min");

        // The range in use is stored for the dialog, which shows it in thousands of steps.
        AlertDialog dialog = tapForDialog(activity, R.id.walk_range_change_step_range, "CHANGE_WALK_RANGE");
        // Read from the named preference file under pref_key_def_step. The default of 0 would fail
        // the check if nothing had been written.
        assertEquals(10000, PreferenceUtils.getInt(app, "pref_name_change_walk_range", "pref_key_def_step", 0));
        AlkooNumberPicker picker = dialog.findViewById(R.id.walk_range_change_step_number_picker);
        // The picker counts thousands: 10,000 steps shows 10, and setting 100 asks for 100,000
        // steps.
        assertEquals(10, picker.getValue());
        picker.setValue(100);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 100,000 steps of 80 cm: an 80 km radius, 1000 minutes at 80 m a minute; on one line.
        assertWalkRange(activity, "100,000", "80.0km", "1000 min");
        // The six-digit count with its comma must fit on one line without wrapping.
        assertEquals(1, ((TextView) activity.findViewById(R.id.walk_range_step_count)).getLineCount());
    }

    private static void assertWalkRange(CurrentMapActivity activity, String steps, String radius, String time) {
        // The strings are compared exactly, so spacing and grouping matter: "8.0km" has no space,
        // while "100 min" has one.
        assertEquals(steps, ((TextView) activity.findViewById(R.id.walk_range_step_count)).getText().toString());
        assertEquals(radius, ((TextView) activity.findViewById(R.id.walk_range_distance)).getText().toString());
        assertEquals(time, ((TextView) activity.findViewById(R.id.walk_range_time)).getText().toString());
    }

    /**
     * The walk range needs a GPS fix: a GPS location, then the compass poll (every 500 ms, once
     * the orientation thread has read the sensors) tells the location layer.
     */
    private static void awaitFix(CurrentMapActivity activity, SensorManager sensors, Sensor accelerometer,
                                 Sensor magnetometer) throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.6812);
        location.setLongitude(139.7671);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        // simulateLocation delivers the location to listeners registered with the shadow
        // LocationManager. It is stamped with the current time and comes from the GPS provider,
        // which the walk range needs.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        // The marker controller's following state is the signal that the location layer has the
        // fix.
        MapHostContext host = ((MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMapHostContext();
        // A deadline 10 seconds away; once it passes, the assert fails the test with "no GPS fix".
        long end = System.currentTimeMillis() + 10000;
        while (!host.getMarkerController().isFollowing()) {
            assertTrue("no GPS fix", System.currentTimeMillis() < end);
            // Fresh readings with current timestamps are sent on every pass, so the orientation
            // thread always has recent values from both sensors.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0f, 0f, 9.8f}).setTimestamp(System.nanoTime()).build());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                    .setValues(new float[]{0f, 30f, -40f}).setTimestamp(System.nanoTime()).build());
            // The sleep gives the orientation thread real time to run. idleFor then advances the
            // main looper's clock by 500 ms, so one compass poll falls due on each pass.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }
}
