/*
 * A map label bound to a traffic icon. It shows a pin bitmap sized by display density, starts
 * invisible, and passes taps to an optional click listener. The icon's zoom range, when present,
 * becomes the label's range. Most overrides only delegate to the base label.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.mapIcon.TrafficIcon;

import javax.microedition.khronos.opengles.GL11;

import app.map.host.MapRenderData;
import app.map.overlay.icon.IconFactory;
import map.regulation.RoadRegulation;

public class MapIconLabel extends MapLabel {

    public interface MapIconClickListener {
        void onClick(MapIconLabel label);
    }

    private final String iconKey;
    private TrafficIcon mapIcon;
    private MapIconClickListener clickListener;

    public MapIconLabel(Context context, String iconKey, TrafficIcon mapIcon) {
        super(context);
        this.iconKey = iconKey;
        this.mapIcon = mapIcon;
        // A null icon, or one without a zoom range, leaves the inherited range unchanged.
        if (mapIcon != null) {
            if (mapIcon.getZoomRange() != null) {
                super.setRange(mapIcon.getZoomRange());
            }
        }
        // Starts invisible; OverlayLayer still draws an invisible label on the current floor and
        // skips it only on another floor.
        super.setVisibility(RoadRegulation.Visibility.INVISIBLE);
    }

    public String getIconKey() {
        return iconKey;
    }

    public TrafficIcon getMapIcon() {
        return mapIcon;
    }

    /**
     * Synchronized, so a location change cannot interleave with disposeIcon on the same instance.
     */
    public final synchronized void setIconLocation(NTGeoLocation geoLocation) {
        super.setLocation(geoLocation);
    }

    public void setListener(MapIconClickListener listener) {
        clickListener = listener;
    }

    @Override
    Bitmap createBitmap() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The pin is built from the display density, so its pixel size differs between screens.
        return IconFactory.createPin(metrics.density);
    }

    @Override
    synchronized void disposeIcon(GL11 gl) {
        super.disposeIcon(gl);
    }

    @Override
    void onTap() {
        // With no listener set, the tap is ignored.
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    @Override
    void reset() {
        super.reset();
    }

    @Override
    boolean drawOnScreen(GL11 gl, MapRenderData renderData) {
        return super.drawOnScreen(gl, renderData);
    }

}
