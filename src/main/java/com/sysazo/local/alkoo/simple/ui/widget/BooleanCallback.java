/*
 * Single-method callback that delivers one boolean result to its receiver.
 */
package com.sysazo.local.alkoo.simple.ui.widget;

public interface BooleanCallback {
    void onResult2(boolean result);
}
