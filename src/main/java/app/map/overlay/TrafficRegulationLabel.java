/*
 * A map label placed at a traffic regulation's location. It shows a density-sized pin, starts
 * invisible, and passes taps to an optional click listener. It exposes the regulation data and the
 * label's location for the listener to use.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficRegulationData;

import javax.microedition.khronos.opengles.GL11;

import app.map.host.MapRenderData;
import app.map.overlay.icon.IconFactory;
import map.regulation.RoadRegulation;

public class TrafficRegulationLabel extends MapLabel {

    public interface TrafficRegulationClickListener {
        void onClickRegulationLabel(TrafficRegulationLabel label);
    }

    private final NTTrafficRegulationData regulationData;
    private TrafficRegulationClickListener clickListener;

    public TrafficRegulationLabel(Context context,
                                  String key, NTTrafficRegulationData regulationData) {
        super(context);
        this.regulationData = regulationData;
        // regulationData must be non-null, because its location is read here.
        super.setLocation(regulationData.getLocation());
        // Starts invisible, like the other label types.
        super.setVisibility(RoadRegulation.Visibility.INVISIBLE);
    }

    public NTTrafficRegulationData getRegulationData() {
        return regulationData;
    }

    public void setListener(TrafficRegulationClickListener l) {
        clickListener = l;
    }

    public NTGeoLocation getRegulationLocation() {
        // Returns the label's current location, which the constructor set from the regulation
        // data.
        return super.getLocation();
    }

    @Override
    Bitmap createBitmap() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The pin is created from the display density, so its size differs between screens.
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
            clickListener.onClickRegulationLabel(this);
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
