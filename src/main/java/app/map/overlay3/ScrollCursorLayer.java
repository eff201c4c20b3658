/*
 * Shows a scroll cursor button on the map, styled with an inner line and an outline from
 * resources, when three flags allow it. onAttach reads the saved availability preference, marks
 * the layer ready and adds the cursor to the MapViewController. setAvailable and setCursorVisible
 * each update their flag and recompute visibility.
 */
package app.map.overlay3;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

import app.map.nav.MapHostContext;
import b.e.c.b.i.o.button.Button2;
import app.map.prefs.MapPreferences;

import com.sysazo.local.alkoo.simple.R;

public class ScrollCursorLayer extends MapComponent {

    private MapViewController overlayManager;
    private Button2 cursorLayer;
    private boolean visibleFlag = false;
    private boolean readyFlag = false;
    private boolean availableFlag = false;

    public ScrollCursorLayer(MapHostContext current) {
        super(current);
    }

    /**
     * Colors and widths come from resources. setLineStyle takes the inner line pair and setOutline
     * the outer one.
     */
    private Button2 createCursor() {
        Button2 buttonLayer =  new Button2(host);
        buttonLayer.setNormalIcon(R.drawable.map_scroll_cursor);

        Resources res = host.getResources();

        int inLineColor = ContextCompat.getColor(host, R.color.map_scroll_cursor_in_line_color);
        float inLineWidth = res.getDimension(R.dimen.map_scroll_cursor_in_line_width);
        buttonLayer.setLineStyle(inLineColor, inLineWidth);

        int outLineColor = ContextCompat.getColor(host, R.color.map_scroll_cursor_out_line_color);
        float outLineWidth = res.getDimension(R.dimen.map_scroll_cursor_out_line_width);
        buttonLayer.setOutline(outLineColor, outLineWidth);

        return buttonLayer;
    }

    @Override
    public void onAttach() {
        // The cursor starts hidden after each attach, and stays hidden until
        // setCursorVisible(true) is called.
        visibleFlag = false;
        readyFlag = true;
        availableFlag = MapPreferences.getInstance(host).isScrollCursorVisible();
        this.overlayManager = host.getRouteSearchController();
        this.cursorLayer = createCursor();
        this.overlayManager.addTrafficInfo(cursorLayer);
    }

    /**
     * Must run after onAttach, since updateCursor uses the cursor created there.
     */
    public void setAvailable(boolean AVAILABLE_FLAG) {
        this.availableFlag = AVAILABLE_FLAG;
        updateCursor();
    }

    public void setCursorVisible(boolean visible) {
        this.visibleFlag = visible;
        updateCursor();
    }

    /**
     * Availability is checked first, readiness second and the visible request last. With
     * available, ready and visible false, the cursor is hidden; with available false, it is hidden
     * whatever visibleFlag holds. Distance and line display are switched on only when the cursor
     * is shown, and are left as they were when it is hidden.
     */
    public void updateCursor() {
        if(!availableFlag) {
            this.cursorLayer.setVisible(false);
        } else if(!readyFlag) {
            this.cursorLayer.setVisible(false);
        } else if(visibleFlag) {
            this.cursorLayer.setVisible(true);
            this.cursorLayer.setShowDistance(true);
            this.cursorLayer.setShowLine(true);
        } else {
            this.cursorLayer.setVisible(false);
        }
    }
}
