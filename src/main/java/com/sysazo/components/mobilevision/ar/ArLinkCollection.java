/*
 * Groups NTArLink objects with one Matrix transform. The list and the matrix are handed out
 * directly, so a caller that changes them changes this collection's state.
 */
package com.sysazo.components.mobilevision.ar;

import android.graphics.Matrix;

import java.util.ArrayList;

class ArLinkCollection {
    private ArrayList<NTArLink> links = new ArrayList<>();
    private Matrix transform = new Matrix();

    void addLink(final NTArLink link) {
        links.add(link);
    }

    ArrayList<NTArLink> getLinks() {
        return links;
    }

    Matrix getTransform() {
        return transform;
    }

    void setTransform(final Matrix transform) {
        this.transform = transform;
    }
}
