/*
 * Keeps two switches in step with stored settings. onCreateView copies the stored information-push
 * flag and location flag into the switches. Each later change reaches a handler that compares it
 * with the stored value and returns when they match. Otherwise the handler stores the value and
 * applies it: push through PushPreferences, and location by starting or stopping
 * TrackingAccumulateService.
 */
package com.sysazo.local.alkoo.simple.ui.mypage.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import com.sysazo.fcm.PushPreferences;
import com.sysazo.fcm.PushType;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.settings.LocationPreference;
import com.sysazo.tracking.TrackingAccumulateService;

/**
 * Settings tab of my page: the information push and the app's location tracking switch.
 */
public class MyPageSettingFragment extends Fragment {

    @BindView(R.id.mypage_setting_push)
    CompoundButton mPushSwitch;
    @BindView(R.id.mypage_setting_location)
    CompoundButton mLocationSwitch;

    private Unbinder unbinder;

    public static MyPageSettingFragment newInstance() {
        return new MyPageSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_mypage_setting, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The bound listeners see these calls too; they store nothing when the value is unchanged.
        mPushSwitch.setChecked(PushPreferences.isPushEnabled(getContext(), PushType.INFORMATION));
        mLocationSwitch.setChecked(LocationPreference.getInstance(getContext()).isLocationEnabled());
        return rootView;
    }

    /**
     * The general switch; the plan topic follows it through applyInformationPushSetting.
     */
    @OnCheckedChanged(R.id.mypage_setting_push)
    void onPushChanged(boolean isChecked) {
        // Prevents the setChecked in onCreateView, or any repeated value, from storing again and
        // rerunning applyInformationPushSetting.
        if (PushPreferences.isPushEnabled(getContext(), PushType.INFORMATION) == isChecked) {
            return;
        }
        PushPreferences.setPushEnabled(getContext(), PushType.INFORMATION, isChecked);
        // Reached only after a real change has been stored.
        PushPreferences.applyInformationPushSetting(getContext());
    }

    /**
     * Stores the switch, then starts or stops the tracking service to match it.
     */
    @OnCheckedChanged(R.id.mypage_setting_location)
    void onLocationChanged(boolean isChecked) {
        final LocationPreference preference = LocationPreference.getInstance(getContext());
        // Keeps onCreateView's setChecked from starting or stopping the service again when the
        // value has not changed.
        if (preference.isLocationEnabled() == isChecked) {
            return;
        }
        preference.setLocationEnabled(isChecked);
        final Intent intent = new Intent(getContext(), TrackingAccumulateService.class);
        if (isChecked) {
            // Both branches use the same explicit intent, so turning the switch off stops the
            // service that turning it on started.
            getContext().startService(intent);
        } else {
            getContext().stopService(intent);
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super nulls the switches and removes their change listeners while the
        // view still exists.
        unbinder.unbind();
        super.onDestroyView();
    }
}
