/*
 * A map label placed at a road regulation's location. It shows a density-sized pin, starts
 * invisible, and passes taps to an optional click listener. The regulation data is kept so the
 * listener can read it back.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.sysazo.components.map3.render.manager.roadregulation.NTRoadRegulationData;

import javax.microedition.khronos.opengles.GL11;

import app.map.host.MapRenderData;
import app.map.overlay.icon.IconFactory;
import map.regulation.RoadRegulation;

public class RoadRegulationLabel extends MapLabel {

    public interface RoadRegulationClickListener {
        void onRoadRegulationLabelClick(RoadRegulationLabel label);
    }

    private final NTRoadRegulationData regulationData;
    private RoadRegulationClickListener clickListener;

    public RoadRegulationLabel(Context context, String key, NTRoadRegulationData regulationData) {
        super(context);
        this.regulationData = regulationData;
        // regulationData must be non-null, because its location is read here.
        super.setLocation(regulationData.getLocation());
        // Starts invisible, like the other label types.
        super.setVisibility(RoadRegulation.Visibility.INVISIBLE);
    }

    public NTRoadRegulationData getRegulationData() {
        return regulationData;
    }

    public void setListener(RoadRegulationClickListener listener) {
        clickListener = listener;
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
            clickListener.onRoadRegulationLabelClick(this);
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
