/*
 * Builds dialog fragments for map error and setting types and shows them over the map fragment.
 * showDialog chains createDialog, which maps each type to a fragment factory, into
 * showDialogFragment, which makes the map fragment the dialog's target and shows it through that
 * fragment's manager. Types without a case get null from createDialog, and showDialog passes that
 * null on, so only the seven listed types can go through it.
 */
package app.map.overlay3;

import android.support.v4.app.FragmentManager;

import app.map.nav.MapHostContext;
import app.map.nav.error.MapErrorType;

import com.sysazo.map.dialog.fragment.ChangeLayerDialogFragment;
import com.sysazo.map.dialog.fragment.ChangeLayerDialogFragment.LayerDataError;
import com.sysazo.map.dialog.fragment.LocationSettingsDialogFragment;
import com.sysazo.map.dialog.fragment.MapConfigDialogFragment;
import com.sysazo.map.dialog.fragment.MapDialogFragment;
import com.sysazo.map.dialog.fragment.MapLayersDialogFragment;
import com.sysazo.map.dialog.fragment.WalkRangeDialogFragment;
import com.sysazo.map.dialog.fragment.WeatherMemberDialogFragment;

/**
 * 種々のダイアログフラグメントを組み立て、マップフラグメントから表示できるようにします。<br>
 */
public class MapDialogController extends MapComponent {

    public MapDialogController(MapHostContext hoster) {
        super(hoster);
    }

    @Override
    public void onCreate() {
    }

    public MapDialogFragment showDialog(final MapErrorType errorType) {
        final MapDialogFragment dialog = createDialog(errorType);
        return showDialogFragment(dialog, errorType);
    }

    public MapDialogFragment showDialogFragment(MapDialogFragment dialog, MapErrorType errorType) {
        final FragmentManager support = host.getMapFragment().getFragmentManager();
        // The request code is the type's ordinal, so the map fragment can tell which dialog
        // answered; reordering the MapErrorType constants changes these codes.
        dialog.setTargetFragment(host.getMapFragment(),  errorType.ordinal());
        // The tag is the type's string form, so each error type shows under its own tag.
        dialog.show(support, errorType.toString());
        return dialog;
    }

    public MapDialogFragment createDialog(MapErrorType errorType) {
        switch (errorType) {
            case MAP_CONFIG:
                return MapConfigDialogFragment.newInstance();
            case MAP_LAYERS:
                return MapLayersDialogFragment.newInstance();
            case GPS_INVALIDITY:
                return LocationSettingsDialogFragment.newInstance();
            // Elevation and weather failures share ChangeLayerDialogFragment and differ only in
            // the LayerDataError they pass.
            case ELEVATION_FAILED:
                return ChangeLayerDialogFragment.newInstance(LayerDataError.ELEVATION);
            case WEATHER_MEMBER_INDUCTION:
                return WeatherMemberDialogFragment.newInstance();
            case WEATHER_FAILED:
                return ChangeLayerDialogFragment.newInstance(LayerDataError.RAINFALL);
            case CHANGE_WALK_RANGE:
                return WalkRangeDialogFragment.newInstance();
            default:
                break;
        }
        return null;
    }

}
