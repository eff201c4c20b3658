/*
 * Supplies a map capture with map data for a set of meshes, plus a drawing palette for one style.
 * postVFormat queues a palette request only when the style changes, and a mesh data request on
 * every call. Mesh payloads are pushed into an in-memory heap mesh loader, which the renderer
 * reads through getHeapLoader. The raw palette zip is kept, and createPalette builds a drawable
 * palette from it on demand. Both request kinds report their outcome to the base class through
 * onEndMapRequest. On success they also notify the optional listener, which the palette path hands
 * a freshly built palette.
 */
package com.sysazo.components.map3.options.access.loader.online.capture;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import app.net.request.WebRequest;
import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import app.util.ZipUtils;
import map.regulation.RoadRegulation;
import map.request.MapRequest;
import map.request.RequestPriority;
import map.request.RequestQueue;

import com.sysazo.components.map3.options.access.loader.INTMapCaptureLoader;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteMainInfo;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.common.NTByteRequest;
import com.sysazo.components.map3.options.access.loader.online.common.NTMapMeshRequest;
import com.sysazo.components.map3.options.access.loader.online.map.internal.NTMapUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.palette.internal.NTPaletteUriBuilder;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;
import com.sysazo.components.map3.render.ndk.palette.NTNvPalette;

import java.util.List;

/**
 * 地図キャプチャ用のオンラインローダー.
 * <p>
 * 指定したスタイルのパレットと、指定したメッシュの地図データ(vformat)を取得し、地図データはヒープのメッシュローダーに格納する.
 */
public class NTMapOnlineCaptureLoader extends NTAbstractOnlineLoader implements INTMapCaptureLoader {

    /** パレットのエントリ名(新形式、旧形式) */
    private static final String ENTRY_PALETTE_V5_BIN_NAME = "PALETTE.bin";
    /**
     * Older entry name, tried only when PALETTE.bin is absent from the palette zip.
     */
    private static final String ENTRY_PALETTE_T_NAME = "PALETTE_T";

    /** メッシュ1件あたりの想定サイズ[byte]. キャッシュサイズから保持するメッシュ数を決める. */
    private static final int BASE_MESH_DATA_SIZE = 10 * 1024;

    /**
     * Palette and mesh requests are both sent at HIGH priority.
     */
    private static final RequestPriority PRIORITY = RequestPriority.HIGH;

    /**
     * Screen density, used both as the palette request's density query and when the palette is
     * loaded.
     */
    private final float mDensity;
    private final NTPaletteUriBuilder mPaletteUriBuilder;
    private final NTMapUriBuilder mMapUriBuilder;
    /**
     * Holds the mesh data pushed from responses. Its starting capacity is derived from the cache
     * size, and each post raises it.
     */
    private final NTNvHeapMeshLoader mHeapMeshLoader;

    /** 最後に取得したパレット(未取得の場合はnull) */
    private NTPaletteMainInfo mPaletteInfo;

    /** 最後にパレットを要求したスタイル */
    private String mPaletteStyle;

    /**
     * Optional listener. Set through setNTMapVFormatRequestListener and may be null, in which case
     * success is only reported to the base class.
     */
    private NTMapVFormatRequestListener mListener;

    public NTMapOnlineCaptureLoader(Context context, String metaUrl, String mapUrl, String paletteUrl, String cacheDirectory, int cacheSize,
                                    HeadersProvider headersProvider, QueriesProvider queriesProvider, RequestQueue requestQueue) {
        super(context, requestQueue, headersProvider, queriesProvider);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaletteUriBuilder = new NTPaletteUriBuilder(paletteUrl, queriesProvider);
        mMapUriBuilder = new NTMapUriBuilder(mapUrl, queriesProvider);
        // Capacity is the number of 10 KiB meshes that fit in cacheSize. For example, 1048576 /
        // 10240 gives 102 in integer division, and any cacheSize below 10240 gives 0.
        mHeapMeshLoader = new NTNvHeapMeshLoader(cacheSize / BASE_MESH_DATA_SIZE);
    }

