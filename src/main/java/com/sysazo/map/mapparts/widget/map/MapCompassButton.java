/*
 * Compass widget made of a base button and a needle image, both found among its inflated children.
 * setDirection turns only the needle and setTilt transforms the whole frame. Both use zero-length
 * animations that are kept after they end, and each remembers its last angle so the next call
 * starts from it. While the view is not visible, both setters return without updating that state.
 * Changing visibility clears the frame's own animation but not the needle's.
 */
package com.sysazo.map.mapparts.widget.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.map.nav.anim.FlipAnimation;

import com.sysazo.local.alkoo.simple.R;

public final class MapCompassButton extends FrameLayout {

    protected ImageView needleView;
    protected ImageButton baseButton;
    protected float currentDirection = 0.0F;
    protected float currentTilt = 0.0F;

    public MapCompassButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up by id once inflation ends, so every setter here needs the view to
        // be inflated from a layout that contains both ids.
        baseButton = (ImageButton) findViewById(R.id.map_compass_base);
        needleView = (ImageView) findViewById(R.id.map_compass_needle);
    }

    /**
     * ベースボタンのEnabledを設定します.
     *
     * @param enabled 有効ならtrue
     */
    public void setBaseEnable(boolean enabled) {
        baseButton.setEnabled(enabled);
    }

    public void setCompassClickListener(OnClickListener listener) {
        baseButton.setOnClickListener(listener);
    }

    /**
     * コンパスの向きをセットします.
     *
     * @param direction 向き[degree]
     */
    public void setDirection(final float direction) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        // The needle turns opposite to the heading around its own centre, starting from the stored
        // angle; a direction of 90 ends at -90 degrees.
        Animation rotateAnimation = new RotateAnimation(currentDirection, -direction, needleView.getWidth() / 2, needleView.getHeight() / 2);
        rotateAnimation.setDuration(0);
        rotateAnimation.setFillAfter(true);
        needleView.startAnimation(rotateAnimation);
        currentDirection = -direction;
    }

    /**
     * コンパス全体に傾きをセットします.
     *
     * @param tilt 傾き［degree］
     */
    public void setTilt(final float tilt) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        FlipAnimation flipAnimation = new FlipAnimation(currentTilt, tilt, getWidth() / 2, getHeight() / 2, 0.0f);
        flipAnimation.setDuration(0);
        flipAnimation.setFillAfter(true);
        startAnimation(flipAnimation);
        currentTilt = tilt;
    }

    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
        this.clearAnimation();
    }

}
