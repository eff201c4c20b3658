/*
 * Creates one loader for each of 26 map data kinds through an NTMapAccess, keeps each loader in
 * its own field, and hands them out through getters. createLoaders builds the loaders in a fixed
 * order. Each loader that comes back non-null gets a status listener that asks the MapRenderData
 * host to redraw, and is then appended to a shared list. The pause, destroy, pre-update and
 * post-update methods walk that list in the order the loaders were registered. A loader the access
 * returns as null is skipped, and its getter returns null. createLoaders must run before the
 * broadcast methods can reach any loader.
 */
package app.map.host;

import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.components.map3.options.access.loader.INTAdministrativeCodeLoader;
import com.sysazo.components.map3.options.access.loader.INTAdministrativePolygonLoader;
import com.sysazo.components.map3.options.access.loader.INTBusRouteLoader;
import com.sysazo.components.map3.options.access.loader.INTBrasaTecLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteInfoLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteShapeLoader;
import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTElevationLoader;
import com.sysazo.components.map3.options.access.loader.INTHolidayLoader;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.INTMapIndoorLoader;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.INTMapMarsConfigLoader;
import com.sysazo.components.map3.options.access.loader.INTMapSatelliteLoader;
import com.sysazo.components.map3.options.access.loader.INTMapSpotLoader;
import com.sysazo.components.map3.options.access.loader.INTQuadeTixLoader;
import com.sysazo.components.map3.options.access.loader.INTOpenedRoadLoader;
import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.INTPollenLoader;
import com.sysazo.components.map3.options.access.loader.INTRainfallLoader;
import com.sysazo.components.map3.options.access.loader.INTRoadRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTSnowCoverLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficCongestionLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficFineLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTTyphoonLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;

import java.util.LinkedList;
import java.util.List;

/**
 * マップのデータを取得するローダーマネージャ.
 */
public class MapLoaderManager {

    /**
     * Redraw target for every registered loader. The listener built in registerLoader reads this
     * field each time a loader reports a status change, so a null host passed to the constructor
     * would only fail at that later moment, with a NullPointerException.
     */
    private MapRenderData host;

    /**
     * Holds only the loaders that were created non-null, in the order createLoaders initialised
     * them. All four broadcast methods iterate it in that order. Entries are added only by
     * registerLoader, and nothing in this class removes them.
     */
    private List<INTLoaderEvent> loaderEvents = new LinkedList<>();

    /*************************************************************
     * ローダー一覧
     *************************************************************/

    private INTAdministrativeCodeLoader administrativeCodeLoader;

    /**
     * Like every loader field here, this stays null until createLoaders runs. It also stays null
     * afterwards if the access returned no loader for this kind.
     */
    private INTAdministrativePolygonLoader administrativePolygonLoader;

    private INTMapAnnotationLoader annotationLoader;

    private INTBusRouteLoader busRouteLoader;

    private INTBrasaTecLoader brasaTecLoader;

    private INTCustomizedRouteInfoLoader customizedRouteInfoLoader;

    private INTCustomizedRouteShapeLoader customizedRouteShapeLoader;

    private INTDefinedRegulationLoader definedRegulationLoader;

    private INTElevationLoader elevationLoader;

    private INTHolidayLoader holidayLoader;

    private INTMapIndoorLoader indoorLoader;

    private INTMapLoader mapLoader;

    private INTMapMarsConfigLoader marsConfigLoader;

    private INTMapSpotLoader mapSpotLoader;

    private INTQuadeTixLoader quadeTixLoader;

    private INTOpenedRoadLoader openedRoadLoader;

    private INTPaletteLoader paletteLoader;

    private INTPollenLoader pollenLoader;

    private INTRainfallLoader rainfallLoader;

    private INTRoadRegulationLoader roadRegulationLoader;

    private INTMapSatelliteLoader satelliteLoader;

    private INTSnowCoverLoader snowCoverLoader;