    /**
     * パレットのリクエストを生成します. スタイル名をパレット名として要求する.
     */
    private NTByteRequest createPaletteRequest(String style) {
        WebRequest.SuccessListener<byte[]> successListener = new WebRequest.SuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] response) {
                // When parsing fails, mPaletteInfo stays null because postVFormat cleared it, so
                // createPalette keeps returning null for this style.
                NTPaletteMainInfo paletteInfo = NTPaletteMainInfo.create(response);
                if (paletteInfo == null) {
                    onEndMapRequest(NTRequestResult.FAILURE);
                    return;
                }
                // Stored before the listener runs, so createPalette called from onPaletteSuccess
                // sees the new palette.
                mPaletteInfo = paletteInfo;
                onEndMapRequest(NTRequestResult.SUCCESS);
                // Read once into a local, so the null check and the call use the same listener.
                final NTMapVFormatRequestListener listener = mListener;
                if (listener != null) {
                    listener.onPaletteSuccess(createPalette());
                }
            }
        };
        WebRequest.ErrorListener errorListener = new WebRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                // Errors and cancels both end the request with the result the base class derives
                // for them, and the listener is not called.
                onEndMapRequest(onRequestError(error));
            }
        };
        MapRequest.OnCancelListener cancelListener = new MapRequest.OnCancelListener() {
            @Override
            public void onCancel() {
                onEndMapRequest(onRequestCancel());
            }
        };
        // The key combines the screen density, the default language and the style as the palette
        // name. The URL queries are then taken back from the key's getters.
        NTPaletteKey key = new NTPaletteKey(mDensity, NTPaletteKey.DEFAULT_LANG, style);
        mPaletteUriBuilder.clearQuery();
        mPaletteUriBuilder.appendQueryDensityParam(key.getDensity());
        mPaletteUriBuilder.appendQueryNameParam(key.getName());
        mPaletteUriBuilder.appendQueryLanguageParam(key.getLang());
        // The header listener comes from the base class and is shared by both request kinds.
        NTByteRequest request = new NTByteRequest(mPaletteUriBuilder.makeURL(), mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(PRIORITY);
        return request;
    }

    /**
     * 地図データのリクエストを生成します. 受信したメッシュはヒープのメッシュローダーに格納する.
     */
    private NTMapMeshRequest createVFormatRequest(List<String> meshList) {
        WebRequest.SuccessListener<NTMapMeshRequest.NTMapMeshResponse> successListener = new WebRequest.SuccessListener<NTMapMeshRequest.NTMapMeshResponse>() {
            @Override
            public void onSuccess(NTMapMeshRequest.NTMapMeshResponse response) {
                // Every mesh in the response is pushed under its own name before the listener is
                // told, so onVFormatSuccess can already read them from the heap loader.
                for (RoadRegulation.NamedData mesh : response.getMeshList()) {
                    mHeapMeshLoader.push(mesh.getName(), mesh.getData());
                }
                onEndMapRequest(NTRequestResult.SUCCESS);
                final NTMapVFormatRequestListener listener = mListener;
                if (listener != null) {
                    listener.onVFormatSuccess();
                }
            }
        };
        WebRequest.ErrorListener errorListener = new WebRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                onEndMapRequest(onRequestError(error));
            }
        };
        MapRequest.OnCancelListener cancelListener = new MapRequest.OnCancelListener() {
            @Override
            public void onCancel() {
                onEndMapRequest(onRequestCancel());
            }
        };
        // The mesh URL carries only the mesh list; the style affects only the palette request.
        mMapUriBuilder.clearQuery();
        mMapUriBuilder.appendQueryMeshList(meshList);
        NTMapMeshRequest request = new NTMapMeshRequest(mMapUriBuilder.makeURL(), mWebHeaderListener, successListener, errorListener, cancelListener);
        request.setMapRequestPriority(PRIORITY);
        return request;
    }

    @Override
    public boolean postVFormat(String style, List<String> fileNames) {
        // When the base class reports it cannot send requests, nothing is queued and false is
        // returned.
        if (!checkRequestable()) {
            return false;
        }
        // The palette is fetched once per style; later posts with the same style only request map data.
        if (mPaletteInfo == null || !TextUtils.equals(style, mPaletteStyle)) {
            // Clearing here makes createPalette return null until this style's palette arrives,
            // instead of the palette of the previous style.
            mPaletteInfo = null;
            mPaletteStyle = style;
            addRequest(createPaletteRequest(style));
        }
        // Capacity is raised by the number of requested meshes before the request is queued. For
        // example, a post of 9 file names raises it by 9.
        mHeapMeshLoader.jumpUpCapacity(fileNames.size());
        // Mesh data is requested on every post, even when the palette is already cached for this
        // style.
        addRequest(createVFormatRequest(fileNames));
        return true;
    }

    /**
     * 取得したパレットから描画用のパレットを生成します. パレットのエントリだけを使い、シンボルと背景の画像は持たない.
     *
     * @return パレット(未取得、または生成できない場合はnull)
     */
    @Override
    public INTNvPalette createPalette() {
        final NTPaletteMainInfo paletteInfo = mPaletteInfo;
        if (paletteInfo == null) {
            return null;
        }
        // The stored palette data is a zip. The newer entry is read first, and the older one only
        // when the newer is missing.
        byte[] paletteData = ZipUtils.readEntry(paletteInfo.getPaletteData(), ENTRY_PALETTE_V5_BIN_NAME);
        if (paletteData == null) {
            paletteData = ZipUtils.readEntry(paletteInfo.getPaletteData(), ENTRY_PALETTE_T_NAME);
        }
        if (paletteData == null) {
            return null;
        }
        // Only the palette entry is passed; the three nulls leave the palette without symbol and
        // background images.
        return NTNvPalette.loadFromBuffer(mDensity, paletteData, null, null, null);
    }

    @Override
    public INTNvMeshLoader getHeapLoader() {
        return mHeapMeshLoader;
    }

    @Override
    public void cancelAll() {
        // Cancels through the base class, which covers both palette and mesh requests.
        cancelRequest();
    }

    @Override
    public void onDestroy() {
        // Requests are torn down through the base class first, then the heap loader's mesh data is
        // released.
        destroyRequest();
        mHeapMeshLoader.destroy();
    }

    @Override
    public void setNTMapVFormatRequestListener(NTMapVFormatRequestListener listener) {
        mListener = listener;
    }
}
