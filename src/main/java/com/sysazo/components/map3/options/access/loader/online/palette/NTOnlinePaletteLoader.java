/*
 * Loads map palettes one key at a time, first from a local SQLite copy and then from the server,
 * and keeps each parsed palette in the base class's request cache. The base loader hands queued
 * params to loadMainDatabase, and those it returns go to the network. There, makeMainRequestUrl
 * builds the URL, and onSuccessMainRequest stores the zip, fills the cache and records the serial.
 * mMainCheckDBHelper limits database reads to one per param between successful responses.
 * mLatestMainSerialMap lets isLatestSerial tell callers whether the server confirmed a serial.
 */
package com.sysazo.components.map3.options.access.loader.online.palette;

import android.content.Context;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.request.RequestQueue;
import map.request.RequestPriority;
import app.util.ZipUtils;

import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.common.helper.NTLoaderCheckDatabaseHelper;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestResult;
import com.sysazo.components.map3.options.access.loader.online.NTAbstractOnlineDataLoader;
import com.sysazo.components.map3.options.access.loader.online.palette.database.NTPaletteProvider;
import com.sysazo.components.map3.options.access.loader.online.palette.internal.NTPaletteUriBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * パレット取得のオンラインローダー. 取得したパレットはデータベースにも保存する.
 */
