/*
 * Identifies a request by a data ID plus a map of query parameters, and compares by value so it
 * can act as a hash key. The constructor normalizes both inputs, so neither field is ever null and
 * hashCode and equals need no null checks.
 */
package com.sysazo.components.map3.options.access.loader.common.value.quadetix;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * MeshCluster取得リクエストのパラメータ管理クラス.
 */
public class NTQuadeTixKey {

    private static final String DEFAULT_ID = "";

    private String mDataId;
    private Map<String, String> mQueryParams;

    /**
     * データリクエストのパラメータ管理クラス コンストラクタ.
     *
     * @param dataId       データID
     * @param queryParams  クエリパラメータ（マップキー=パラメータ名、マップ値=パラメータ値）
     */
    public NTQuadeTixKey(String dataId, Map<String, String> queryParams) {
        // Null or empty input becomes DEFAULT_ID, so mDataId is never null.
        mDataId = TextUtils.isEmpty(dataId) ? DEFAULT_ID : new String(dataId);
        // The map is copied, so later changes to the caller's map do not alter this key; a null
        // argument gives an empty map.
        mQueryParams = (queryParams != null) ? new HashMap<String, String>(queryParams) : new HashMap<String, String>();
    }

    /**
     * デフォルトキー生成.
     * 一貫してデフォルトキーを取得したい場合、またはデータID無しの取得を行いたい場合に使用する.
     *
     * @return NTQuadeTixKey
     */
    public static NTQuadeTixKey createDefaultKey() {
        return new NTQuadeTixKey(DEFAULT_ID, null);
    }

    /**
     * 取得したデータIDを取得.
     */
    public String getDataId() {
        return mDataId;
    }

    /**
     * データIDを保持しているかどうかを返す.
     *
     * @return 本クラスがデータIDを保持しているかどうか
     */
    public boolean hasDataId() {
        return !TextUtils.isEmpty(mDataId);
    }

    /**
     * リクエストに付加するクエリパラメータ群を取得.
     *
     * @return クエリパラメータ群
     */
    public Map<String, String> getQueryParam() {
        // Returns the key's own map, so putting into it changes this key's hashCode and equals
        // results.
        return mQueryParams;
    }

    @Override
    public int hashCode() {
        int hashCode = mDataId.hashCode() ^ mQueryParams.hashCode();
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)    return false;
        if (obj instanceof NTQuadeTixKey) {
            return equals((NTQuadeTixKey) obj);
        } else {
            return false;
        }
    }

    private boolean equals(NTQuadeTixKey other) {
        return mDataId.equals(other.getDataId()) && mQueryParams.equals(other.getQueryParam());
    }

}
