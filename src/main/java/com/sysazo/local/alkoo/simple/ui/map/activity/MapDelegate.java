package com.sysazo.local.alkoo.simple.ui.map.activity;

import android.content.Intent;

/**
 * MapFragmentのdelegate
 */
public interface MapDelegate {
    /**
     * Intentに応じて画面を表示します.
     *
     * @param intent 表示内容を含むIntent
     */
    void handleIntent(Intent intent);
}
