/*
 * Fetches satellite imagery one tile per request, plus a meta record read from the base URL with a
 * "metadata" path. The per-request limit of 1 passed to the super constructor means each request
 * carries one param, so the URL and response handling use only the first list element. A decoded
 * image is cached under its param and read back with getMainCacheData. No queries provider is used
 * for either URL.
 */
package com.sysazo.components.map3.options.access.loader.online.satellite;

import android.content.Context;

import app.net.request2.HeadersProvider;
import map.request.RequestPriority;
import map.request.RequestQueue;
import com.sysazo.components.map3.options.access.loader.INTMapSatelliteLoader;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.NTMapSatelliteMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.NTMapSatelliteMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.request.NTMapSatelliteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.request.NTMapSatelliteMainRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.request.NTMapSatelliteMetaRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.satellite.request.NTMapSatelliteMetaRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineMetaDataLoader;
import com.sysazo.components.map3.options.access.loader.online.NTMapUriBuilder;

import java.util.List;

/**
 * 衛星画像のオンラインローダー. タイルごとに画像を取得する.
 */
public class NTMapSatelliteLoader extends NTAbstractOnlineMetaDataLoader<NTMapSatelliteMainRequestParam,
        NTMapSatelliteMainInfo, byte[], NTMapSatelliteMetaRequestParam, NTMapSatelliteMetaInfo>
        implements INTMapSatelliteLoader {

    /** メインリクエストの優先度 */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.LOW;

    /** メタ情報のパス(ベースURLに付加する) */
    private static final String META_PATH = "metadata";
    /**
     * Tile coordinate query keys: column, row and zoom level.
     */
    private static final String QUERY_KEY_X = "x";
    private static final String QUERY_KEY_Y = "y";
    private static final String QUERY_KEY_ZOOM = "z";
    /** 画像の大きさ[px] */
    private static final int IMAGE_SIZE = 256;

    /** 保持するリクエストキューの最大数 */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /**
     * Main URLs use the plain base URL with no queries provider, so the tile coordinates are the
     * only queries added here.
     */
    private final NTMapUriBuilder mMainUriBuilder;

    public NTMapSatelliteLoader(Context context, String url, RequestQueue requestQueue, HeadersProvider headersProvider) {
        // null is passed for the queries provider and 1 for the per-request limit, unlike the mesh
        // loaders, which batch up to 20.
        super(context, requestQueue, headersProvider, null,
                BYTE_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, 1, new NTMapUriBuilder(url, META_PATH, null));
        mMainUriBuilder = new NTMapUriBuilder(url, null);
    }

    @Override
    protected String makeMainRequestUrl(List<NTMapSatelliteMainRequestParam> paramList) {
        // With the per-request limit at 1 the list carries a single tile.
        final NTMapSatelliteMainRequestParam param = paramList.get(0);
        // The builder is shared, so the queries of the previous URL are cleared first.
        mMainUriBuilder.clearQuery();
        // For a tile with x=5, y=3 and zoom 4 the three calls add x=5, y=3 and z=4 to the base
        // URL.
        mMainUriBuilder.appendQueryParameter(QUERY_KEY_X, String.valueOf(param.getTile().getX()));
        mMainUriBuilder.appendQueryParameter(QUERY_KEY_Y, String.valueOf(param.getTile().getY()));
        mMainUriBuilder.appendQueryParameter(QUERY_KEY_ZOOM, String.valueOf(param.getTile().getZoom()));
        return mMainUriBuilder.makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMainRequest(List<NTMapSatelliteMainRequestParam> paramList, byte[] response) {
        final NTMapSatelliteMainRequestParam param = paramList.get(0);
        // The bytes are decoded as an image with IMAGE_SIZE (256 px); a null result means the
        // bytes could not be used.
        NTMapSatelliteMainInfo info = NTMapSatelliteMainInfo.create(response, IMAGE_SIZE);
        if (info == null) {
            // A failure is not cached, so the tile can be requested again.
            return NTRequestResult.FAILURE;
        }
        // The decoded image is cached under the single param.
        mMainRequestHelper.addCache(param, info);
        return NTRequestResult.SUCCESS;
    }

    @Override
    protected String makeMetaRequestUrl(NTMapSatelliteMetaRequestParam param) {
        // The param's serial selects the meta URL, which ends in the "metadata" path.
        return metaUriBuilder(param.getSerial()).makeURL();
    }

    @Override
    protected NTRequestResult onSuccessMetaRequest(NTMapSatelliteMetaRequestParam param, String response) {
        // A body that does not parse, or carries no serial, is not cached, so the param can be
        // requested again.
        NTMapSatelliteMetaInfo metaInfo = NTMapSatelliteMetaInfo.create(response);
        if (metaInfo == null || !metaInfo.isValid()) {
            return NTRequestResult.FAILURE;
        }
        // The serial stored is the one read from the response, not the one in the param.
        return cacheMetaInfo(param, metaInfo, metaInfo.getSerial());
    }

    @Override
    public NTMapSatelliteMainRequestResult getMainCacheData(NTMapSatelliteMainRequestParam param) {
        // Returns null on a cache miss; callers then queue the param with addMainRequestQueue.
        NTMapSatelliteMainInfo mainInfo = mMainRequestHelper.getCacheData(param);
        if (mainInfo == null) {
            return null;
        }
        return new NTMapSatelliteMainRequestResult(param, mainInfo);
    }

    @Override
    public NTMapSatelliteMetaRequestResult getMetaCacheData(NTMapSatelliteMetaRequestParam param) {
        // null on a miss, otherwise the meta info wrapped with its param.
        NTMapSatelliteMetaInfo metaInfo = mMetaRequestHelper.getCacheData(param);
        if (metaInfo == null) {
            return null;
        }
        return new NTMapSatelliteMetaRequestResult(param, metaInfo);
    }

    @Override
    public void clearCache() {
        // The cache lives in memory only and is empty while the loader is being set up, so there is
        // nothing stored to clear.
    }
}
