/*
 * Stand-in for Google Play services (Plus): the library is not served on Maven Central and
 * Google+ sign-in and the +1 button are gone. Written from the app's calls only.
 * PlusOneButton is the +1 button; with the +1 service gone it is an empty view that never
 * reports a click.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The +1 button. There is no +1 service behind the stand-in, so the view shows nothing and its
 * listener is never called.
 */
public class PlusOneButton extends FrameLayout {

    /**
     * Told when the button is clicked, with the intent of the +1 screen to start.
     */
    public interface OnPlusOneClickListener {

        void onPlusOneClick(Intent intent);
    }

    public PlusOneButton(Context context) {
        super(context);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Size and annotation are ignored and nothing is drawn, unlike the Play services view.
     */
    public void setSize(int size) {
    }

    public void setAnnotation(int annotation) {
    }

    /**
     * Sets the URL to +1 and the click listener.
     */
    public void initialize(String url, OnPlusOneClickListener listener) {
    }
}