    private INTTrafficCongestionLoader trafficCongestionLoader;

    private INTTrafficFineLoader trafficFineLoader;

    private INTTrafficRegulationLoader trafficRegulationLoader;

    private INTTyphoonLoader typhoonLoader;

    /**
     * Only the host is stored here. No loaders exist until createLoaders is called, so until then
     * every getter returns null and every broadcast loops over an empty list.
     */
    public MapLoaderManager(MapRenderData hostValue) {
        host = hostValue;
    }

    /**
     * 各ローダーの生成<br>
     */
    public void createLoaders(NTMapAccess access, boolean clearCache) {
        // The order of these calls sets the order of loaderEvents. Every broadcast therefore
        // reaches the Mars config loader first and the customized route shape loader last,
        // skipping any loader that came back null. Of the 26 init methods, 13 take clearCache. For
        // the other 13 the flag has no effect, and those loaders keep whatever cache they have.
        initMapMarsConfigLoader(access);
        initHolidayLoader(access);
        initPaletteLoader(access, clearCache);
        initMapLoader(access, clearCache);
        initIndoorLoader(access, clearCache);
        initMapAnnotationLoader(access, clearCache);
        initSatelliteLoader(access, clearCache);
        initTrafficCongestionLoader(access);
        initTrafficRegulationLoader(access);
        initTrafficFineLoader(access, clearCache);
        initDefinedRegulationLoader(access, clearCache);
        initRoadRegulationLoader(access, clearCache);
        initAdministrativeCodeLoader(access);
        initAdministrativePolygonLoader(access, clearCache);
        initElevationLoader(access);
        initBrasaTecLoader(access);
        initRainfallLoader(access);
        initPollenLoader(access);
        initTyphoonLoader(access);
        initSnowCoverLoader(access);
        initQuadeTixLoader(access, clearCache);
        initMapSpotLoader(access);
        initBusRouteLoader(access, clearCache);
        initOpenedRoadLoader(access, clearCache);
        initCustomizedRouteInfoLoader(access);
        initCustomizedRouteShapeLoader(access, clearCache);
    }

    /**
     * ローダーの状態変更リスナーを設定し、一覧に登録.
     * @param loaderEvent ローダー
     */
    private void registerLoader(INTLoaderEvent loaderEvent) {
        // Each loader gets its own listener instance. A status change from any loader leads to one
        // host.requestRedraw() call, which carries no record of which loader changed.
        loaderEvent.setOnChangeLoaderStatusListener(new NTOnChangeLoaderStatusListener() {
            @Override
            public void onChangeStatus() {
                host.requestRedraw();
            }
        });
        // The loader is added only after its listener is set, so every loader in the broadcast
        // list can already request redraws. Because this is a plain list, registering the same
        // loader object twice would make it receive each broadcast twice.
        loaderEvents.add(loaderEvent);
    }

    /**
     * 交通情報ファインローダーの生成
     */
    private void initTrafficFineLoader(NTMapAccess mapAccess, boolean isClearCache) {
        // The result is stored in the field before the null check. On a null return the field is
        // therefore overwritten with null, replacing any loader kept from an earlier createLoaders
        // call, and the getter then returns null.
        trafficFineLoader = mapAccess.createTrafficFineLoader();
        if (trafficFineLoader == null) {
            return;
        }
        // The cache is cleared only after a non-null check and before registration. No status
        // listener is attached yet, so a status change caused by the clearing cannot reach
        // host.requestRedraw() through this manager.
        if (isClearCache) {
            trafficFineLoader.clearCache();
        }
        // The cast succeeds only if the returned loader also implements INTLoaderEvent. Otherwise
        // a ClassCastException is thrown here, after the field has been assigned. createLoaders
        // then stops before creating any of the loaders that follow this one.
        registerLoader((INTLoaderEvent) trafficFineLoader);
    }

