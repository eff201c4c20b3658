/*
 * Gives the base chrome client the FragmentManager it asks for, returning the one passed in at
 * construction instead of looking one up.
 */
package com.sysazo.local.alkoo.simple.ui.web;

import android.support.v4.app.FragmentManager;

import app.core.webview.base.BaseWebChromeClient;

public class AlkooWebChromeClient extends BaseWebChromeClient {

    private final FragmentManager fragmentManager;

    public AlkooWebChromeClient(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected FragmentManager getFragmentManager() {
        return fragmentManager;
    }
}
