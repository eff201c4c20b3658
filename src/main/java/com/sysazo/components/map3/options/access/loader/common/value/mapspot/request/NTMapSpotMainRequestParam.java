/*
 * Bundles the mesh name, MapSpot key and mesh scale that identify one MapSpot request. hashCode
 * and equals compare by value, so two requests with equal parts match as hash map or set keys. All
 * three fields are final, so the hash cannot change once the object is built.
 */
package com.sysazo.components.map3.options.access.loader.common.value.mapspot.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.mapspot.NTMapSpotKey;

/**
 * MapSpotデータ取得リクエストのパラメータ管理クラス.
 */
public class NTMapSpotMainRequestParam extends NTBaseRequestParams {

    private final String mMeshName;
    private final NTMapSpotKey mKey;
    private final int mMeshScale;

    /**
     * データリクエストのパラメータ管理クラス コンストラクタ.
     *
     * @param meshName   メッシュコード
     * @param key        キー
     * @param meshScale  メッシュスケール
     */
    public NTMapSpotMainRequestParam(String meshName, NTMapSpotKey key, int meshScale) {
        mMeshName = meshName;
        mKey = key;
        mMeshScale = meshScale;
    }

    @Override
    public int hashCode() {
        // Equal objects have equal parts, so their XORs match; mMeshName and mKey must be non-null
        // because both are dereferenced here and in equals.
        int hashCode = mMeshName.hashCode() ^ mKey.hashCode() ^ mMeshScale;
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)    return false;
        if (obj instanceof NTMapSpotMainRequestParam) {
            // The cast selects the private overload below, which compares field by field.
            return equals((NTMapSpotMainRequestParam) obj);
        } else {
            return false;
        }
    }

    /**
     * 取得したメッシュコードを取得.
     *
     * @return メッシュコード
     */
    public String getMeshName() {
        return mMeshName;
    }

    /**
     * 取得したキーを取得.
     *
     * @return キー
     */
    public NTMapSpotKey getKey() {
        return mKey;
    }

    /**
     * 取得したメッシュスケールを取得する.
     *
     * @return メッシュスケール
     */
    public int getMeshScale() {
        return mMeshScale;
    }

    private boolean equals(NTMapSpotMainRequestParam other) {
        return mMeshName.equals(other.mMeshName)
                && mKey.equals(other.mKey)
                && (mMeshScale == other.mMeshScale);
    }

}
