/*
 * Loads the palette for the offline loader from a plain zip archive and keeps a capped list of
 * request params that failed, so the loader can skip them. loadMainInfoMap accepts only keys with
 * language "ja" and an empty name. For those it opens the archive under map/palette, reads all of
 * 2.rms and parses it into an NTPaletteMainInfo. A rejected key or a parse result of null adds the
 * param to the unavailable list. isUnavailableMainParam checks that list, and it is trimmed to the
 * 1000 most recent entries.
 */
package com.sysazo.components.map3.options.access.loader.offline.palette.archive;

import android.content.Context;
import android.text.TextUtils;

import app.util.common.NtLogger;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;
import com.sysazo.components.common.fileaccessor.NTFileReader;
import com.sysazo.components.common.fileaccessor.NTPlainZipAccessor;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteKey;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.palette.request.NTPaletteMainRequestParam;
import com.sysazo.components.map3.options.access.loader.offline.palette.INTOfflinePaletteLoaderHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * パレット(Plain Zip)のローダヘルパ.
 */
public class NTOfflineArchivePaletteLoaderHelper implements INTOfflinePaletteLoaderHelper {

    private Context mContext;

    /**
     * パレットデータのPlainZipファイル名
     */
    private static final String PALETTE_ROOT_DIR = "map/palette";

    /**
     * アーカイブのパス
     */
    private final String mArchivePath;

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
     * @param path    アーカイブのパス
     */
    public NTOfflineArchivePaletteLoaderHelper(Context context, String path) {
        mContext = context;
        mArchivePath = path;
        mUnavailableMainParamList = new ArrayList<>();
    }

    /**
     * 取得不可地図リスト読み込み直列化.
     *
     * @param requestParams 地図リクエストパラメータリスト
     * @return {@code true} 取得不可リストに内容が変更された場合, {@code false} 取得不可リストに内容が変更されなかった場合
     */
    private synchronized boolean addAllUnavailableMainParamList(List<NTPaletteMainRequestParam> requestParams) {
        // Synchronized so the add and the trimming that follows happen as one step when several
        // threads add at once.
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
        // Same as the bulk add but for one param; ArrayList.add always reports true, and a
        // duplicate param is stored again.
        boolean result = mUnavailableMainParamList.add(requestParam);
        reductionUnavailableParamList();
        return result;
    }

    /**
     * 取得不可能リストの縮小.
     */
    private void reductionUnavailableParamList() {
        // Entries are dropped from the head, so the oldest failures go first; for example, at 1001
        // entries one remove(0) brings the list back to 1000.
        while (mUnavailableMainParamList.size() > MAX_UNAVAILABLE_PARAM_SIZE) {
            mUnavailableMainParamList.remove(0);
        }
    }

    @Override
    public boolean isUnavailableMainParam(NTPaletteMainRequestParam requestParam) {
        // The lookup is a linear scan that matches by equals of NTPaletteMainRequestParam.
        return mUnavailableMainParamList.contains(requestParam);
    }

    /**
     * 主要言語か否かを判定
     *
     * @param key          地図リクエストキー
     * @param requestParam 地図リクエストパラメータ
     * @return 地図情報(nullで取得失敗と判定)
     */
    @Override
    public NTPaletteMainInfo loadMainInfoMap(NTPaletteKey key, NTPaletteMainRequestParam requestParam) {
        // TextUtils.equals is null-safe, so a null language fails the check too; for example, a
        // key with language "en" is marked unavailable at once and null is returned without
        // opening the archive.
        if (!TextUtils.equals(key.getLang(), "ja") || !TextUtils.equals(key.getName(), "")) {
            // 取得不可のパラメータとして登録
            addUnavailableMainParam(requestParam);
            return null;
        }

        NTFileAccessor accessor;
        try {
            // An archive that cannot be opened is logged and then rethrown unchecked, so the
            // exception leaves loadMainInfoMap instead of being recorded as an unavailable param.
            accessor = new NTPlainZipAccessor(mArchivePath, PALETTE_ROOT_DIR);
        } catch (IOException e) {
            NtLogger.errorWithException(this.getClass().getName().toString(), e);
            throw new RuntimeException(e);
        }
        // Every accepted key reads this same entry, so all accepted requests get data parsed from
        // the same bytes.
        NTFileReader reader = accessor.openReader("2.rms");

        byte[] mainBytes = reader.readAll();
        // The reader is closed before the accessor that opened it.
        reader.close();
        accessor.close();

        // A null parse result marks the param unavailable, but null is still returned so the
        // loader treats this call as a failure.
        NTPaletteMainInfo mainInfoSparseArray = NTPaletteMainInfo.create(mainBytes);
        if (mainInfoSparseArray == null) {
            // 取得不可のパラメータとして登録
            addUnavailableMainParam(requestParam);
        }
        return mainInfoSparseArray;
    }

    /**
     * There is nothing to release, because each load opens and closes its own accessor.
     */
    @Override
    public void destroy() {

    }
}
