/*
 * Wraps a map marker overlay in a pin icon and turns the superclass's lifecycle hooks into calls
 * on two optional listeners: one for click and drag events, one for show and hide events. Each
 * overridden hook forwards to its listener only when one is set, so events raised before
 * registration are dropped. Registering a drag listener also makes the marker draggable when
 * isInteractive() is false. Registering a visibility listener enables the label when isReady() is
 * false.
 */
package app.map.overlay2;

import android.content.Context;
import android.graphics.Bitmap;

import app.map.overlay.icon.IconFactory;

import com.sysazo.components.common.location.NTGeoLocation;

public class DraggableMarker extends MarkerOverlay {
    @Override
    Bitmap createBitmap() {
        // The pin bitmap is sized from the display density reported by the context's resources.
        return IconFactory.createPin(context.getResources().getDisplayMetrics().density);
    }

    public interface MarkerDragListener {
        void onMarkerClick(DraggableMarker marker);

        void onMarkerDrag(DraggableMarker marker, float dx, float dy);

        void onMarkerDragCancel(DraggableMarker marker);

        void onMarkerDragEnd(DraggableMarker marker);

        void onMarkerDragStart(DraggableMarker marker);
    }

    public interface MarkerVisibilityListener {
        void onShown(DraggableMarker marker);

        void onHidden(DraggableMarker marker);
    }

    /**
     * Both listeners start null; each setter replaces any earlier listener.
     */
    private MarkerDragListener dragListener;
    private MarkerVisibilityListener visibilityListener;

    public DraggableMarker(Context context) {
        super(context);
    }

    public final NTGeoLocation getGeoLocation() {
        return getPosition();
    }

    public final void setMarkerBoundsEnabled(boolean draggable) {
        setBoundsEnabled(draggable);
    }

    public final synchronized void setGeoLocation(NTGeoLocation geoLocation) {
        setLocation(geoLocation);
    }

    @Override
    void onAnimationStart() {
        if (this.visibilityListener != null) {
            // The start of an animation is reported to the visibility listener as onHidden.
            this.visibilityListener.onHidden(this);
        }
    }

    @Override
    void onBounceEnd() {
        if (this.dragListener != null) {
            this.dragListener.onMarkerDragEnd(this);
        }
    }

    @Override
    void onDragStart() {
        if (this.dragListener != null) {
            this.dragListener.onMarkerDragStart(this);
        }
    }

    @Override
    void onDragMoved() {
        if (this.dragListener != null) {
            // The listener's two float arguments receive the x and y of getSize() at the moment of
            // the move.
            this.dragListener.onMarkerDrag(this, getSize().x, getSize().y);
        }
    }

    @Override
    void onClick() {
        if (this.dragListener != null) {
            this.dragListener.onMarkerClick(this);
        }
    }

    @Override
    void onMoveEnd() {
        if (this.dragListener != null) {
            // The end of a move is reported to the drag listener as a cancel, while a finished
            // bounce is reported as the drag end.
            this.dragListener.onMarkerDragCancel(this);
        }
    }

    @Override
    void onTap() {
        if (this.visibilityListener != null) {
            this.visibilityListener.onShown(this);
        }
    }

    public void setVisibilityListener(MarkerVisibilityListener visibilityListener) {
        // The label is switched on only when isReady() is false; the listener is stored either
        // way.
        if (!isReady()) {
            setLabelEnabled(true);
        }
        this.visibilityListener = visibilityListener;
    }

    public void setDragListener(MarkerDragListener dragListener) {
        // Draggability is turned on only when isInteractive() is false; the listener is stored
        // either way.
        if (!isInteractive()) {
            setDraggable(true);
        }
        this.dragListener = dragListener;
    }
}
