/*
 * Builds map data loaders for the map engine from a set of optional endpoint URLs, a local storage
 * path and cache settings, all gathered by the nested Builder. Each create method returns null
 * when a URL it needs is unset; otherwise it returns a new loader bound to this instance's shared
 * header and query providers and one of two request queues. The map, annotation and palette
 * loaders are hybrids that wrap an offline storage loader, so they also need a storage path. Every
 * loader gets a result listener that forwards success or failure, tagged with a request type, to
 * the optional access listener given to the Builder. Callers obtain an instance only through
 * builder(...) and build(), which creates the two request queues once and shares them with every
 * loader made afterwards.
 */
package com.sysazo.components.map3.options.access;

import android.content.Context;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.regulation.MapFileUtil;
import map.request.QueueType;
import map.request.RequestQueue;

import com.sysazo.components.map3.options.access.loader.INTAdministrativeCodeLoader;
import com.sysazo.components.map3.options.access.loader.INTAdministrativePolygonLoader;
import com.sysazo.components.map3.options.access.loader.INTBusRouteLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteInfoLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteShapeLoader;
import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTElevationLoader;
import com.sysazo.components.map3.options.access.loader.INTHolidayLoader;
import com.sysazo.components.map3.options.access.loader.INTLandmark3DLoader;
import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.INTMapCaptureLoader;
import com.sysazo.components.map3.options.access.loader.INTMapIconLoader;
import com.sysazo.components.map3.options.access.loader.INTMapIndoorLoader;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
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
import com.sysazo.components.map3.options.access.loader.INTTrafficLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTTyphoonLoader;
import com.sysazo.components.map3.options.access.loader.hybrid.annotation.NTHybridMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.hybrid.map.NTHybridMapLoader;
import com.sysazo.components.map3.options.access.loader.hybrid.palette.NTHybridPaletteLoader;
import com.sysazo.components.map3.options.access.loader.offline.annotation.storage.NTOfflineStorageMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.offline.map.storage.NTOfflineStorageMapLoader;
import com.sysazo.components.map3.options.access.loader.offline.palette.storage.NTOfflineStoragePaletteLoader;
import com.sysazo.components.map3.options.access.loader.online.NTOnMapRequestResultListener;
import com.sysazo.components.map3.options.access.loader.online.administrativecode.NTOnlineAdministrativeCodeLoader;
import com.sysazo.components.map3.options.access.loader.online.administrativepolygon.NTOnlineAdministrativePolygonLoader;
import com.sysazo.components.map3.options.access.loader.online.busroute.NTOnlineBusRouteLoader;
import com.sysazo.components.map3.options.access.loader.online.capture.NTMapOnlineCaptureLoader;
import com.sysazo.components.map3.options.access.loader.online.customizedrouteinfo.NTOnlineCustomizedRouteInfoLoader;
import com.sysazo.components.map3.options.access.loader.online.customizedrouteshape.NTOnlineCustomizedRouteShapeLoader;
import com.sysazo.components.map3.options.access.loader.online.definedregulation.NTOnlineDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.online.elevation.NTOnlineElevationLoader;
import com.sysazo.components.map3.options.access.loader.online.holiday.NTOnlineHolidayLoader;
import com.sysazo.components.map3.options.access.loader.online.indoor.NTMapOnlineIndoorLoader;
import com.sysazo.components.map3.options.access.loader.online.landmark3d.NTOnlineLandmark3DLoader;
import com.sysazo.components.map3.options.access.loader.online.mapicon.NTOnlineMapIconLoader;
import com.sysazo.components.map3.options.access.loader.online.mapspot.NTOnlineMapSpotLoader;
import com.sysazo.components.map3.options.access.loader.online.quadetix.NTOnlineQuadeTixLoader;
import com.sysazo.components.map3.options.access.loader.online.openedroad.NTOnlineOpenedRoadLoader;
import com.sysazo.components.map3.options.access.loader.online.pollen.NTOnlinePollenLoader;
import com.sysazo.components.map3.options.access.loader.online.rainfall.NTOnlineRainfallLoader;
import com.sysazo.components.map3.options.access.loader.online.roadregulation.NTOnlineRoadRegulationLoader;
import com.sysazo.components.map3.options.access.loader.online.satellite.NTMapSatelliteLoader;
import com.sysazo.components.map3.options.access.loader.online.snowcover.NTOnlineSnowCoverLoader;
import com.sysazo.components.map3.options.access.loader.online.traffic.NTOnlineTrafficLoader;
import com.sysazo.components.map3.options.access.loader.online.trafficcongestion.NTOnlineTrafficCongestionLoader;
import com.sysazo.components.map3.options.access.loader.online.trafficfine.NTOnlineTrafficFineLoader;
import com.sysazo.components.map3.options.access.loader.online.trafficregulation.NTOnlineTrafficRegulationLoader;
import com.sysazo.components.map3.options.access.loader.online.typhoon.NTOnlineTyphoonLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * ローカルストレージファイルとオンライン取得を切り替えて使い分けるアクセスクラス。
 * <p/>
 * ローカルストレージとオンライン取得のロケーションの違いは外側に対して隠蔽される。
 */
public class NTHybridStorageMapAccess extends NTMapAccess {

    /**
     * Query key used by createMapIconLoader, whose query provider returns a map holding only this
     * key mapped to the configured product.
     */
    public static final String MAP_ICON_QUERY_KEY_PRODUCT = "product";

    /**
     * Shared providers handed to the loaders; build() throws before construction if either is
     * null, so neither is null here. Headers go to every loader, while the query provider is
     * passed only to the loaders whose constructors take one.
     */
    private final QueriesProvider mWebQueryListener;
    private final HeadersProvider mWebHeaderListener;

