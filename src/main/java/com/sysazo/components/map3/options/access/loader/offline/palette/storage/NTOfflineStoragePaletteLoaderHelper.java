/*
 * Loads the palette for the offline loader from plain files under a map data directory, and keeps
 * a capped list of request params that could not be loaded so they are skipped later.
 * loadMainInfoMap rejects any key whose language is not "ja" and marks its param unavailable.
 * Otherwise it opens map/palette under the data path through NTStdioAccessor, reads all of 2.rms
 * and parses it. A null parse result also marks the param unavailable. The list keeps at most the
 * 1000 newest entries.
 */
package com.sysazo.components.map3.options.access.loader.offline.palette.storage;

import android.content.Context;
import android.text.TextUtils;

import app.util.common.NtLogger;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;
import com.sysazo.components.common.fileaccessor.NTFileReader;
import com.sysazo.components.common.fileaccessor.NTStdioAccessor;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.offline.palette.INTOfflinePaletteLoaderHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * パレットのストレージ用ローダヘルパ.
 */
public class NTOfflineStoragePaletteLoaderHelper implements INTOfflinePaletteLoaderHelper {

    private Context mContext;

    /**
     * The subdirectory under mMapDataPath that holds the palette file.
     */
    private static final String PALETTE_PATH = "map/palette";

    /**
     * The single file read for every accepted request, whatever the key.
     */
    private static final String PALETTE_FILE = "2.rms";

    /**
     * 地図データのパス
     */
    private final String mMapDataPath;

    /**
     * 取得不可能なパラメータを格納.<br>
     * リスト内のパラメータは取得不可能とする.
     */
    private final List<NTPaletteMainRequestParam> mUnavailableMainParamList;

    /**
     * 取得不可能なパラメータを保持する上限値.
     */
    private static final int MAX_UNAVAILABLE_PARAM_SIZE = 1000;

    /**
     * コンストラクタ.
     *
     * @param context 起動しているアクティビティのコンテキスト
     * @param path    地図が保存されているパス
     */
    public NTOfflineStoragePaletteLoaderHelper(Context context, String path) {
        mContext = context;
        mMapDataPath = path;
        mUnavailableMainParamList = new ArrayList<>();
    }

    /**
     * 取得不可地図リスト読み込み直列化.
     *
     * @param requestParams 地図リクエストパラメータリスト
     * @return {@code true} 取得不可リストに内容が変更された場合, {@code false} 取得不可リストに内容が変更されなかった場合
     */
    private synchronized boolean addAllUnavailableMainParamList(List<NTPaletteMainRequestParam> requestParams) {
        // Synchronized so that adding and trimming stay together when called from more than one
        // thread.
        boolean result = mUnavailableMainParamList.addAll(requestParams);
        reductionUnavailableParamList();
        return result;
    }

    /**
     * 取得不可地図リスト読み込み直列化.
     *
     * @param requestParam 地図リクエストパラメータ
     * @return {@code true} 取得不可リストに内容が変更された場合, {@code false} 取得不可リストに内容が変更されなかった場合
     */
    private synchronized boolean addUnavailableMainParam(NTPaletteMainRequestParam requestParam) {
        // A repeated param is appended again rather than ignored, because this is a List and not a
        // Set.
        boolean result = mUnavailableMainParamList.add(requestParam);
        reductionUnavailableParamList();
        return result;
    }

    /**
     * 取得不可能リストの縮小.
     */
    private void reductionUnavailableParamList() {
        // Oldest entries sit at index 0 and are removed first until no more than 1000 remain.
        while (mUnavailableMainParamList.size() > MAX_UNAVAILABLE_PARAM_SIZE) {
            mUnavailableMainParamList.remove(0);
        }
    }

    @Override
    public boolean isUnavailableMainParam(NTPaletteMainRequestParam requestParam) {
        // Matching uses equals of NTPaletteMainRequestParam over the whole list.
        return mUnavailableMainParamList.contains(requestParam);
    }

    @Override
    public NTPaletteMainInfo loadMainInfoMap(NTPaletteKey key, NTPaletteMainRequestParam requestParam) {
        // Unlike the archive helper, only the language is checked here, so keys with any name are
        // loaded; a null language also counts as a mismatch.
        if (!TextUtils.equals(key.getLang(), "ja")) {
            // 取得不可のパラメータとして登録
            addUnavailableMainParam(requestParam);
            return null;
        }

        NTFileAccessor accessor;
        try {
            // An IOException is logged and wrapped in a RuntimeException, and the param is not
            // added to the unavailable list.
            accessor = new NTStdioAccessor(mMapDataPath, PALETTE_PATH);
        } catch (IOException e) {
            NtLogger.errorWithException(this.getClass().getName().toString(), e);
            throw new RuntimeException(e);
        }
        NTFileReader reader = accessor.openReader(PALETTE_FILE);

        byte[] mainBytes = reader.readAll();

        reader.close();
        accessor.close();

        // A null result from parsing marks the param unavailable so the loader does not retry it;
        // the null is still returned to the caller.
        NTPaletteMainInfo mainInfoSparseArray = NTPaletteMainInfo.create(mainBytes);
        if (mainInfoSparseArray == null) {
            // 取得不可のパラメータとして登録
            addUnavailableMainParam(requestParam);
        }
        return mainInfoSparseArray;
    }

    @Override
    public void destroy() {

    }

}