    /**
     * 交通規制情報ローダーの生成
     */
    private void initTrafficRegulationLoader(NTMapAccess mapAccess) {
        // This method takes no clearCache flag, so this loader is registered as created, whatever
        // createLoaders was given.
        trafficRegulationLoader = mapAccess.createTrafficRegulationLoader();
        if (trafficRegulationLoader == null) {
            return;
        }
        registerLoader((INTLoaderEvent) trafficRegulationLoader);
    }

    /**
     * 台風情報ローダーの生成.
     */
    private void initTyphoonLoader(NTMapAccess mapAccess) {
        // Registered without any cache step. A clearing run of createLoaders leaves this loader's
        // cached data as the access provided it.
        typhoonLoader = mapAccess.createTyphoonLoader();
        if (typhoonLoader == null) {
            return;
        }
        registerLoader((INTLoaderEvent) typhoonLoader);
    }

    /**
     * 地域コードローダーの生成.
     */
    private void initAdministrativeCodeLoader(NTMapAccess mapAccess) {
        administrativeCodeLoader = mapAccess.createAdministrativeCodeLoader();
        if (administrativeCodeLoader == null) {
            return;
        }
        registerLoader((INTLoaderEvent) administrativeCodeLoader);
    }

    /**
     * 地域ポリゴンローダーの生成.
     */
    private void initAdministrativePolygonLoader(NTMapAccess mapAccess, boolean isClearCache) {
        administrativePolygonLoader = mapAccess.createAdministrativePolygonLoader();
        if (administrativePolygonLoader == null) {
            return;
        }
        // The flag is checked only after the null test, so a null loader is never touched. The
        // clear happens before registration, in the same order as in initTrafficFineLoader.
        if (isClearCache) {
            administrativePolygonLoader.clearCache();
        }
        registerLoader((INTLoaderEvent) administrativePolygonLoader);
    }

    /**
     * マップアノテーションローダーの生成.
     */
    private void initMapAnnotationLoader(NTMapAccess mapAccess, boolean isClearCache) {
        // Annotation data follows the map and indoor loaders in createLoaders. On a clearing run
        // their caches are cleared, in that order, before this one.
        annotationLoader = mapAccess.createMapAnnotationLoader();
        if (annotationLoader == null) {
            return;
        }
        if (isClearCache) {
            annotationLoader.clearCache();
        }
        registerLoader((INTLoaderEvent) annotationLoader);
    }

    /**
     * バス路線ローダーの生成.
     */
    private void initBusRouteLoader(NTMapAccess mapAccess, boolean isClearCache) {
        // Same sequence as the other clearing loaders: assign the field, return on null, clear
        // only when asked, then register.
        busRouteLoader = mapAccess.createBusRouteLoader();
        if (busRouteLoader == null) {
            return;
        }
        if (isClearCache) {
            busRouteLoader.clearCache();
        }
        registerLoader((INTLoaderEvent) busRouteLoader);
    }

    /**
     * 混雑情報ローダーの生成.
     */
    private void initBrasaTecLoader(NTMapAccess mapAccess) {
        brasaTecLoader = mapAccess.createBrasaTecLoader();
        if (brasaTecLoader == null) {
            return;
        }
        registerLoader((INTLoaderEvent) brasaTecLoader);
    }

    /**
     * カスタマイズしたルートの情報のローダーの生成.
     */
    private void initCustomizedRouteInfoLoader(NTMapAccess mapAccess) {
        customizedRouteInfoLoader = mapAccess.createCustomizedRouteInfoLoader();
        if (customizedRouteInfoLoader == null) {
            return;
        }
        registerLoader((INTLoaderEvent) customizedRouteInfoLoader);
    }

    /**
     * カスタマイズしたルートのシェイプ情報ローダーの生成.
     */
    private void initCustomizedRouteShapeLoader(NTMapAccess mapAccess, boolean isClearCache) {
        customizedRouteShapeLoader = mapAccess.createCustomizedRouteShapeLoader();
        if (customizedRouteShapeLoader == null) {
            return;
        }
        if (isClearCache) {
            customizedRouteShapeLoader.clearCache();
        }
        registerLoader((INTLoaderEvent) customizedRouteShapeLoader);
    }

