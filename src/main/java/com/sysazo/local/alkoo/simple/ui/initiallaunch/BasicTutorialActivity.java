/*
 * Hosts the tutorial screen: it inflates a container layout, puts a fresh BasicTutorialFragment
 * into it with the back stack cleared, and calls PlaceholderHooks on every resume.
 */
package com.sysazo.local.alkoo.simple.ui.initiallaunch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.common.PlaceholderHooks;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;

public class BasicTutorialActivity extends AppCompatActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, BasicTutorialActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_tutorial);

        Intent intent = getIntent();
        // With no launching intent the fragment is never added, and only the empty layout shows.
        if (intent == null) return;

        BasicTutorialFragment fragment = BasicTutorialFragment.newInstance();
        // Replace rather than add, so a fragment restored into R.id.content on recreation is
        // swapped out.
        FragmentUtils.replaceClearingStack(getSupportFragmentManager(), fragment, R.id.content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlaceholderHooks.hookActivity(this);
    }
}
