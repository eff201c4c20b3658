/*
 * Image button that works with a second view so the two look like one rounded pair, this button on
 * top. Each icon change sets an 8 dp top padding. Each visibility change restyles the pair view:
 * it gets a bottom-half background with 8 dp bottom padding while this button is visible, and a
 * single-button background with no padding otherwise.
 */
package com.sysazo.map.mapparts.widget.map;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import com.sysazo.local.alkoo.simple.R;

public class RoundTopBottom extends AppCompatImageButton {

    /**
     * Must be set through setRoundPairButton before any setVisibility call, because that method
     * restyles it directly.
     */
    private View roundPairButton = null;

    public RoundTopBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Left, right and bottom padding are reset to zero; at density 2.0 the top padding becomes
        // 16 px.
        setPadding(0, (int) (8f * getContext().getResources().getDisplayMetrics().density), 0, 0);
    }

    /**
     * ラウンドペアボタンの登録
     *
     * @param roundPairButton ボタン
     */
    public void setRoundPairButton(View roundPairButton) {
        this.roundPairButton = roundPairButton;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            roundPairButton.setBackgroundResource(R.drawable.map_parts_bgbtn_bottom_selector);
            int padding = (int) (8 * getContext().getResources().getDisplayMetrics().density);
            roundPairButton.setPadding(0, 0, 0, padding);
        } else {
            roundPairButton.setBackgroundResource(R.drawable.map_parts_bgbtn_single_selector);
            roundPairButton.setPadding(0, 0, 0, 0);
        }
    }

}