    /**
     * 定義済み交通規制情報ローダーの生成.
     */
    private void initDefinedRegulationLoader(NTMapAccess mapAccess, boolean isClearCache) {
        definedRegulationLoader = mapAccess.createDefinedRegulationLoader();
        if (definedRegulationLoader == null) {
            return;
        }
        if (isClearCache) {
            definedRegulationLoader.clearCache();
        }
        registerLoader((INTLoaderEvent) definedRegulationLoader);
    }

    /**
     * 標高情報ローダーの生成.
     */
    private void initElevationLoader(NTMapAccess mapAccess) {
        // No clearCache parameter, so this loader is created and registered identically on every
        // createLoaders call.
        elevationLoader = mapAccess.createElevationLoader();
        if (elevationLoader == null) {
            return;
        }
        registerLoader((INTLoaderEvent) elevationLoader);
    }

    /**
     * 祝日ローダーの生成.
     */
    private void initHolidayLoader(NTMapAccess mapAccess) {
        holidayLoader = mapAccess.createHolidayLoader();
        if (holidayLoader == null) {
            return;
        }
        registerLoader((INTLoaderEvent) holidayLoader);
    }

    /**
     * インドアマップローダーの生成
     */
    private void initIndoorLoader(NTMapAccess mapAccess, boolean isClearCache) {
        indoorLoader = mapAccess.createIndoorLoader();
        if (indoorLoader == null) {
            return;
        }
        if (isClearCache) {
            indoorLoader.clearCache();
        }
        registerLoader((INTLoaderEvent) indoorLoader);
    }

    /**
     * マップローダーの生成
     */
    private void initMapLoader(NTMapAccess mapAccess, boolean isClearCache) {
        // Second in the clearing sequence, after the palette loader. With clearCache true, the
        // palette cache is already cleared when this loader's cache is cleared.
        mapLoader = mapAccess.createMapLoader();
        if (mapLoader == null) {
            return;
        }
        if (isClearCache) {
            mapLoader.clearCache();
        }
        registerLoader((INTLoaderEvent) mapLoader);
    }

    /**
     * マップスポットローダーの生成.
     */
    private void initMapSpotLoader(NTMapAccess mapAccess) {
        mapSpotLoader = mapAccess.createMapSpotLoader();
        if (mapSpotLoader == null) {
            return;
        }
        registerLoader((INTLoaderEvent) mapSpotLoader);
    }

    /**
     * Mars設定ローダーの生成.
     */
    private void initMapMarsConfigLoader(NTMapAccess mapAccess) {
        // Created first by createLoaders. When non-null, it is the first entry in loaderEvents and
        // the first loader to receive each broadcast.
        marsConfigLoader = mapAccess.createMapMarsConfigLoader();
        if (marsConfigLoader == null) {
            return;
        }
        registerLoader((INTLoaderEvent) marsConfigLoader);
    }

    /**
     * メッシュクラスターローダーの生成.
     */
    private void initQuadeTixLoader(NTMapAccess mapAccess, boolean isClearCache) {
        // One of the 13 loaders that honour the clearCache argument. It runs after the snow cover
        // loader, which does not.
        quadeTixLoader = mapAccess.createQuadeTixLoader();
        if (quadeTixLoader == null) {
            return;
        }
        if (isClearCache) {
            quadeTixLoader.clearCache();
        }
        registerLoader((INTLoaderEvent) quadeTixLoader);
    }

    /**
     * 開通道路情報ローダーの生成.
     */
    private void initOpenedRoadLoader(NTMapAccess mapAccess, boolean isClearCache) {
        openedRoadLoader = mapAccess.createOpenedRoadLoader();
        if (openedRoadLoader == null) {
            return;
        }
        if (isClearCache) {
            openedRoadLoader.clearCache();
        }
        registerLoader((INTLoaderEvent) openedRoadLoader);
    }