    /**
     * Disk cache settings copied from the Builder: the directory goes to the indoor, 3D landmark,
     * capture and hybrid map loaders, and the size in bytes only to the capture and hybrid map
     * loaders.
     */
    private final String mCacheDirectory;
    private final int mCacheSize;

    /**
     * Local storage root for the offline side of the hybrid loaders; while it is null,
     * createMapLoader, createMapAnnotationLoader and createPaletteLoader all return null.
     */
    private String mMapStoragePath;

    /**
     * Endpoint URLs copied from the Builder, where each starts as null; a null value makes the
     * create method that needs it return null, so leaving a URL unset turns that data type off.
     */
    private final String mMapMetaUrl;
    private final String mMapUrl;
    private final String mPaletteUrl;
    private final String mAnnotationMetaUrl;
    private final String mAnnotationUrl;
    private final String mIndoorMetaUrl;
    private final String mIndoorMapUrl;
    private String mHolidayUrl;
    /**
     * Still read by createTrafficLoader, so setting it through the deprecated Builder.traffic
     * still enables the traffic loader.
     */
    @Deprecated
    private final String mTrafficUrl;
    private final String mTrafficCongestionUrl;
    private final String mTrafficRegulationUrl;
    private final String mTrafficFineMetaUrl;
    private final String mTrafficFineMainUrl;
    private String mDefinedRegulationMetaUrl;
    private String mDefinedRegulationUrl;
    private String mRoadRegulationMetaUrl;
    private String mRoadRegulationUrl;
    /**
     * One meta URL shared by the administrative code and polygon loaders; whichever of the two
     * Builder setters runs last decides its value.
     */
    private String mAdministrativeMetaUrl;
    private String mAdministrativeCodeUrl;
    private String mAdministrativePolygonUrl;
    private final String mLandmark3DUrl;
    private final String mSatelliteUrl;
    private final String mElevationUrl;
    private final String mRainfallUrl;
    private final String mPollenMetaUrl;
    private final String mPollenUrl;
    private final String mTyphoonUrl;
    private final String mSnowCoverUrl;
    private String mBusRouteMetaUrl;
    private String mBusRouteUrl;
    private String mOpenedRoadMetaUrl;
    private String mOpenedRoadUrl;
    /**
     * Customized-route URLs set together by Builder.customizedRoute: the list URL feeds the route
     * info loader, while the shape loader needs all three set but receives only the meta and shape
     * URLs.
     */
    private final String mTouringMetaUrl;
    private final String mTouringListUrl;
    private final String mTouringShapeUrl;
    private final String mQuadeTixMetaUrl;
    private final String mQuadeTixUrl;
    private final String mMapIconUrl;
    /**
     * Product value sent under MAP_ICON_QUERY_KEY_PRODUCT; the icon loader is not created unless
     * it and the icon URL are both set.
     */
    private final String mMapIconProduct;
    private final String mMapSpotUrl;

    /**
     * Optional receiver of per-request outcomes; may be null, in which case loader results are
     * dropped by the listeners from createMapRequestResultListener.
     */
    private final NTOnAccessRequestListener mAccessRequestListener;

    /**
     * Two queues owned by this instance and created in the constructor: the main queue serves only
     * the hybrid map and palette loaders, and the sub queue serves every other loader, including
     * map capture.
     */
    private RequestQueue mMainRequestHandler;
    private RequestQueue mSubRequestHandler;

    /**
     * Only entry point for construction, since both this class's constructor and the Builder's are
     * private; the three arguments are required and are checked for null in build(), not here.
     */
    public static Builder builder(Context context, QueriesProvider webQueryListener, HeadersProvider webHeaderListener) {
        return new Builder(context, webQueryListener, webHeaderListener);
    }

    /**
     * Adapts one loader's callbacks to mAccessRequestListener by closing over the request type, so
     * a single access listener can tell which data type succeeded or failed. A new adapter is made
     * for each loader that is created.
     */
    private NTOnMapRequestResultListener createMapRequestResultListener(final NTOnAccessRequestListener.NTMapRequestType type) {
        return new NTOnMapRequestResultListener() {
            @Override
            public void onRequestFailure() {
                // The access listener is read when the callback fires, and null is checked each
                // time, so a loader works the same whether or not a listener was configured.
                if (mAccessRequestListener != null) {
                    mAccessRequestListener.onAccessFailure(type);
                }
            }

            @Override
            public void onRequestSuccess() {
                if (mAccessRequestListener != null) {
                    mAccessRequestListener.onAccessSuccess(type);
                }
            }
        };
    }

