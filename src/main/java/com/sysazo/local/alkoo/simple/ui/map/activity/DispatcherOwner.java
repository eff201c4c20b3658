/*
 * Implemented by BaseMapActivity, which returns the dispatcher it creates in onCreate.
 */
package com.sysazo.local.alkoo.simple.ui.map.activity;

public interface DispatcherOwner {
    /**
     * Mapディスパッチャーを取得.
     */
    MapFragmentDispatcher getDispatcher();
}
