/*
 * Places the map's on-screen parts container into the activity and forwards visibility, padding,
 * scale and layout changes to it. onCreate builds the container, adds it to the base_parts_layout
 * view and loads its managers; every other method except releaseParts dereferences the container
 * and so has to follow onCreate.
 */
package app.map.overlay3;

import android.content.res.Configuration;
import android.view.ViewGroup;

import app.map.nav.MapHostContext;
import app.map.parts.MapPartsContainer;

import com.sysazo.local.alkoo.simple.R;

public class MapPartsController extends MapComponent {

    /**
     * Each constant carries the layout resource id for that arrangement of parts; switchParts
     * receives the constant itself.
     */
    public enum MapLayoutType {
        NONE(R.layout.map_layout_none),
        DEFAULT(R.layout.map_layout_default),
        RECORD(R.layout.map_layout_record),                     // 記録
        CURRENT(R.layout.map_layout_current),                   // 現在地
        COURSE(R.layout.map_layout_course),                     // コース
        EDITHOME(R.layout.map_layout_edit_home)                 // 自宅設定
        ;
        public final int layoutResId;

        MapLayoutType(int layoutResId) {

            this.layoutResId = layoutResId;
        }
    }

    private MapPartsContainer partsView = null;

    public MapPartsController(MapHostContext hoster) {
        super(hoster);
    }

    @Override
    public void onCreate() {
        partsView = new MapPartsContainer(host);
        // base_parts_layout is the id MapViewController.onCreate gives the FrameLayout it attaches
        // to the map fragment, so this lookup relies on that view being in the activity by now.
        final ViewGroup layoutContrioller = ((ViewGroup) host.getActivity().findViewById(R.id.base_parts_layout));
        layoutContrioller.addView(partsView);
        // マネージャーの読み込み
        partsView.loadManagers();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes only refresh the existing container; it is not rebuilt.
        partsView.refresh();
    }

    public void setScrollStatus(boolean visible) {
        partsView.setScrollStatus(visible);
    }

    public void setZoomControllerVisible(boolean visible) {
        partsView.setZoomControllerVisibile(visible);
    }

    public void setLeftControllerVisible(boolean visible) {
        partsView.setLeftControllerVisible(visible);
    }

    public void setElevationVisible(boolean visible) {
        partsView.setElevationVisible(visible);
    }

    public void setWeatherVisible(boolean visible) {
        partsView.setWeatherVisible(visible);
    }

    public void setWalkRangeVisible(boolean visible) {
        partsView.setWalkRangeVisible(visible);
    }

    public void setRightBottomPadding(int padding) {
        partsView.setRightBottomPadding(padding);
    }

    public void setBottomMargin(int padding) {
        partsView.setBottomMargin(padding);
    }

    public MapLayoutType getMapPartsType() {
        return this.partsView.getMapPartsType();
    }

    public void setLayoutType(MapLayoutType layoutType) {
        partsView.switchParts(layoutType);
    }

    public void setPartsScale(float scale) {
        partsView.updateWalkRange(scale);
    }

    public void destroyParts() {
        partsView.refreshScrollStatus();
    }

    public void releaseParts() {
        // The null check lets this run even if onCreate never did.
        if (partsView != null) {
            partsView.refreshButtons();
        }
    }

}
