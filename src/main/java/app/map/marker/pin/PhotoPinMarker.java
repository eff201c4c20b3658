/*
 * Photo pin for close zooms, just above 13.5 up to 21, that shows the item's icon bitmap in an
 * inflated thumbnail view. A tap animates the marker through setInfoWindowShown. While the marker
 * is movable, onShown reports the pin's source to the settings controller. recycle frees the
 * bitmap.
 */
package app.map.marker.pin;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sysazo.local.alkoo.simple.R;

import butterknife.ButterKnife;

import app.map.overlay2.DraggableMarker;
import map.layer2.FloatRange;
import app.map.nav.MapHostContext;
import app.map.marker.MarkerType;
import app.map.location.IconGeoLocationItem;

/**
 * 写真ピン
 */
public class PhotoPinMarker extends BaseMarker implements
        DraggableMarker.MarkerVisibilityListener,
        DraggableMarker.MarkerDragListener {

    /**
     * Holds the item's icon from construction until recycle clears it.
     */
    private Bitmap thumbnail = null;

    public PhotoPinMarker(MapHostContext mapContext, IconGeoLocationItem item) {
        super(mapContext, MarkerType.PHOTO_PIN, item);

        setDragListener(this);
        setVisibilityListener(this);
        setZoomRange(new FloatRange(13.5f + 0.0001f, 21f));

        // Must be assigned before createThumbnailView, which reads this field into the ImageView.
        thumbnail = item.getIcon();
        setView(createThumbnailView());
    }

    private View createThumbnailView() {
        View thumbnailView = LayoutInflater.from(mapContext).inflate(R.layout.map_photo_pin_thumbnail, null, false);
        ImageView imageView = ButterKnife.findById(thumbnailView, R.id.photo_thumbnail_image);
        imageView.setImageBitmap(thumbnail);
        return thumbnailView;
    }

    /**
     * Calls Bitmap.recycle, so the bitmap cannot be drawn afterwards; the null check and the reset
     * to null make a second call do nothing.
     */
    @Override
    public void recycle() {
        if (thumbnail != null) {
            thumbnail.recycle();
            thumbnail = null;
        }
    }

    /**
     * onMarkerClick calls this with true; a caller passing false restores the marker through
     * reset.
     */
    public void setInfoWindowShown(boolean shown) {
        if (shown) {
            setAnimated(true, 200);
        } else {
            reset();
        }
    }

    @Override
    public void onShown(DraggableMarker marker) {
        if (isMovable()) {
            mapContext.getSettingsController().onPinShown(getItem().getSource());
        }
    }

    @Override
    public void onHidden(DraggableMarker marker) {
    }

    @Override
    public void onMarkerDragStart(DraggableMarker marker) {
    }

    @Override
    public void onMarkerDrag(DraggableMarker marker, float dx, float dy) {
    }

    @Override
    public void onMarkerDragEnd(DraggableMarker marker) {
    }

    @Override
    public void onMarkerDragCancel(DraggableMarker marker) {
    }

    @Override
    public void onMarkerClick(DraggableMarker marker) {
        setInfoWindowShown(true);
    }

}
