/*
 * Reads map data from one location under the fixed root "map/vformat", opening it afresh through
 * the subclass's openAccessor for every load and closing it afterwards. Meshes that are missing or
 * do not parse are remembered in a bounded list, which isUnavailableMainParam consults so callers
 * can skip them. Additions and lookups on that list are synchronized so callers on different
 * threads see one consistent list. Any exception during a load is swallowed and shows only as
 * missing results.
 */
package com.sysazo.components.map3.options.access.loader.offline.map;

import android.content.Context;

import com.sysazo.components.common.fileaccessor.NTFileAccessor;
import com.sysazo.components.common.fileaccessor.NTFileReader;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMainInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.NTMapMetaInfo;
import com.sysazo.components.map3.options.access.loader.common.value.map.request.NTMapMainRequestParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地図のオフライン用ローダヘルパの基底クラス.
 * <p>
 * メッシュごとの "&lt;mesh&gt;.mesh" と、メタ情報の "header.json" を読み込む.
 */
public abstract class NTAbstractOfflineMapLoaderHelper implements INTOfflineMapLoaderHelper {

    private static final String MAP_ROOT_DIR = "map/vformat";
    private static final String MESH_SUFFIX = ".mesh";
    private static final String HEADER_ENTRY = "header.json";

    /**
     * 取得不可能なパラメータを保持する上限値.
     */
    private static final int MAX_UNAVAILABLE_PARAM_SIZE = 1000;

    private Context mContext;

    /**
     * 地図データのパス
     */
    private final String mMapDataPath;

    /**
     * 取得不可能なパラメータを格納.<br>
     * リスト内のパラメータは取得不可能とする.
     */
    private final List<NTMapMainRequestParam> mUnavailableMainParamList;

    /**
     * コンストラクタ.
     *
     * @param context 起動しているアクティビティのコンテキスト
     * @param path    地図データのパス
     */
    protected NTAbstractOfflineMapLoaderHelper(Context context, String path) {
        mContext = context;
        mMapDataPath = path;
        mUnavailableMainParamList = new ArrayList<>();
    }

    /**
     * 地図データを開きます.
     *
     * @param path 地図データのパス
     * @param root 地図データ内のルートディレクトリ
     * @return ファイルアクセサ
     * @throws IOException 開けない場合
     */
    protected abstract NTFileAccessor openAccessor(String path, String root) throws IOException;

    /**
     * 取得不可地図リスト読み込み直列化.
     */
    private synchronized boolean addUnavailableMainParam(NTMapMainRequestParam requestParam) {
        // Duplicates are not checked, so a param marked twice takes two slots.
        boolean result = mUnavailableMainParamList.add(requestParam);
        // Oldest entries are dropped first, so at most 1000 params are remembered.
        while (mUnavailableMainParamList.size() > MAX_UNAVAILABLE_PARAM_SIZE) {
            mUnavailableMainParamList.remove(0);
        }
        return result;
    }

    @Override
    public synchronized boolean isUnavailableMainParam(NTMapMainRequestParam requestParam) {
        // Linear equals-based search over at most 1000 entries; a param leaves the list only by
        // eviction, so a mesh marked once stays skipped until 1000 newer marks push it out.
        return mUnavailableMainParamList.contains(requestParam);
    }

    @Override
    public Map<NTMapMainRequestParam, NTMapMainInfo> loadMainInfoMap(NTMapMetaInfo metaInfo, List<NTMapMainRequestParam> mainParam) {
        Map<NTMapMainRequestParam, NTMapMainInfo> result = new HashMap<>();
        // Without meta the storage holds no usable map.
        if (metaInfo == null || mainParam.isEmpty()) {
            // Returns before opening storage, so no param is marked unavailable for lack of meta
            // or params.
            return result;
        }
        NTFileAccessor accessor = null;
        try {
            // Opened once for the whole batch and closed in finally.
            accessor = openAccessor(mMapDataPath, MAP_ROOT_DIR);
            // If an exception stops the loop, the params after it are neither returned nor marked
            // unavailable, so a later load tries them again.
            for (NTMapMainRequestParam param : mainParam) {
                NTMapMainInfo mainInfo = null;
                // A param whose mesh name is "m1" is read from entry "m1.mesh" under the root.
                NTFileReader reader = accessor.openReader(param.getMeshName() + MESH_SUFFIX);
                if (reader != null) {
                    mainInfo = NTMapMainInfo.create(reader.readAll());
                    reader.close();
                }
                // Both a missing entry (null reader) and a failed parse reach here.
                if (mainInfo == null) {
                    // 取得不可のパラメータとして登録
                    addUnavailableMainParam(param);
                } else {
                    result.put(param, mainInfo);
                }
            }
        } catch (Exception e) {
            // Storage that cannot be opened gives whatever was read before the failure.
        } finally {
            if (accessor != null) {
                accessor.close();
            }
        }
        return result;
    }

    @Override
    public NTMapMetaInfo loadMetaInfo() {
        NTMapMetaInfo result = null;
        NTFileAccessor accessor = null;
        NTFileReader reader = null;
        try {
            accessor = openAccessor(mMapDataPath, MAP_ROOT_DIR);
            reader = accessor.openReader(HEADER_ENTRY);
            // The header is decoded as UTF-8; a missing header or any read or parse error ends in
            // the catch and leaves the result null.
            result = NTMapMetaInfo.create(new String(reader.readAll(), "UTF-8"));
        } catch (Exception e) {
        } finally {
            // The reader is closed before the accessor it came from.
            if (reader != null) {
                reader.close();
            }
            if (accessor != null) {
                accessor.close();
            }
        }
        return result;
    }

    @Override
    public void destroy() {
        // 何もしない.
    }
}
