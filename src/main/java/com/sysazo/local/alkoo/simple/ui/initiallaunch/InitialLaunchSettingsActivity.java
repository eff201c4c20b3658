/*
 * Hosts the personal-settings step of first launch. It shows SettingsPersonalFragment, and when
 * that fragment reports through the listener that settings were saved, it starts
 * GoogleFitConnectActivity and finishes.
 */
package com.sysazo.local.alkoo.simple.ui.initiallaunch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.sysazo.local.alkoo.simple.GoogleFitConnectActivity;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.settings.SettingsPersonalFragment;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;

public class InitialLaunchSettingsActivity extends AppCompatActivity
        implements SettingsPersonalFragment.OnSettingsSavedListener {

    public static Intent createIntent(Context context) {
        return new Intent(context, InitialLaunchSettingsActivity.class);
    }

    /**
     * Finishing keeps this step off the back stack, so Back from the next screen does not return
     * to it.
     */
    @Override
    public void onSettingsSaved() {
        startActivity(GoogleFitConnectActivity.createIntent(this));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_launch_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The layout may lack a toolbar; in that case no support action bar is set from it.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        Fragment fragment = SettingsPersonalFragment.newInstance();
        FragmentUtils.replaceClearingStack(getSupportFragmentManager(), fragment, R.id.content);

    }
}
