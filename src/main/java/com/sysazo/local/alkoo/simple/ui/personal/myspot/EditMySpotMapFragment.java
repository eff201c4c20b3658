/*
 * Footer screen for placing a home or office spot on the map: the user pans the map, then
 * registers the center point, deletes the stored spot or cancels. Register and delete open
 * EditSpotDialog or DeleteSpotDialog, and those dialogs call back into onActivityResult. A
 * RESULT_OK from either dialog, or a cancel tap, tells the host activity through FooterListener
 * that the flow is done. The spot type comes from the arguments on first creation and from saved
 * state after that. The map center is saved across recreation, so the view reopens where the user
 * left it.
 */
package com.sysazo.local.alkoo.simple.ui.personal.myspot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.LocationUtil;
import app.mapcontrol.MapControl;
import app.map.overlay3.MapPartsController;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.route.model.GeoPoint;
import com.sysazo.local.alkoo.simple.ui.widget.SingleDialogFragment;

public class EditMySpotMapFragment extends Fragment {

    private static final String BUNDLE_KEY_SPOT_TYPE = "bundle_key_spot_type";
    private static final String BUNDLE_CENTER_LOCATION = "BUNDLE_CENTER_LOCATION";
    /**
     * The request codes let onActivityResult recognise which dialog answered; both are handled the
     * same way.
     */
    private static final int REQUEST_CODE_EDIT_SPOT_DIALOG = 100;
    private static final int REQUEST_CODE_DELETE_SPOT_DIALOG = 200;

    @BindView(R.id.edit_my_spot_map_register)
    Button mRegisterBtn;
    @BindView(R.id.edit_my_spot_map_delete)
    View mDeleteBtn;
    @BindView(R.id.edit_my_spot_map_message)
    TextView mMessageView;
    @BindView(R.id.edit_my_spot_map_icon)
    ImageView mIcon;

    private Unbinder unbinder;

    private SpotType spotType;

    /**
     * Set only while attached, and only when the host activity implements FooterListener;
     * otherwise it is null, so every use checks it first.
     */
    private FooterListener listener;

    public interface FooterListener {
        void onFinished();
    }

    /**
     * spotType is read back in onCreate, which runs before onCreateView and onActivityCreated, and
     * both of those dereference it.
     */
    public static EditMySpotMapFragment newInstance(SpotType spotType) {
        final EditMySpotMapFragment fragment = new EditMySpotMapFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_SPOT_TYPE, spotType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_edit_my_spot_map, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A stored location means the spot exists, so the register button keeps the plain label
        // and delete is offered; with no location, the button reads as registering here and delete
        // is hidden.
        final NTGeoLocation location = MySpotPrefs.getLocation(getContext(), spotType);
        if (location != null) {
            mRegisterBtn.setText(R.string.register);
            mDeleteBtn.setVisibility(View.VISIBLE); // 削除を表示
        } else {
            mRegisterBtn.setText(R.string.settings_user_information_home_register_here);
            mDeleteBtn.setVisibility(View.GONE); // 削除を非表示
        }
        mMessageView.setText(getString(R.string.register_my_spot_message, getString(spotType.nameRes)));
        mIcon.setImageResource(spotType.pinRes);

        NTGeoLocation fromSavedState = null;
        if (savedInstanceState != null) {
            // The saved center is a GeoPoint written by onSaveInstanceState, converted back to a
            // geo location here.
            fromSavedState = LocationUtil.toGeoLocation((GeoPoint) savedInstanceState.getSerializable(BUNDLE_CENTER_LOCATION));
        }
        final MapControl mapControl = MapControl.fromActivity(getActivity());
        // Without a MapControl on the activity, the footer still works, but the map mode and
        // position are left untouched.
        if (mapControl == null) {
            return view;
        }
        mapControl.setMode(MapPartsController.MapLayoutType.EDITHOME);

        // center on the saved position, else the stored spot, else the map's current location
        NTGeoLocation centerLocation = null;
        // For example, after panning away from a stored home and rotating, fromSavedState is set,
        // so the map reopens where the user panned rather than on the stored home.
        if (fromSavedState != null) {
            centerLocation = fromSavedState;
        } else if (location != null) {
            centerLocation = location;
        } else {
            final NTGeoLocation geoLocation = mapControl.getValidLocation();
            if (geoLocation != null) {
                centerLocation = geoLocation;
            }
        }
        // centerLocation is still null here when none of the three sources had a value.
        mapControl.moveTo(centerLocation);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title includes the spot's display name, such as the home or office string.
        getActivity().setTitle(getString(R.string.settings_user_information_edit_my_spot, getString(spotType.nameRes)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from this fragment's two dialogs are handled. The edit dialog sends
        // RESULT_OK, and the delete dialog sends BUTTON_POSITIVE, which has the same value.
        if (requestCode == REQUEST_CODE_EDIT_SPOT_DIALOG || requestCode == REQUEST_CODE_DELETE_SPOT_DIALOG) {
            if (resultCode == Activity.RESULT_OK && listener != null) {
                listener.onFinished();
            }
        }
    }

    @OnClick({R.id.edit_my_spot_map_cancel, R.id.edit_my_spot_map_register, R.id.edit_my_spot_map_delete})
    public void onClickFooterBtn(View view) {
        switch (view.getId()) {

            // Cancel leaves the stored data untouched and only ends the flow.
            case R.id.edit_my_spot_map_cancel:
                if (listener != null) {
                    listener.onFinished();
                }
                break;

            case R.id.edit_my_spot_map_register:
                // The dialog targets this fragment, so its result arrives in onActivityResult
                // above.
                final SingleDialogFragment dialog = EditSpotDialog.newEditDialog(this, REQUEST_CODE_EDIT_SPOT_DIALOG, spotType);
                dialog.showSingle(getActivity().getSupportFragmentManager());
                break;

            case R.id.edit_my_spot_map_delete:
                final SingleDialogFragment deleteDialog = DeleteSpotDialog.newDeleteDialog(this, REQUEST_CODE_DELETE_SPOT_DIALOG, spotType);
                deleteDialog.showSingle(getActivity().getSupportFragmentManager());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views and click listeners; the binder refuses a second unbind.
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred so a restored fragment keeps its spot type; onSaveInstanceState
        // always writes it.
        if (savedInstanceState != null) {
            spotType = (SpotType) savedInstanceState.getSerializable(BUNDLE_KEY_SPOT_TYPE);
        } else {
            spotType = (SpotType) getArguments().getSerializable(BUNDLE_KEY_SPOT_TYPE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements FooterListener receives completion callbacks.
        if (context instanceof FooterListener) {
            listener = (FooterListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(BUNDLE_KEY_SPOT_TYPE, spotType);
        final MapControl mapControl = MapControl.fromActivity(getActivity());
        if (mapControl != null) {
            // Stores the map center as a GeoPoint built from millisecond coordinates, which
            // onCreateView reads back.
            outState.putSerializable(BUNDLE_CENTER_LOCATION, LocationUtil.toMillSecPointFromGeo(mapControl.getCenter()));
        }
    }
}