    /**
     * パレットローダーの生成.
     */
    private void initPaletteLoader(NTMapAccess mapAccess, boolean isClearCache) {
        // First loader whose cache may be cleared in createLoaders. It is created right after the
        // Mars config and holiday loaders, neither of which is cleared.
        paletteLoader = mapAccess.createPaletteLoader();
        if (paletteLoader == null) {
            return;
        }
        if (isClearCache) {
            paletteLoader.clearCache();
        }
        registerLoader((INTLoaderEvent) paletteLoader);
    }

    /**
     * 花粉情報ローダーの生成.
     */
    private void initPollenLoader(NTMapAccess mapAccess) {
        pollenLoader = mapAccess.createPollenLoader();
        if (pollenLoader == null) {
            return;
        }
        registerLoader((INTLoaderEvent) pollenLoader);
    }

    /**
     * 降雨情報ローダーの生成.
     */
    private void initRainfallLoader(NTMapAccess mapAccess) {
        rainfallLoader = mapAccess.createRainfallLoader();
        if (rainfallLoader == null) {
            return;
        }
        registerLoader((INTLoaderEvent) rainfallLoader);

    }

    /**
     * 道路交通規制情報ローダーの生成.
     */
    private void initRoadRegulationLoader(NTMapAccess mapAccess, boolean isClearCache) {
        roadRegulationLoader = mapAccess.createRoadRegulationLoader();
        if (roadRegulationLoader == null) {
            return;
        }
        if (isClearCache) {
            roadRegulationLoader.clearCache();
        }
        registerLoader((INTLoaderEvent) roadRegulationLoader);
    }

    /**
     * 衛星画像ローダーの生成.
     */
    private void initSatelliteLoader(NTMapAccess mapAccess, boolean isClearCache) {
        // With isClearCache false this is simply create, null-check and register, as in the
        // loaders that take no flag.
        satelliteLoader = mapAccess.createSatelliteLoader();
        if (satelliteLoader == null) {
            return;
        }
        if (isClearCache) {
            satelliteLoader.clearCache();
        }
        registerLoader((INTLoaderEvent) satelliteLoader);
    }

    /**
     * 積雪情報ローダーの生成.
     */
    private void initSnowCoverLoader(NTMapAccess mapAccess) {
        snowCoverLoader = mapAccess.createSnowCoverLoader();
        if (snowCoverLoader == null) {
            return;
        }
        registerLoader((INTLoaderEvent) snowCoverLoader);
    }

    /**
     * 渋滞情報ローダーの生成.
     */
    private void initTrafficCongestionLoader(NTMapAccess mapAccess) {
        trafficCongestionLoader = mapAccess.createTrafficCongestionLoader();
        if (trafficCongestionLoader == null) {
            return;
        }
        registerLoader((INTLoaderEvent) trafficCongestionLoader);
    }

    /**
     * ローダーを破棄.
     */
    public void destroyLoaders() {
        // Calls onDestroy on each registered loader in registration order, but keeps both the list
        // and the fields. After this, the getters still return the destroyed loader objects, and a
        // later broadcast would reach them again.
        for (INTLoaderEvent loader : loaderEvents) {
            loader.onDestroy();
        }
    }

    /**
     * ローダーを停止する.
     */
    public void pauseLoaders() {
        // Loaders that came back null were never added to the list, so the loop needs no null
        // check.
        for (INTLoaderEvent loaderEvent : loaderEvents) {
            loaderEvent.onPause();
        }
    }

    /**
     * マップの状態が変更された通知.
     */
    public void postUpdateLoaders() {
        // This loop and the one in preUpdateLoaders are independent. This class neither pairs them
        // nor checks their order, so any pairing of pre- and post-update is left to the caller.
        for (INTLoaderEvent loaderEvent : loaderEvents) {
            loaderEvent.onPostUpdate();
        }
    }

