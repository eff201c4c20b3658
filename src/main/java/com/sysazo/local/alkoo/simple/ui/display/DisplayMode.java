/*
 * Two display modes, normal and senior; the string passed to each constant is not stored.
 */
package com.sysazo.local.alkoo.simple.ui.display;

public enum DisplayMode {
    NORMAL("normal"), SENIOR("senior");

    DisplayMode(String value) {

    }
}