public class NTOnlinePaletteLoader extends NTAbstractOnlineDataLoader<NTPaletteMainRequestParam, NTPaletteMainInfo, byte[]>
        implements INTPaletteLoader {

    /**
     * FORCE priority applies to every palette request built by this loader.
     */
    private static final RequestPriority MAIN_PRIORITY = RequestPriority.FORCE;

    /**
     * Marks params whose database copy was already looked up. loadMainDatabase sets the mark
     * whenever it passes a param on to the network, and onSuccessMainRequest clears it.
     */
    private NTLoaderCheckDatabaseHelper<NTPaletteMainRequestParam> mMainCheckDBHelper;
    private NTPaletteProvider mDatabaseProvider;
    /**
     * Serial confirmed per key by the last successful response. Only onSuccessMainRequest fills
     * it, and nothing here clears it, not even clearCache.
     */
    private Map<NTPaletteKey, String> mLatestMainSerialMap;
    /**
     * One builder is reused for every URL, so its query must be reset before each build.
     */
    private final NTPaletteUriBuilder mMainUriBuilder;

    /**
     * Caps the request helper's queue so that one update cycle queues at most this many params.
     */
    private static final int MAX_MAIN_REQUEST_SIZE = 20;

    /**
     * コンストラクタ.
     *
     * @param context         コンテキスト
     * @param mapServerPath   マップサーバパス
     * @param requestQueue    リクエストキュー
     * @param headerProvider  ヘッダー提供元
     * @param queriesProvider クエリ提供元
     */
    public NTOnlinePaletteLoader(Context context, String mapServerPath,
                                 RequestQueue requestQueue,
                                 HeadersProvider headerProvider,
                                 QueriesProvider queriesProvider) {
        // BYTE_REQUEST makes the response type byte[]. The trailing 1 sits where the pollen and
        // rainfall loaders pass their per-request mesh maximum, so each palette request carries a
        // single param. That is why the request methods read only paramList.get(0).
        super(context, requestQueue, headerProvider, queriesProvider,
                BYTE_REQUEST, MAIN_PRIORITY, MAX_MAIN_REQUEST_SIZE, 1);

        mMainCheckDBHelper = new NTLoaderCheckDatabaseHelper<>();

        mDatabaseProvider = new NTPaletteProvider(context);

        mLatestMainSerialMap = new HashMap<>();

        mMainUriBuilder = new NTPaletteUriBuilder(mapServerPath, queriesProvider);
    }

    /**
     * メインレスポンスをロードします.
     *
     * @param params リクエストパラメータのリスト
     * @return ロードに失敗したリクエストパラメータのリスト
     */
    @Override
    protected List<NTPaletteMainRequestParam> loadMainDatabase(List<NTPaletteMainRequestParam> params) {
        List<NTPaletteMainRequestParam> failedParams = new ArrayList<>();
        for (NTPaletteMainRequestParam param : params) {
            NTPaletteMainInfo mainInfo = null;
            // The DB is read only for params with an empty serial, and only once per param until a
            // successful response clears its checked mark. A param with a serial always goes to
            // the network so the server can confirm or replace it.
            if (param.getSerial().equals("")) {
                if (!mMainCheckDBHelper.isCheckedData(param)) {
                    // DBから読み込み
                    byte[] data = mDatabaseProvider.findMainData(param.getKey());
                    // If create yields null for the stored bytes, the param falls through to the
                    // network branch below, the same as a param that skipped the database.
                    mainInfo = NTPaletteMainInfo.create(data);
                }
            }

            if (mainInfo != null) {
                // キャッシュ登録
                mMainRequestHelper.addCache(param, mainInfo);
                // onUpdate is called once per hit, so three database hits in one batch call it
                // three times.
                onUpdate();
            } else {
                // 一度DB参照を行ったキーとして保持
                mMainCheckDBHelper.addCheckedDatabase(param);

                // ネットワークから取得する
                failedParams.add(param);
            }
        }
        // Every param returned here is one the base loader must fetch. An empty list means all
        // were served from the database.
        return failedParams;
    }

    /**
     * リクエストパラメータからリクエストURLを生成します.
     *
     * @param paramList リクエストパラメータ(1件)
     * @return リクエストURL
     */
    @Override
    protected String makeMainRequestUrl(List<NTPaletteMainRequestParam> paramList) {
        final NTPaletteMainRequestParam param = paramList.get(0);
        // The builder is shared and reused, so its query must be cleared before each URL. It is
        // not synchronized, so it relies on requests being built on the single executor thread.
        mMainUriBuilder.clearQuery();
        // Query order is serial, density, name and lang, followed by whatever common queries
        // makeURL appends.
        mMainUriBuilder.appendQuerySerialParam(param.getSerial());
        mMainUriBuilder.appendQueryDensityParam(param.getKey().getDensity());
        mMainUriBuilder.appendQueryNameParam(param.getKey().getName());
        mMainUriBuilder.appendQueryLanguageParam(param.getKey().getLang());
        return mMainUriBuilder.makeURL();
    }

    /**
     * メインレスポンスが完了した際の処理を行います.
     *
     * @param paramList 対象リクエストパラメータ(1件)
     * @param response  リクエストのレスポンス
     */
    @Override
    protected NTRequestResult onSuccessMainRequest(List<NTPaletteMainRequestParam> paramList, byte[] response) {
        final NTPaletteMainRequestParam param = paramList.get(0);
        // The response is a zip. Zero entries means the response is unusable. Exactly one entry
        // means the server sent no new data for the given serial, and more than one means a full
        // new palette. For example, 1 entry leads to reuse of the stored copy, and 3 entries lead
        // to parsing and storing the response.
        long totalLength = ZipUtils.countEntries(response);
        // Zero or fewer entries fails the request before anything is stored. The check mark stays
        // set, so the next load skips the database read again and goes straight to the network.
        if (totalLength <= 0) {
            return NTRequestResult.FAILURE;
        }

        // 1件を超える場合は新しいデータを受信した
        boolean isModified = (totalLength > 1);
        if (isModified) {
            // スタイルを読み込み
            NTPaletteMainInfo mainInfo = NTPaletteMainInfo.create(response);
            // A multi-entry zip that does not parse fails before the database is written, so the
            // previously stored copy is kept.
            if (mainInfo == null) {
                return NTRequestResult.FAILURE;
            }

            // DBへ登録
            mDatabaseProvider.insertMainData(param.getKey(), response);

            // キャッシュ登録
            mMainRequestHelper.addCache(param, mainInfo);

            // 最新のシリアルとして登録
            mLatestMainSerialMap.put(param.getKey(), mainInfo.getSerial());
        } else {
            // DBから読み込み
            byte[] data = mDatabaseProvider.findMainData(param.getKey());
            // When nothing is stored, the cache stays empty, but the serial is still recorded as
            // latest below.
            if (data != null) {
                // The serial that was sent counts as confirmed, so the stored copy is reused. For
                // example, sending serial S and getting back one entry records S as latest.
                NTPaletteMainInfo mainInfo = NTPaletteMainInfo.create(data);
                mMainRequestHelper.addCache(param, mainInfo);
            }

            // 最新のシリアルとして登録
            mLatestMainSerialMap.put(param.getKey(), param.getSerial());
        }

        // DB参照を行ったキーから除外
        mMainCheckDBHelper.removeCheckedDatabase(param);

        // Both branches clear the check mark above, so a later load of this param with an empty
        // serial reads the database again.
        return NTRequestResult.SUCCESS;
    }

    /**
     * キャッシュクリア時の処理.
     */
    @Override
    public void clearCache() {
        // Clears the stored DB data. The in-memory request cache and the latest-serial map are
        // kept.
        mDatabaseProvider.deleteAllMainData();
    }

    @Override
    public NTPaletteMainRequestResult getMainCacheData(NTPaletteMainRequestParam key) {
        // Looks only at the in-memory cache. A miss returns null even when the database holds the
        // palette.
        NTPaletteMainInfo resource = mMainRequestHelper.getCacheData(key);
        if (resource == null) {
            return null;
        }
        return new NTPaletteMainRequestResult(key, resource);
    }

    @Override
    public boolean isLatestSerial(NTPaletteKey key, String targetSerial) {
        // True only when a response for this key has arrived in this instance and recorded exactly
        // this serial.
        return mLatestMainSerialMap.containsKey(key) && mLatestMainSerialMap.get(key).equals(targetSerial);
    }

    /**
     * 破棄時の処理.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The provider is closed only after super.onDestroy(), so it stays open while the base
        // class shuts down.
        mDatabaseProvider.destroy();
    }
}