    /**
     * マップの状態が変更される通知.
     */
    public void preUpdateLoaders() {
        // Same iteration order as the other broadcasts, so loaders see onPreUpdate in the order
        // createLoaders created them.
        for (INTLoaderEvent loaderEvent : loaderEvents) {
            loaderEvent.onPreUpdate();
        }
    }



    /**
     * 地域コードローダー.
     */
    public INTAdministrativeCodeLoader getAdministrativeCodeLoader() {
        // Returns null if createLoaders has not run or the access returned no loader for this
        // kind, so callers must check for null.
        return administrativeCodeLoader;
    }

    /**
     * 地域ポリゴンローダー.
     */
    public INTAdministrativePolygonLoader getAdministrativePolygonLoader() {
        return administrativePolygonLoader;
    }

    /**
     * マップアノテーションローダー.
     */
    public INTMapAnnotationLoader getMapAnnotationLoader() {
        return annotationLoader;
    }

    /**
     * Like every getter in this class, this returns the field as is, with no lazy creation and no
     * null substitution.
     */
    public INTBusRouteLoader getBusRouteLoader() {
        return busRouteLoader;
    }

    public INTBrasaTecLoader getBrasaTecLoader() {
        return brasaTecLoader;
    }

    public INTCustomizedRouteInfoLoader getCustomizedRouteInfoLoader() {
        return customizedRouteInfoLoader;
    }

    public INTCustomizedRouteShapeLoader getCustomizedRouteShapeLoader() {
        return customizedRouteShapeLoader;
    }

    public INTDefinedRegulationLoader getDefinedRegulationLoader() {
        return definedRegulationLoader;
    }

    public INTElevationLoader getElevationLoader() {
        return elevationLoader;
    }

    public INTHolidayLoader getHolidayLoader() {
        return holidayLoader;
    }

    public INTMapIndoorLoader getIndoorLoader() {
        return indoorLoader;
    }

    /**
     * マップローダー.
     */
    public INTMapLoader getMapLoader() {
        // Returns the reference assigned by the most recent createLoaders call. That reference may
        // be null even though an older loader from an earlier call is still in loaderEvents.
        return mapLoader;
    }

    public INTMapSpotLoader getMapSpotLoader() {
        return mapSpotLoader;
    }

    /**
     * Mars設定ローダー.
     */
    public INTMapMarsConfigLoader getMapMarsConfigLoader() {
        // Non-null only when the first creation step in createLoaders produced a loader.
        return marsConfigLoader;
    }

    public INTQuadeTixLoader getQuadeTixLoader() {
        return quadeTixLoader;
    }

    public INTOpenedRoadLoader getOpenedRoadLoader() {
        return openedRoadLoader;
    }

    public INTPaletteLoader getPaletteLoader() {
        return paletteLoader;
    }

    public INTPollenLoader getPollenLoader() {
        return pollenLoader;
    }

    public INTRainfallLoader getRainfallLoader() {
        return rainfallLoader;
    }

    public INTRoadRegulationLoader getRoadRegulationLoader() {
        return roadRegulationLoader;
    }

    public INTMapSatelliteLoader getSatelliteLoader() {
        return satelliteLoader;
    }

    public INTSnowCoverLoader getSnowCoverLoader() {
        return snowCoverLoader;
    }

    public INTTrafficCongestionLoader getTrafficCongestionLoader() {
        return trafficCongestionLoader;
    }

    public INTTrafficFineLoader getTrafficFineLoader() {
        return trafficFineLoader;
    }

    public INTTrafficRegulationLoader getTrafficRegulationLoader() {
        return trafficRegulationLoader;
    }

    public INTTyphoonLoader getTyphoonLoader() {
        // When non-null, this is the same object that receives the broadcasts, because
        // registerLoader stores the very reference assigned to the field.
        return typhoonLoader;
    }
}
