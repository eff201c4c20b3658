/*
 * Chooses the map palette type and the day or night look, and pushes each change to the event
 * relay, palette manager, host and projector. setPaletteSettings records the request. A fixed day
 * or night mode is applied at once, while AUTOMATIC computes day or night from the map center and
 * the current UTC time, then re-checks on a one-minute timer broadcast. initialize must run before
 * any setting is applied, since it fetches the collaborators used there.
 */
package map.view.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.map3.render.manager.palette.NTPaletteManager;

import java.util.Calendar;
import java.util.TimeZone;

import app.map.host.MapLayerHost;
import app.util.GeoUtils;
import map.bridge.MapEventRelay;
import map.bridge.MapProjector;
import map.regulation.RoadRegulation;

/**
 * Applies the palette type and day/night mode to the map.
 */
public class PaletteOverlay extends LayerLifecycle {

    private static final RoadRegulation.MapMode DEFAULT_PALETTE_TYPE = RoadRegulation.MapMode.NORMAL;
    private static final RoadRegulation.DayNightMode DEFAULT_DAY_NIGHT = RoadRegulation.DayNightMode.DAY;

    private NTPaletteManager paletteManager;

    /** Where the device is */
    private MapProjector locationSource;
    /** How we've requested the palette be drawn */
    private RoadRegulation.MapMode paletteType;
    /** How our display code is (was) configured. Save the most recent we've successfully applied. */
    private RoadRegulation.MapMode appliedPaletteType;
    /** How we've requested the day/night be handled */
    private RoadRegulation.DayNightMode dayNightSetting;
    /** How our display code is (was) configured. Save the most recent we've successfully applied. */
    private RoadRegulation.DayNightMode appliedDayNight;

    private boolean timerRegistered = false;

    /**
     * Last day/night result computed in automatic mode; null forces the next computation through.
     */
    private NTLocationUtil.DayNight lastMode = null;

    /** Dispatchee of map-related state changes */
    private MapEventRelay modeController;

    public PaletteOverlay(MapLayerHost host) {
        super(host);
    }

    /**
     * Called both directly and from the timer receiver. An invalid map center or a non-automatic
     * setting returns before lastMode is touched, so the next tick tries again.
     */
    private synchronized void onTimeChanged() {
        NTGeoLocation location = locationSource.getCenter();
        if (!GeoUtils.isValidLocation(location)) {
            return;
        }
        if (dayNightSetting != RoadRegulation.DayNightMode.AUTOMATIC) {
            return;
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        NTLocationUtil.DayNight mode = NTLocationUtil.getMode(location.getLatitude(), location.getLongitude(), calendar);
        if (mode == lastMode) {
            return;
        } else {
            lastMode = mode;
        }

        if (mode == NTLocationUtil.DayNight.NIGHT) {
            applyPalette(paletteType, RoadRegulation.DayNightMode.NIGHT);
        } else {
            applyPalette(paletteType, RoadRegulation.DayNightMode.DAY);
        }
    }

    /**
     * Skips when the pair equals what was last applied, so repeated timer ticks or identical
     * requests cause no broadcasts. Otherwise it records the pair first, then notifies in order:
     * relay, palette manager, a host intent carrying both values as extras, then projector.
     */
    private void applyPalette(RoadRegulation.MapMode paletteType, RoadRegulation.DayNightMode dayNightMode) {
        if (appliedPaletteType == paletteType && appliedDayNight == dayNightMode) {
            return;
        }
        appliedPaletteType = paletteType;
        appliedDayNight = dayNightMode;
        modeController.relayStateChange(paletteType, dayNightMode);
        paletteManager.setPaletteTypeMode(paletteType, dayNightMode);
        Intent intent = new Intent("com.sysazo.components.map3.render.handler.ACTION_CHANGE_PALETTE_TYPE_MODE");
        intent.putExtra("key_palette_type", paletteType);
        intent.putExtra("key_day_night_mode", dayNightMode);
        host.dispatchEvent(OverlayType.PALETTE, intent);
        locationSource.notifyEvent(paletteType, dayNightMode);
    }

    private BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onTimeChanged();
        }
    };

    /**
     * Unregisters first so switching to automatic repeatedly keeps a single registration.
     */
    private void registerTimer() {
        unregisterTimer();
        IntentFilter timerFilter = new IntentFilter("com.sysazo.components.map3.internal.ACTION_UPDATE_TIMER_INTERVAL_1_MIN");
        host.registerReceiver(timerReceiver, timerFilter);
        timerRegistered = true;
    }

    private void unregisterTimer() {
        if (timerRegistered) {
            host.unregisterReceiver(timerReceiver);
            timerRegistered = false;
        }
    }

    @Override
    public void initialize() {
        paletteManager = host.getPaletteManager();
        locationSource = host.getConfig().getProjector();
        modeController = host.getConfig().getEventRelay();
    }

    @Override
    public void onDestroy() {
        unregisterTimer();
        super.onDestroy();
    }

    /**
     * Reports the applied mode, which is only ever DAY or NIGHT because automatic mode is resolved
     * before anything is applied; DAY is returned before any apply.
     */
    public RoadRegulation.DayNightMode getDayNightMode() {
        if (appliedDayNight == null) {
            return DEFAULT_DAY_NIGHT;
        } else {
            return appliedDayNight;
        }
    }

    /**
     * Unlike getDayNightMode, this returns the requested type, or NORMAL if none was set.
     */
    public RoadRegulation.MapMode getPaletteType() {
        if (paletteType == null) {
            return DEFAULT_PALETTE_TYPE;
        } else {
            return paletteType;
        }
    }

    public synchronized void setPaletteSettings(RoadRegulation.MapMode paletteType, RoadRegulation.DayNightMode dayNightMode) {
        // Null arguments are ignored, as is a pair equal to the current request.
        if (paletteType == null || dayNightMode == null) {
            return;
        }
        if (this.paletteType != paletteType || dayNightSetting != dayNightMode) {
            this.paletteType = paletteType;
            this.dayNightSetting = dayNightMode;

            if (dayNightSetting == RoadRegulation.DayNightMode.AUTOMATIC) {
                // Clearing lastMode lets the immediate check below apply its result, and the timer
                // then keeps it current; a fixed mode stops the timer so later ticks cannot
                // overwrite it.
                lastMode = null;
                onTimeChanged();
                registerTimer();
            } else {
                unregisterTimer();
                applyPalette(this.paletteType, this.dayNightSetting);
            }
        }
    }
}
