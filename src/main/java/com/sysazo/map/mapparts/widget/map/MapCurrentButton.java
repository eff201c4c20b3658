/*
 * Location button whose icon shows tracking state: setButtonState picks a green icon while
 * tracking and a gray one otherwise, and the button keeps no other state.
 */
package com.sysazo.map.mapparts.widget.map;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.sysazo.local.alkoo.simple.R;

public final class MapCurrentButton extends AppCompatImageButton {

    public MapCurrentButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ボタンのステータスを設定します.
     *
     * @param isTrackingMode トラッキング中ならtrue.
     */
    public void setButtonState(final boolean isTrackingMode) {
        if (isTrackingMode) {
            setImageResource(R.drawable.vector_location_green_24dp);
        } else {
            setImageResource(R.drawable.vector_location_gray_24dp);
        }
    }
}
