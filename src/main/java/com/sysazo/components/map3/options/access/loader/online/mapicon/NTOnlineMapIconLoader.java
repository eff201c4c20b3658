/*
 * Fetches map icon spot lists for a set of meshes and for the categories visible at a zoom level.
 * postMapIcon filters categories by zoom on the caller's thread. It then hands URL building and
 * request queuing to a single background thread, and a busy flag rejects further posts while that
 * runs. The queued request's listeners parse the JSON reply or sort the error by type, report to
 * the registered icon request listener, and close each request with a result code passed to
 * onEndMapRequest. onPause and onDestroy hand off to the base class's cancel and destroy calls.
 */
package com.sysazo.components.map3.options.access.loader.online.mapicon;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import app.net.request.WebRequest;
import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.layer2.FloatRange;
import map.request.MapRequest;
import map.request.RequestPriority;
import map.request.RequestQueue;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysazo.components.map3.options.access.loader.INTMapIconLoader;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineLoader;
import com.sysazo.components.map3.options.access.loader.online.mapicon.internal.NTMapIconUriBuilder;
import com.sysazo.components.map3.options.access.loader.online.mapicon.value.NTMapIconContentsError;
import com.sysazo.components.map3.render.mapIcon.NTMapSpotList;
import com.sysazo.components.map3.render.mapIcon.IconEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NTOnlineMapIconLoader extends NTAbstractOnlineLoader implements INTMapIconLoader {

    final static private int MAX_MESH_PER_REQUEST = 50;

    final private static String URL_PARAM_TAG_KEY = "tag";

    final private static String URL_PARAM_DATUM_KEY = "datum";

    final private static String URL_PARAM_DATUM_VALUE = "tokyo";

    final private static String URL_PARAM_COORD_UNIT_KEY = "coord-unit";

    final private static String URL_PARAM_COORD_UNIT_VALUE = "millisec";

    /**
     * A single thread keeps URL building on the shared builder in order across posts.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    // mapicon用URL生成クラス
    final private NTMapIconUriBuilder mMapIconUriBuilder;

    private NTMapIconRequestListener mMapIconRequestListener;

    /**
     * Set on the caller's thread before submission and cleared on the executor thread once
     * checkMapIcon returns; onDestroy also clears it.
     */
    private boolean mIsBussy;

    public NTOnlineMapIconLoader(Context context, String baseUrl, RequestQueue requestQueue, HeadersProvider webHeaderListener, QueriesProvider queriesProvider) {
        super(context, requestQueue, webHeaderListener);
        mMapIconUriBuilder = new NTMapIconUriBuilder(baseUrl, queriesProvider);
        mIsBussy = false;
    }

    @Override
    public void setMapIconRequestListener(NTMapIconRequestListener listener) {
        mMapIconRequestListener = listener;
    }

    @Override
    public boolean postMapIcon(final List<String> drawMeshList, final Map<String, IconEntry> map, final float zoom) {
        // Returns false with no side effects when the base class says it cannot request, when a
        // post is in progress, when no category matches the zoom, or when the executor is shut
        // down; true only means the work was submitted.
        if (!checkRequestable()) {
            return false;
        }
        if (mIsBussy) {
            return false;
        }

        // Tag
        final List<String> requestedCategoryKeys = new ArrayList<>();
        final String tags = createCategoryParameter(map, zoom, requestedCategoryKeys);
        if (tags == null) {
            return false;
        }

        if (mExecutor.isShutdown()) {
            return false;
        }
        // The flag is set before execute, so a second post that arrives before the task starts is
        // rejected.
        mIsBussy = true;
        mExecutor.execute(new Runnable() {
            public void run() {
                checkMapIcon(drawMeshList, requestedCategoryKeys, tags);
                mIsBussy = false;
            }
        });
        return true;
    }

    /**
     * Collects, in the map's iteration order, each category whose scale range is absent or
     * contains the zoom. Each key goes into outCategoryKeys and into the tag string followed by
     * '.'. Example: A with a range containing the zoom, plus B with no range, gives "A.B." and [A,
     * B]. If nothing qualifies it returns null, which makes postMapIcon return false.
     */
    private final String createCategoryParameter(Map<String, IconEntry> categoryEntryMap, float zoomLevel,
                                                 List<String> outCategoryKeys) {

        StringBuilder urlParam = new StringBuilder();
        for (Map.Entry<String, IconEntry> entry : categoryEntryMap.entrySet()) {
            // カテゴリー
            final String categoryKey = entry.getKey();

            // スケール
            final IconEntry iconEntry = entry.getValue();
            final FloatRange scaleRange = iconEntry.area;
            if (scaleRange != null && !scaleRange.contains(zoomLevel)) {
                continue;
            }

            // リクエストしたカテゴリを格納する
            outCategoryKeys.add(categoryKey);

            // urlに格納する
            urlParam.append(categoryKey);
            urlParam.append('.');
        }

        if (urlParam.length() > 0) {
            return urlParam.toString();
        } else {
            return null;
        }
    }

    private String makeURL(List<String> meshList, String tags) {
        // The builder is shared, so earlier parameters are cleared before mesh, tag, datum and
        // coordinate unit are added; makeURL then appends the provider's queries after them.
        mMapIconUriBuilder.clearQuery();
        // メッシュ
        mMapIconUriBuilder.appendQueryMeshList(meshList);

        // カテゴリ
        mMapIconUriBuilder.appendQueryParameter(URL_PARAM_TAG_KEY, tags);

        mMapIconUriBuilder.appendQueryParameter(URL_PARAM_DATUM_KEY, URL_PARAM_DATUM_VALUE);

        mMapIconUriBuilder.appendQueryParameter(URL_PARAM_COORD_UNIT_KEY, URL_PARAM_COORD_UNIT_VALUE);

        return mMapIconUriBuilder.makeURL();
    }

    /**
     * Called from the executor task; the whole mesh list goes into one request.
     */
    public void checkMapIcon(List<String> drawList, List<String> requestList, String tags) {
        String url = makeURL(drawList, tags);
        downloadMapIcon(url, drawList, requestList);
    }

    private void downloadMapIcon(String url, final List<String> meshList,
                                 final List<String> requestedCategoryKeys) {
        NTMapIconRequest webRequest = createMapIconRequest(url, meshList, requestedCategoryKeys);
        addRequest(webRequest);
    }

    private NTMapIconRequest createMapIconRequest(String url, final List<String> meshList, final List<String> requestedCategoryKeys) {
        WebRequest.SuccessListener<String> successListener = new WebRequest.SuccessListener<String>() {
            @Override
            public void onSuccess(String response) {
                // An empty or null body ends the request as a failure.
                if (response != null && response.length() > 0) {
                    // JSON names written in lower case with underscores are matched to the
                    // camel-case field names of the target classes.
                    Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

                    NTMapSpotList entry = null;
                    try {
                        entry = gson.fromJson(response, NTMapSpotList.class);
                        // A reply without items is parsed again as an error body. If that body has
                        // a non-empty code and never mentions "items", the request fails.
                        // Otherwise it falls through and is reported as a success with the parsed
                        // list.
                        if (entry.getItems() == null) {
                            NTMapIconContentsError error = gson.fromJson(response, NTMapIconContentsError.class);
                            if (TextUtils.isEmpty(error.code) || response.contains("items")) {
                                // Nop.
                            } else {
                                if (mMapIconRequestListener != null) {
                                    mMapIconRequestListener.onFailure(meshList);
                                }
                                endMapIconRequest(meshList, NTRequestResult.FAILURE);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure, including a null parse result that throws on getItems,
                        // ends the request as FAILURE without calling the listener's onFailure.
                        endMapIconRequest(meshList, NTRequestResult.FAILURE);
                        return;
                    }
                    if (mMapIconRequestListener != null) {
                        mMapIconRequestListener.onSuccess(meshList, entry, requestedCategoryKeys);
                    }
                    endMapIconRequest(meshList, NTRequestResult.SUCCESS);
                } else {
                    if (mMapIconRequestListener != null) {
                        mMapIconRequestListener.onFailure(meshList);
                    }
                    endMapIconRequest(meshList, NTRequestResult.FAILURE);
                }
            }
        };
        WebRequest.ErrorListener errorListener = new WebRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                if (mMapIconRequestListener != null) {
                    mMapIconRequestListener.onFailure(meshList);
                }
                // Volley's NoConnectionError extends NetworkError, so it also maps to
                // NO_CONNECTION; all other errors, including server and parse errors, become
                // FAILURE.
                if (error instanceof NetworkError) {
                    endMapIconRequest(meshList, NTRequestResult.NO_CONNECTION);
                } else if (error instanceof TimeoutError) {
                    endMapIconRequest(meshList, NTRequestResult.TIMEOUT);
                } else {
                    endMapIconRequest(meshList, NTRequestResult.FAILURE);

                }
            }
        };
        MapRequest.OnCancelListener onCancelListener = new MapRequest.OnCancelListener() {
            @Override
            public void onCancel() {
                if (mMapIconRequestListener != null) {
                    mMapIconRequestListener.onCancel(meshList);
                }
                endMapIconRequest(meshList, NTRequestResult.CANCEL);
            }
        };
        NTMapIconRequest webRequest = new NTMapIconRequest(url, mWebHeaderListener, successListener, errorListener, onCancelListener);
        // The request is queued at the lowest request priority.
        webRequest.setMapRequestPriority(RequestPriority.MIN);
        return webRequest;
    }

    private void endMapIconRequest(List<String> meshList, NTRequestResult result) {
        // Every result takes the same path to onEndMapRequest; the case labels only list the
        // possible values.
        switch (result) {
            case FAILURE:
            case NO_CONNECTION:
            case TIMEOUT:
            case SUCCESS:
            case CANCEL:
            default:
                onEndMapRequest(result);
                break;
        }
    }

    @Override
    public void onPause() {
        cancelRequest();
    }

    @Override
    public void onDestroy() {
        // Clearing the flag here lets posting resume after teardown without waiting for a pending
        // task to clear it.
        destroyRequest();
        mIsBussy = false;
    }

}
