/*
 * A marker layer that carries a paint style, an expanded flag and a list of child overlays, and
 * forwards layer callbacks to two optional listeners. Changing the style or the expansion calls
 * notifyChange. An animation start reports onShown, a click reports onHidden, and a tap reports
 * onTapped.
 */
package app.map.overlay2;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import map.layer2.PaintStyle;

public class OverlayGroup extends MarkerLayer {

    private PaintStyle style = PaintStyle.builder().build();
    private boolean expanded = false;
    private final List<LocatedOverlay> children;
    private TapListener tapListener;
    private ChangeListener changeListener;


    public OverlayGroup(Context context) {
        super(context);

        // The list is synchronized, so single calls are locked, but callers iterating the list
        // returned by getChildren must hold its lock themselves.
        children = Collections.synchronizedList(new LinkedList<LocatedOverlay>());
    }

    /**
     * @return PaintStyle 描画スタイル
     */
    public final PaintStyle getStyle() {
        return style;
    }

    /**
     * @return List<LocatedOverlay> 子マーカーリスト
     */
    public final List<LocatedOverlay> getChildren() {
        return children;
    }

    /**
     * @return boolean 展開状態かどうか
     */
    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * A null style is ignored and sends no notification, so the group always keeps a non-null
     * style.
     */
    public final void setStyle(PaintStyle style) {
        if (style == null)
            return;
        this.style = style;
        notifyChange();
    }

    /**
     * Notifies even when the value is unchanged.
     */
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyChange();
    }

    public final void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    public final void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    void onAnimationStart() {
        if (changeListener != null) {
            changeListener.onShown(this);
        }
    }

    @Override
    void onClick() {
        if (changeListener != null) {
            changeListener.onHidden(this);
        }
    }

    public interface TapListener {
        void onTapped(OverlayGroup group);
    }

    @Override
    void onTap() {
        if (tapListener != null) {
            tapListener.onTapped(this);
        }
    }

    public interface ChangeListener {
        void onShown(OverlayGroup group);

        void onHidden(OverlayGroup group);
    }
}