    /**
     * Creates an online administrative code loader on the sub queue with headers and queries; it
     * needs both the shared administrative meta URL and the code URL.
     */
    @Override
    public INTAdministrativeCodeLoader createAdministrativeCodeLoader() {
        // Both URLs come from Builder.administrativeCode, but the meta URL is also overwritten by
        // administrativePolygon, so this check passes if either setter supplied a meta URL.
        if (mAdministrativeMetaUrl == null || mAdministrativeCodeUrl == null) {
            return null;
        }
        NTOnlineAdministrativeCodeLoader loader = new NTOnlineAdministrativeCodeLoader(mContext, mAdministrativeMetaUrl, mAdministrativeCodeUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.ADMINISTRATIVE_CODE));
        return loader;
    }

    /**
     * Creates an online administrative polygon loader on the sub queue; it shares the meta URL
     * with the code loader and needs its own polygon URL.
     */
    @Override
    public INTAdministrativePolygonLoader createAdministrativePolygonLoader() {
        if (mAdministrativeMetaUrl == null || mAdministrativePolygonUrl == null) {
            return null;
        }
        NTOnlineAdministrativePolygonLoader loader = new NTOnlineAdministrativePolygonLoader(mContext, mAdministrativeMetaUrl, mAdministrativePolygonUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.ADMINISTRATIVE_POLYGON));
        return loader;
    }

    /**
     * Creates an online bus route loader from the meta and route URLs; unlike the administrative
     * loaders it gets headers but no query provider.
     */
    @Override
    public INTBusRouteLoader createBusRouteLoader() {
        if (mBusRouteMetaUrl == null || mBusRouteUrl == null) {
            return null;
        }
        NTOnlineBusRouteLoader loader = new NTOnlineBusRouteLoader(mContext, mBusRouteMetaUrl, mBusRouteUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.BUS_ROUTE));
        return loader;
    }

    /**
     * Creates the customized-route info loader from the list URL alone, on the sub queue with
     * headers only.
     */
    @Override
    public INTCustomizedRouteInfoLoader createCustomizedRouteInfoLoader() {
        if (mTouringListUrl == null) {
            return null;
        }
        NTOnlineCustomizedRouteInfoLoader loader = new NTOnlineCustomizedRouteInfoLoader(mContext, mTouringListUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.CUSTOMIZED_ROUTE_INFO));
        return loader;
    }

    @Override
    public INTCustomizedRouteShapeLoader createCustomizedRouteShapeLoader() {
        // Returns null unless the meta, list and shape URLs are all set, even though the loader
        // built below is given only the meta and shape URLs.
        if (mTouringMetaUrl == null || mTouringListUrl == null || mTouringShapeUrl == null) {
            return null;
        }
        NTOnlineCustomizedRouteShapeLoader loader = new NTOnlineCustomizedRouteShapeLoader(mContext, mTouringMetaUrl, mTouringShapeUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.CUSTOMIZED_ROUTE_SHAPE));
        return loader;
    }

    /**
     * Creates an online defined regulation loader; both the meta and main URLs from
     * Builder.definedRegulation must be set, and it receives headers and queries.
     */
    @Override
    public INTDefinedRegulationLoader createDefinedRegulationLoader() {
        if (mDefinedRegulationMetaUrl == null || mDefinedRegulationUrl == null) {
            return null;
        }
        NTOnlineDefinedRegulationLoader loader = new NTOnlineDefinedRegulationLoader(mContext, mDefinedRegulationMetaUrl, mDefinedRegulationUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.DEFINED_REGULATION));
        return loader;
    }

    /**
     * Creates an online elevation loader from a single URL on the sub queue, with headers but no
     * query provider.
     */
    @Override
    public INTElevationLoader createElevationLoader() {
        if (mElevationUrl == null) {
            return null;
        }
        NTOnlineElevationLoader loader = new NTOnlineElevationLoader(mContext, mElevationUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.ELEVATION));
        return loader;
    }

    /**
     * Creates an online holiday list loader from a single URL, on the sub queue with headers only.
     */
    @Override
    public INTHolidayLoader createHolidayLoader() {
        if (mHolidayUrl == null) {
            return null;
        }
        NTOnlineHolidayLoader loader = new NTOnlineHolidayLoader(mContext, mHolidayUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.HOLIDAY));
        return loader;
    }

    /**
     * Creates an online indoor floor loader that also gets the cache directory, so floor data can
     * be kept on disk; both indoor URLs must be set.
     */
    @Override
    public INTMapIndoorLoader createIndoorLoader() {
        if (mIndoorMetaUrl == null || mIndoorMapUrl == null) {
            return null;
        }
        NTMapOnlineIndoorLoader loader = new NTMapOnlineIndoorLoader(mContext, mIndoorMetaUrl, mIndoorMapUrl, mCacheDirectory, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.INDOOR));
        return loader;
    }

    /**
     * Creates an online 3D landmark loader with the cache directory but not the cache size;
     * returns null when no landmark URL is set.
     */
    @Override
    public INTLandmark3DLoader createLandmark3DLoader() {
        if (mLandmark3DUrl == null) {
            return null;
        }
        NTOnlineLandmark3DLoader loader = new NTOnlineLandmark3DLoader(mContext, mLandmark3DUrl, mCacheDirectory, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.LANDMARK3D));
        return loader;
    }

    /**
     * Builds a hybrid annotation loader around an offline loader that reads from mMapStoragePath,
     * so all three values (meta URL, annotation URL and storage path) must be set or null is
     * returned.
     */
    @Override
    public INTMapAnnotationLoader createMapAnnotationLoader() {
        if (mAnnotationMetaUrl == null || mAnnotationUrl == null || mMapStoragePath == null) {
            return null;
        }
        // The offline loader is created fresh for each call and owned by the hybrid loader built
        // next; it is not shared between annotation loaders.
        NTOfflineStorageMapAnnotationLoader offlineAnnotationLoader = new NTOfflineStorageMapAnnotationLoader(mContext, mMapStoragePath);
        NTHybridMapAnnotationLoader mapAnnotationLoader = new NTHybridMapAnnotationLoader(mContext, mAnnotationMetaUrl, mAnnotationUrl, offlineAnnotationLoader,
                mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        // The result listener is set on the hybrid loader only, so outcomes are reported under
        // ANNOTATION through the hybrid wrapper.
        mapAnnotationLoader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.ANNOTATION));
        return mapAnnotationLoader;
    }

    /**
     * Creates a map capture loader that fetches map and palette data online; it needs the map
     * meta, map and palette URLs but not the storage path, and runs on the sub queue rather than
     * the main one.
     */
    @Override
    public INTMapCaptureLoader createMapCaptureLoader() {
        if (mMapMetaUrl == null || mMapUrl == null || mPaletteUrl == null) {
            return null;
        }
        NTMapOnlineCaptureLoader loader = new NTMapOnlineCaptureLoader(mContext, mMapMetaUrl, mMapUrl, mPaletteUrl, mCacheDirectory, mCacheSize, mWebHeaderListener, mWebQueryListener, mSubRequestHandler);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.MAP_CAPTURE));
        return loader;
    }

    /**
     * Creates a map icon loader that is given its own query provider instead of the shared one;
     * both the icon URL and product must be set.
     */
    @Override
    public INTMapIconLoader createMapIconLoader() {
        if (mMapIconUrl == null || mMapIconProduct == null) {
            return null;
        }
        // The anonymous provider builds a new HashMap on every getQueries call, holding one entry,
        // for example product mapped to the value passed to Builder.mapIcon; the shared
        // mWebQueryListener queries are not included.
        NTOnlineMapIconLoader loader = new NTOnlineMapIconLoader(mContext, mMapIconUrl, mSubRequestHandler, mWebHeaderListener, new QueriesProvider() {
            @Override
            public Map<String, String> getQueries() {
                Map<String, String> queries = new HashMap<>();
                queries.put(MAP_ICON_QUERY_KEY_PRODUCT, mMapIconProduct);
                return queries;
            }
        });
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.MAP_ICON));
        return loader;
    }

    /**
     * Builds the hybrid map loader: an offline loader over mMapStoragePath wrapped with online
     * access through the meta and map URLs, plus the disk cache directory and size.
     */
    @Override
    public INTMapLoader createMapLoader() {
        // Unlike the capture loader, this one also needs the storage path, so a Builder with map
        // URLs but no storagePath call gets null here.
        if (mMapMetaUrl == null || mMapUrl == null || mMapStoragePath == null) {
            return null;
        }
        NTOfflineStorageMapLoader offlineMapLoader = new NTOfflineStorageMapLoader(mContext, mMapStoragePath);
        // The hybrid map loader is one of only two loaders on the main queue; the other is the
        // palette loader.
        NTHybridMapLoader mapLoader = new NTHybridMapLoader(mContext, mMapMetaUrl, mMapUrl, mCacheDirectory, mCacheSize, offlineMapLoader, mMainRequestHandler, mWebHeaderListener, mWebQueryListener);
        mapLoader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.MAP));
        return mapLoader;
    }

    /**
     * Creates an online map spot loader from one URL on the sub queue, with headers only.
     */
    @Override
    public INTMapSpotLoader createMapSpotLoader() {
        if (mMapSpotUrl == null) {
            return null;
        }
        NTOnlineMapSpotLoader loader = new NTOnlineMapSpotLoader(mContext, mMapSpotUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.MAP_SPOT));
        return loader;
    }

    /**
     * Creates an online loader for the quadeTix meta and main URLs; both must be set, and its
     * outcomes are reported under the MESH_CLUSTER request type.
     */
    @Override
    public INTQuadeTixLoader createQuadeTixLoader() {
        if (mQuadeTixMetaUrl == null || mQuadeTixUrl == null) {
            return null;
        }
        NTOnlineQuadeTixLoader loader = new NTOnlineQuadeTixLoader(mContext, mQuadeTixMetaUrl, mQuadeTixUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.MESH_CLUSTER));
        return loader;
    }

    /**
     * Creates an online opened-road loader; both URLs from Builder.openedRoad are required, and it
     * gets headers but no queries.
     */
    @Override
    public INTOpenedRoadLoader createOpenedRoadLoader() {
        if (mOpenedRoadMetaUrl == null || mOpenedRoadUrl == null) {
            return null;
        }
        NTOnlineOpenedRoadLoader loader = new NTOnlineOpenedRoadLoader(mContext, mOpenedRoadMetaUrl, mOpenedRoadUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.OPENED_ROAD));
        return loader;
    }

    /**
     * Builds the hybrid palette loader from an offline storage palette loader plus the palette
     * URL; it needs the palette URL and storage path and runs on the main queue with the hybrid
     * map loader.
     */
    @Override
    public INTPaletteLoader createPaletteLoader() {
        if (mPaletteUrl == null || mMapStoragePath == null) {
            return null;
        }
        NTOfflineStoragePaletteLoader offlinePaletteLoader = new NTOfflineStoragePaletteLoader(mContext, mMapStoragePath);
        NTHybridPaletteLoader paletteLoader = new NTHybridPaletteLoader(mContext, mPaletteUrl, offlinePaletteLoader, mMainRequestHandler, mWebHeaderListener, mWebQueryListener);
        paletteLoader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.PALETTE));
        return paletteLoader;
    }

    /**
     * Creates an online pollen loader; only the main pollen URL is checked, so the meta URL is
     * passed on as set, which may be null.
     */
    @Override
    public INTPollenLoader createPollenLoader() {
        if (mPollenUrl == null) {
            return null;
        }
        NTOnlinePollenLoader loader = new NTOnlinePollenLoader(mContext, mPollenMetaUrl, mPollenUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.POLLEN));
        return loader;
    }

    /**
     * Creates an online rainfall loader from a single URL on the sub queue, with headers only.
     */
    @Override
    public INTRainfallLoader createRainfallLoader() {
        if (mRainfallUrl == null) {
            return null;
        }
        NTOnlineRainfallLoader loader = new NTOnlineRainfallLoader(mContext, mRainfallUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.RAINFALL));
        return loader;
    }

    /**
     * Creates an online road regulation loader from the meta and main URLs set by
     * Builder.roadRegulation, with headers and queries.
     */
    @Override
    public INTRoadRegulationLoader createRoadRegulationLoader() {
        if (mRoadRegulationMetaUrl == null || mRoadRegulationUrl == null) {
            return null;
        }
        NTOnlineRoadRegulationLoader loader = new NTOnlineRoadRegulationLoader(mContext, mRoadRegulationMetaUrl, mRoadRegulationUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.ROAD_REGULATION));
        return loader;
    }

    /**
     * Creates the satellite loader from one base URL; it runs on the sub queue with headers and no
     * query provider.
     */
    @Override
    public INTMapSatelliteLoader createSatelliteLoader() {
        if (mSatelliteUrl == null) {
            return null;
        }
        NTMapSatelliteLoader loader = new NTMapSatelliteLoader(mContext, mSatelliteUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.SATELLITE));
        return loader;
    }

    /**
     * Creates an online snow cover loader from one base URL, on the sub queue with both headers
     * and queries.
     */
    @Override
    public INTSnowCoverLoader createSnowCoverLoader() {
        if (mSnowCoverUrl == null) {
            return null;
        }
        NTOnlineSnowCoverLoader loader = new NTOnlineSnowCoverLoader(mContext, mSnowCoverUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.SNOWCOVER));
        return loader;
    }

    /**
     * Creates an online congestion loader from the first URL of Builder.trafficInfo, independently
     * of the regulation URL set in the same call.
     */
    @Override
    public INTTrafficCongestionLoader createTrafficCongestionLoader() {
        if (mTrafficCongestionUrl == null) {
            return null;
        }
        NTOnlineTrafficCongestionLoader loader = new NTOnlineTrafficCongestionLoader(mContext, mTrafficCongestionUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.TRAFFIC_CONGESTION));
        return loader;
    }

    /**
     * Creates an online fine-grained traffic loader; the meta and main URLs from
     * Builder.trafficFine must both be set.
     */
    @Override
    public INTTrafficFineLoader createTrafficFineLoader() {
        if (mTrafficFineMetaUrl == null || mTrafficFineMainUrl == null) {
            return null;
        }
        NTOnlineTrafficFineLoader loader = new NTOnlineTrafficFineLoader(mContext, mTrafficFineMetaUrl, mTrafficFineMainUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.TRAFFIC_CONGESTION));
        return loader;
    }

    /**
     * Creates the traffic loader from the URL set by the deprecated Builder.traffic; returns null
     * when that setter was never called.
     */
    @Override
    public INTTrafficLoader createTrafficLoader() {
        if (mTrafficUrl == null) {
            return null;
        }
        NTOnlineTrafficLoader loader = new NTOnlineTrafficLoader(mContext, mTrafficUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.TRAFFIC));
        return loader;
    }

    /**
     * Creates an online traffic regulation loader from the second URL of Builder.trafficInfo, with
     * headers and queries.
     */
    @Override
    public INTTrafficRegulationLoader createTrafficRegulationLoader() {
        if (mTrafficRegulationUrl == null) {
            return null;
        }
        NTOnlineTrafficRegulationLoader loader = new NTOnlineTrafficRegulationLoader(mContext, mTrafficRegulationUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.TRAFFIC_REGULATION));
        return loader;
    }

    /**
     * Creates an online typhoon loader from one base URL, on the sub queue with headers and
     * queries.
     */
    @Override
    public INTTyphoonLoader createTyphoonLoader() {
        if (mTyphoonUrl == null) {
            return null;
        }
        NTOnlineTyphoonLoader loader = new NTOnlineTyphoonLoader(mContext, mTyphoonUrl, mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.TYPHOON));
        return loader;
    }

    /**
     * Copies every Builder value into this instance, so calling Builder setters after build() does
     * not change an instance already built. It is reached only through Builder.build(), after the
     * context and both providers have been checked for null.
     */
    private NTHybridStorageMapAccess(Builder builder) {
        super(builder.mContext);
        mWebQueryListener = builder.mWebQueryListener;
        mWebHeaderListener = builder.mWebHeaderListener;
        mCacheDirectory = builder.mCacheDirectory;
        mCacheSize = builder.mCacheSize;
        mMapStoragePath = builder.mMapStoragePath;
        mMapMetaUrl = builder.mMapMetaUrl;
        // The Builder keeps the map URL in a field named mMapMapUrl; it becomes mMapUrl here.
        mMapUrl = builder.mMapMapUrl;
        mPaletteUrl = builder.mPaletteUrl;
        mAnnotationMetaUrl = builder.mAnnotationMetaUrl;
        mAnnotationUrl = builder.mAnnotationUrl;
        mIndoorMetaUrl = builder.mIndoorMetaUrl;
        mIndoorMapUrl = builder.mIndoorMapUrl;
        mHolidayUrl = builder.mHolidayUrl;
        mTrafficUrl = builder.mTrafficUrl;
        mTrafficCongestionUrl = builder.mTrafficCongestionUrl;
        mTrafficRegulationUrl = builder.mTrafficRegulationUrl;
        mTrafficFineMetaUrl = builder.mTrafficFineMetaUrl;
        mTrafficFineMainUrl = builder.mTrafficFineMainUrl;
        mDefinedRegulationMetaUrl = builder.mDefinedRegulationMetaUrl;
        mDefinedRegulationUrl = builder.mDefinedRegulationUrl;
        mRoadRegulationMetaUrl = builder.mRoadRegulationMetaUrl;
        mRoadRegulationUrl = builder.mRoadRegulationUrl;
        mAdministrativeMetaUrl = builder.mAdministrativeMetaUrl;
        mAdministrativeCodeUrl = builder.mAdministrativeCodeUrl;
        mAdministrativePolygonUrl = builder.mAdministrativePolygonUrl;
        mLandmark3DUrl = builder.mLandmark3DUrl;
        mSatelliteUrl = builder.mSatelliteUrl;
        mElevationUrl = builder.mElevationUrl;
        mRainfallUrl = builder.mRainfallUrl;
        mPollenMetaUrl = builder.mPollenMetaUrl;
        mPollenUrl = builder.mPollenUrl;
        mTyphoonUrl = builder.mTyphoonUrl;
        mSnowCoverUrl = builder.mSnowCoverUrl;
        mBusRouteMetaUrl = builder.mBusRouteMetaUrl;
        mBusRouteUrl = builder.mBusRouteUrl;
        mOpenedRoadMetaUrl = builder.mOpenedRoadMetaUrl;
        mOpenedRoadUrl = builder.mOpenedRoadUrl;
        mTouringMetaUrl = builder.mTouringMetaUrl;
        mTouringListUrl = builder.mTouringListUrl;
        mTouringShapeUrl = builder.mTouringShapeUrl;
        mQuadeTixMetaUrl = builder.mQuadeTixMetaUrl;
        mQuadeTixUrl = builder.mQuadeTixUrl;
        mMapIconUrl = builder.mMapIconUrl;
        mMapIconProduct = builder.mMapIconProduct;
        mMapSpotUrl = builder.mMapSpotUrl;
        mAccessRequestListener = builder.mAccessRequestListener;
        // Each access instance creates its own pair of queues, one of each QueueType; every loader
        // from this instance shares them, so calling build() twice gives two independent pairs.
        mMainRequestHandler = new RequestQueue(mContext, QueueType.MAIN);
        mSubRequestHandler = new RequestQueue(mContext, QueueType.SUB);
    }

    /**
     * Collects the optional URLs, storage path, cache settings and listener; setters can be called
     * in any order and return this for chaining, and a setter called twice keeps the later value.
     */
    public static final class Builder {
        private Context mContext;
        private QueriesProvider mWebQueryListener;
        private HeadersProvider mWebHeaderListener;
        private String mCacheDirectory;
        private int mCacheSize;
        private String mMapStoragePath;
        private String mMapMetaUrl;
        private String mMapMapUrl;
        private String mPaletteUrl;
        private String mAnnotationMetaUrl;
        private String mAnnotationUrl;
        private String mIndoorMetaUrl;
        private String mIndoorMapUrl;
        private String mHolidayUrl;
        @Deprecated
        private String mTrafficUrl;
        private String mTrafficCongestionUrl;
        private String mTrafficRegulationUrl;
        private String mTrafficFineMetaUrl;
        private String mTrafficFineMainUrl;
        private String mDefinedRegulationMetaUrl;
        private String mDefinedRegulationUrl;
        private String mRoadRegulationMetaUrl;
        private String mRoadRegulationUrl;
        private String mAdministrativeMetaUrl;
        private String mAdministrativeCodeUrl;
        private String mAdministrativePolygonUrl;
        private String mLandmark3DUrl;
        private String mSatelliteUrl;
        private String mElevationUrl;
        private String mRainfallUrl;
        private String mPollenMetaUrl;
        private String mPollenUrl;
        private String mTyphoonUrl;
        private String mSnowCoverUrl;
        private String mBusRouteMetaUrl;
        private String mBusRouteUrl;
        private String mOpenedRoadMetaUrl;
        private String mOpenedRoadUrl;
        private String mTouringMetaUrl;
        private String mTouringListUrl;
        private String mTouringShapeUrl;
        private String mQuadeTixMetaUrl;
        private String mQuadeTixUrl;
        private String mMapIconUrl;
        private String mMapIconProduct;
        private String mMapSpotUrl;
        private NTOnAccessRequestListener mAccessRequestListener;

        /**
         * リクエストリスナーを設定します。
         *
         * @param accessRequestListener リクエストリスナー
         * @return ビルダー
         */
        public Builder accessRequestListener(NTOnAccessRequestListener accessRequestListener) {
            // The listener is optional; when it is left null, loaders still run but their outcomes
            // are not forwarded.
            mAccessRequestListener = accessRequestListener;
            return this;
        }

        /**
         * 行政コードURLを設定します。
         *
         * @param metaUrl URL
         * @param url     URL
         * @return ビルダー
         */
        public Builder administrativeCode(String metaUrl, String url) {
            // Writes the meta URL shared with administrativePolygon, so calling both setters with
            // different meta URLs leaves the second one in effect for both loaders.
            mAdministrativeMetaUrl = metaUrl;
            mAdministrativeCodeUrl = url;
            return this;
        }

        /**
         * 行政区画URLを設定します。
         *
         * @param metaUrl URL
         * @param url     URL
         * @return ビルダー
         */
        public Builder administrativePolygon(String metaUrl, String url) {
            // Overwrites the same shared meta URL that administrativeCode sets, so the last of the
            // two calls decides it.
            mAdministrativeMetaUrl = metaUrl;
            mAdministrativePolygonUrl = url;
            return this;
        }

        /**
         * アノテーションデータの読み込み用データ種別ごとのURLを設定します。
         *
         * @param url URL
         * @return ビルダー
         */
        public Builder annotation(String metaUrl, String url) {
            // Sets both annotation URLs; createMapAnnotationLoader also needs storagePath to be
            // set before it returns a loader.
            mAnnotationMetaUrl = metaUrl;
            mAnnotationUrl = url;
            return this;
        }

        /**
         * Checks the three required values and creates the access object; the optional values may
         * stay null.
         */
        public NTHybridStorageMapAccess build() {
            // Only the context and the two providers are required; any of them being null makes
            // build() throw NullPointerException rather than produce a partly usable instance.
            if (mContext == null || mWebQueryListener == null || mWebHeaderListener == null) {
                throw new NullPointerException();
            }
            return new NTHybridStorageMapAccess(this);
        }

        /**
         * バス経路URLを設定します。
         *
         * @param metaUrl URL
         * @param url     URL
         * @return ビルダー
         */
        public Builder busRoute(String metaUrl, String url) {
            // Sets both bus route URLs; a null for either one makes createBusRouteLoader return
            // null.
            mBusRouteMetaUrl = metaUrl;
            mBusRouteUrl = url;
            return this;
        }

        /**
         * マップデータのキャッシュ用ディレクトリを設定します。
         *
         * @param cacheDirectory マップキャッシュ用ディレクトリ
         * @return ビルダー
         */
        public Builder cacheDirectory(String cacheDirectory) {
            // Replaces the default cache directory chosen in the private constructor.
            mCacheDirectory = cacheDirectory;
            return this;
        }

        /**
         * マップデータのキャッシュサイズを設定します。
         *
         * @param cacheSize マップキャッシュサイズ [byte]
         * @return ビルダー
         */
        public Builder cacheSize(int cacheSize) {
            // Value is in bytes and replaces the default of 100 * 1024 * 1024 = 104,857,600 bytes
            // (100 MiB); it reaches only the capture and hybrid map loaders.
            mCacheSize = cacheSize;
            return this;
        }

        /**
         * カスタマイズルート関連のデータを取得するURLを設定します。
         *
         * @param metaUrl      カスタマイズルートメタURL
         * @param listUrl      カスタマイズルートリストURL
         * @param shapeBaseUrl カスタマイズルートShapeベースURL
         * @return ビルダー
         */
        public Builder customizedRoute(String metaUrl, String listUrl, String shapeBaseUrl) {
            // All three are stored together; createCustomizedRouteInfoLoader needs only listUrl,
            // while createCustomizedRouteShapeLoader needs all three.
            mTouringMetaUrl = metaUrl;
            mTouringListUrl = listUrl;
            mTouringShapeUrl = shapeBaseUrl;
            return this;
        }

        /**
         * 規制のベースURLを設定します。
         *
         * @param metaUrl ベースURL
         * @param url     ベースURL
         * @return ビルダー
         */
        public Builder definedRegulation(String metaUrl, String url) {
            // Sets both defined regulation URLs, which createDefinedRegulationLoader requires
            // together.
            mDefinedRegulationMetaUrl = metaUrl;
            mDefinedRegulationUrl = url;
            return this;
        }

        /**
         * 標高のURLを設定します。
         *
         * @param url URL
         * @return ビルダー
         */
        public Builder elevation(String url) {
            mElevationUrl = url;
            return this;
        }

        /**
         * 休日リストのURLを設定します。
         *
         * @param url URL
         * @return ビルダー
         */
        public Builder holiday(String url) {
            mHolidayUrl = url;
            return this;
        }

        /**
         * フロアデータの読み込み用データ種別ごとのURLを設定します。
         *
         * @param metaUrl URL
         * @param mapUrl URL
         * @return ビルダー
         */
        public Builder indoor(String metaUrl, String mapUrl) {
            // Both indoor URLs must be non-null for createIndoorLoader to return a loader.
            mIndoorMetaUrl = metaUrl;
            mIndoorMapUrl = mapUrl;
            return this;
        }

        /**
         * 3Dランドマークベースのベースurlを設定します。
         *
         * @param url ベースURL
         * @return ビルダー
         */
        public Builder landmark3D(String url) {
            mLandmark3DUrl = url;
            return this;
        }

        /**
         * マップデータの種別ごとのURLを設定します。
         *
         * @param metaUrl URL
         * @param mapUrl  URL
         * @return ビルダー
         */
        public Builder map(String metaUrl, String mapUrl) {
            // Sets the URLs shared by the hybrid map loader and the capture loader; the map loader
            // also needs storagePath, and the capture loader also needs palette.
            mMapMetaUrl = metaUrl;
            mMapMapUrl = mapUrl;
            return this;
        }

        /**
         * マップ用アイコンURLを設定します。
         *
         * @param url URL
         * @param product プロダクト
         * @return ビルダー
         */
        @Deprecated
        public Builder mapIcon(String url, String product) {
            // Though deprecated, these values are still the only source for createMapIconLoader,
            // which needs both.
            mMapIconUrl = url;
            mMapIconProduct = product;
            return this;
        }

        /**
         * マップスポットURLを設定します。
         *
         * @param url URL
         * @return ビルダー
         */
        public Builder mapSpot(String url) {
            mMapSpotUrl = url;
            return this;
        }

        /**
         * メッシュクラスタURLを設定します。
         *
         * @param metaUrl URL
         * @param url URL
         * @return ビルダー
         */
        public Builder quadeTix(String metaUrl, String url) {
            // Sets both quadeTix URLs, which createQuadeTixLoader requires together.
            mQuadeTixMetaUrl = metaUrl;
            mQuadeTixUrl = url;
            return this;
        }

        /**
         * 開通道路情報のURLを設定します。
         *
         * @param metaUrl URL
         * @param url     URL
         * @return ビルダー
         */
        public Builder openedRoad(String metaUrl, String url) {
            // Sets both opened-road URLs, which createOpenedRoadLoader requires together.
            mOpenedRoadMetaUrl = metaUrl;
            mOpenedRoadUrl = url;
            return this;
        }

        /**
         * パレットデータのURLを設定します。
         *
         * @param url URL
         * @return ビルダー
         */
        public Builder palette(String url) {
            // Used by both the hybrid palette loader and the capture loader.
            mPaletteUrl = url;
            return this;
        }

        /**
         * 花粉マップのURLを設定します。
         *
         * @param metaUrl URL
         * @param url     URL
         * @return ビルダー
         */
        public Builder pollen(String metaUrl, String url) {
            // Only url is checked by createPollenLoader; metaUrl may be left null and is passed
            // through as given.
            mPollenMetaUrl = metaUrl;
            mPollenUrl = url;
            return this;
        }

        /**
         * 雨マップのURLを設定します。
         *
         * @param url URL
         * @return ビルダー
         */
        public Builder rainfall(String url) {
            mRainfallUrl = url;
            return this;
        }

        /**
         * 交通規制のベースURLを設定します。
         *
         * @param metaUrl ベースURL
         * @param url     ベースURL
         * @return ビルダー
         */
        public Builder roadRegulation(String metaUrl, String url) {
            mRoadRegulationMetaUrl = metaUrl;
            mRoadRegulationUrl = url;
            return this;
        }

        /**
         * 衛星データのベースURLを設定します。
         *
         * @param url ベースURL
         * @return ビルダー
         */
        public Builder satellite(String url) {
            mSatelliteUrl = url;
            return this;
        }

        /**
         * 積雪データのベースURLを設定します。
         *
         * @param url ベースURL
         * @return ビルダー
         */
        public Builder snowcover(String url) {
            mSnowCoverUrl = url;
            return this;
        }

        /**
         * マップデータのストレージパスを設定します。
         *
         * @param storagePath マップデータのストレージパス
         * @return ビルダー
         */
        public Builder storagePath(String storagePath) {
            // Needed by all three hybrid loaders (map, annotation, palette); without it they are
            // not created even when their URLs are set.
            mMapStoragePath = storagePath;
            return this;
        }

        /**
         * 交通情報取得URLを設定します。
         *
         * @param url URL
         * @return ビルダー
         */
        @Deprecated
        public Builder traffic(String url) {
            // Although deprecated, a non-null value here still enables createTrafficLoader.
            mTrafficUrl = url;
            return this;
        }

        /**
         * 交通情報(fine)のURL群を設定します。
         *
         * @param metaUrl URL
         * @param mapUrl URL
         * @return ビルダー
         */
        public Builder trafficFine(String metaUrl, String mapUrl) {
            // The second argument is stored as the main URL used by createTrafficFineLoader.
            mTrafficFineMetaUrl = metaUrl;
            mTrafficFineMainUrl = mapUrl;
            return this;
        }

        /**
         * 交通情報取得URLを設定します。
         *
         * @param congestionUrl  渋滞情報URL
         * @param regulationUrl  規制情報URL
         * @return ビルダー
         */
        public Builder trafficInfo(String congestionUrl, String regulationUrl) {
            // Sets the URLs for two separate loaders; passing null for one turns off only that
            // loader.
            mTrafficCongestionUrl = congestionUrl;
            mTrafficRegulationUrl = regulationUrl;
            return this;
        }

        /**
         * 台風のベースURLを設定します。
         *
         * @param url ベースURL
         * @return ビルダー
         */
        public Builder typhoon(String url) {
            mTyphoonUrl = url;
            return this;
        }

        /**
         * Stores the three required values without checking them, sets the default cache directory
         * and size, and leaves every optional value null until a setter is called.
         */
        private Builder(Context context, QueriesProvider webQueryListener, HeadersProvider webHeaderListener) {
            mContext = context;
            mWebQueryListener = webQueryListener;
            mWebHeaderListener = webHeaderListener;
            // The default cache directory is a "loader" entry obtained from MapFileUtil for this
            // context, turned into a String path.
            mCacheDirectory = MapFileUtil.getMapFile(mContext, "loader").toString();
            // Default cache size: 100 * 1024 * 1024 = 104,857,600 bytes, in int range.
            mCacheSize = 100 * 1024 * 1024;
            // These explicit nulls match Java's default field value; mMapSpotUrl is not listed and
            // stays null through that default.
            mMapStoragePath = null;
            mMapMetaUrl = null;
            mMapMapUrl = null;
            mPaletteUrl = null;
            mAnnotationMetaUrl = null;
            mAnnotationUrl = null;
            mIndoorMetaUrl = null;
            mIndoorMapUrl = null;
            mHolidayUrl = null;
            mTrafficUrl = null;
            mTrafficCongestionUrl = null;
            mTrafficRegulationUrl = null;
            mTrafficFineMetaUrl = null;
            mTrafficFineMainUrl = null;
            mDefinedRegulationMetaUrl = null;
            mDefinedRegulationUrl = null;
            mRoadRegulationMetaUrl = null;
            mRoadRegulationUrl = null;
            mAdministrativeMetaUrl = null;
            mAdministrativeCodeUrl = null;
            mAdministrativePolygonUrl = null;
            mLandmark3DUrl = null;
            mSatelliteUrl = null;
            mElevationUrl = null;
            mRainfallUrl = null;
            mPollenMetaUrl = null;
            mPollenUrl = null;
            mTyphoonUrl = null;
            mSnowCoverUrl = null;
            mBusRouteMetaUrl = null;
            mBusRouteUrl = null;
            mOpenedRoadMetaUrl = null;
            mOpenedRoadUrl = null;
            mTouringMetaUrl = null;
            mTouringListUrl = null;
            mTouringShapeUrl = null;
            mQuadeTixMetaUrl = null;
            mQuadeTixUrl = null;
            mMapIconUrl = null;
            mMapIconProduct = null;
            mAccessRequestListener = null;
        }
    }
}
