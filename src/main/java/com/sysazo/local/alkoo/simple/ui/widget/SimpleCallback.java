/*
 * Single-method callback that signals an action happened, carrying no data.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

public interface SimpleCallback {
    void onAction();
}
