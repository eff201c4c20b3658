/*
 * Delegate used by CurrentMapActivity; whatever intent arrives, handleIntent shows a fresh
 * CurrentMapFragment in the content container.
 */
package com.sysazo.local.alkoo.simple.ui.map.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.currentmap.CurrentMapFragment;
import com.sysazo.local.alkoo.simple.ui.widget.FragmentUtils;

class CurrentMapDelegate implements MapDelegate {
    private FragmentActivity activity;

    CurrentMapDelegate(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleIntent(Intent intent) {
        // The intent's action and extras are not read at all.
        FragmentUtils.replaceClearingStack(activity.getSupportFragmentManager(), CurrentMapFragment.newInstance(), R.id.content);
    }
}
