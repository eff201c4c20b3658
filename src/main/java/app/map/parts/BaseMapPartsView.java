/*
 * Abstract map-controls container that holds one MapPartsLayout, starting with the one inflated
 * from MapLayoutType.NONE's layout resource with no parent. Subclasses rebuild that layout in
 * applyParts. switchParts and refresh both call applyParts without force, so the subclass decides
 * whether anything actually changes.
 */
package app.map.parts;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.map.nav.MapHostContext;
import app.map.overlay3.MapPartsController;
import app.map.overlay3.MapPartsController.MapLayoutType;

import com.sysazo.map.mapparts.layout.map.parts.MapPartsLayout;

public abstract class BaseMapPartsView extends FrameLayout {

    protected MapHostContext mapContext;
    protected LayoutInflater inflater;

    protected MapPartsLayout partsView = null;


    public BaseMapPartsView(MapHostContext context) {
        super(context);
        mapContext = context;
        inflater = LayoutInflater.from(mapContext);
        partsView = (MapPartsLayout) inflater.inflate(MapLayoutType.NONE.layoutResId, null);
    }

    // force re-inflates the parts even when type and orientation are unchanged
    public abstract void applyParts(MapLayoutType mode, boolean force);

    public void switchParts(MapLayoutType mode) {
        applyParts(mode, false);
    }

    public void refresh() {
        // Passes the type the held layout reports, so any rebuild hinges on the subclass's other
        // checks.
        switchParts(partsView.getMapPartsType());
    }


    public MapHostContext getMapContext() {
        return mapContext;
    }

    public MapPartsController.MapLayoutType getMapPartsType() {
        if (partsView == null) {
            return MapPartsController.MapLayoutType.NONE;
        }
        return partsView.getMapPartsType();
    }

}
