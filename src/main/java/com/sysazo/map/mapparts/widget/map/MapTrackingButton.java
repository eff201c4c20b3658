/*
 * Round button whose icon shows heading-up state, green when true and gray otherwise. Because it
 * extends RoundTopBottom, each icon change also reapplies that class's top padding.
 */
package com.sysazo.map.mapparts.widget.map;

import android.content.Context;
import android.util.AttributeSet;

import com.sysazo.local.alkoo.simple.R;

public final class MapTrackingButton extends RoundTopBottom {

    public MapTrackingButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ボタンのステータスを設定します.
     *
     * @param isHeadingUp ヘディングアップならtrue.
     */
    public void setButtonState(final boolean isHeadingUp) {
        if (isHeadingUp) {
            setImageResource(R.drawable.vector_compass_green_24dp);
        } else {
            setImageResource(R.drawable.vector_compass_gray_24dp);
        }
    }
}
