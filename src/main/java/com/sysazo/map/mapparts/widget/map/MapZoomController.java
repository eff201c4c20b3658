/*
 * Pair of zoom buttons, found by id after inflation, exposing an enabled state and a click
 * listener for each button. setZoomSpeed sets a single repeat interval on both buttons. It is
 * applied as 350 ms once inflation ends and can be changed later.
 */
package com.sysazo.map.mapparts.widget.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ZoomButton;

import com.sysazo.local.alkoo.simple.R;

public class MapZoomController extends RelativeLayout {

    protected ZoomButton zoomInButton;
    protected ZoomButton zoomOutButton;

    public MapZoomController(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both lookups must succeed before setZoomSpeed runs on the next line. Every setter below
        // also relies on these fields, so none may be called before inflation completes.
        zoomInButton = (ZoomButton) findViewById(R.id.map_zoom_in);
        zoomOutButton = (ZoomButton) findViewById(R.id.map_zoom_out);
        // A ZoomButton repeats its click while it is held; 350 ms gives about three repeats per
        // second of pressing.
        setZoomSpeed(350L);
    }

    /**
     * 拡大ボタンの有効状態を設定します.
     *
     * @param isZoomInEnabled isZoomInEnabled
     */
    public void setIsZoomInEnabled(final boolean isZoomInEnabled) {
        zoomInButton.setEnabled(isZoomInEnabled);
    }

    /**
     * 縮小ボタンの有効状態を設定します.
     *
     * @param isZoomOutEnabled isZoomOutEnabled
     */
    public void setIsZoomOutEnabled(final boolean isZoomOutEnabled) {
        zoomOutButton.setEnabled(isZoomOutEnabled);
    }

    /**
     * 拡大ボタンのListenerを登録します.
     *
     * @param zoomInListener {@link OnClickListener}
     */
    public void setOnZoomInClickListener(final View.OnClickListener zoomInListener) {
        zoomInButton.setOnClickListener(zoomInListener);
    }

    /**
     * 縮小ボタンのListenerを登録します.
     *
     * @param zoomOutListener {@link OnClickListener}
     */
    public void setOnZoomOutClickListener(final View.OnClickListener zoomOutListener) {
        zoomOutButton.setOnClickListener(zoomOutListener);
    }

    /**
     * ズーム処理のアニメーションスピードを設定します.
     *
     * @param speed ボタン押下中の繰り返し間隔[ms]
     */
    public void setZoomSpeed(long speed) {
        zoomInButton.setZoomSpeed(speed);
        zoomOutButton.setZoomSpeed(speed);
    }

}
