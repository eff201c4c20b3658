/*
 * Request parameter for map delivery that carries a mesh name, a local-mode flag and a draw
 * priority. Equality and hash use only the mesh name and draw priority, so two params that differ
 * just in local mode are equal.
 */
package com.sysazo.components.map3.options.access.loader.common.value.map.request;

import map.regulation.RoadRegulation.MapStyle;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;

/**
 * 地図配信リクエストパラメータ.
 */
public class NTMapMainRequestParam extends NTBaseRequestParams {

    private String mMeshName;
    private Boolean mIsLocalMode;
    private MapStyle mDrawPriority;


    /**
     * コンストラクタ.
     * @param meshName メッシュ名
     * @param isLocalMode ローカルモード
     * @param drawPriority 描画優先度
     */
    public NTMapMainRequestParam(String meshName, boolean isLocalMode, MapStyle drawPriority) {
        mMeshName = meshName;
        // The primitive argument is boxed, so mIsLocalMode is never null and isLocalMode can unbox
        // it without throwing.
        mIsLocalMode = isLocalMode;
        mDrawPriority = drawPriority;
    }

    /**
     * メッシュ名を取得する.
     * @return メッシュ名
     */
    public String getMeshName() {
        return mMeshName;
    }

    /**
     * ローカルモードかどうかを取得する.
     * @return ローカルモードの場合にtrueを返す
     */
    public boolean isLocalMode() {
        return mIsLocalMode;
    }

    public MapStyle getDrawPriority() {
        return mDrawPriority;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTMapMainRequestParam) {
            return equals((NTMapMainRequestParam) o);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mesh name and draw priority must both be non-null, as both are dereferenced here and in
        // the private equals.
        return mMeshName.hashCode() ^ mDrawPriority.hashCode();
    }

    private boolean equals(NTMapMainRequestParam param) {
        if (mMeshName.equals(param.getMeshName()) && mDrawPriority.equals(param.getDrawPriority())) {
            return true;
        } else {
            return false;
        }
    }
}
