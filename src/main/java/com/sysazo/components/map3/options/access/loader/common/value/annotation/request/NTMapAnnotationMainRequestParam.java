/*
 * Holds the key for one main annotation request: a mesh name, an annotation key, a local-mode flag
 * and a map style, all set once in the constructor. Instances are compared and hashed on mesh
 * name, annotation key and style only, so two requests that differ just in the local flag count as
 * the same key.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.request;

import map.regulation.RoadRegulation;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;

/**
 * 注釈情報メインリクエストのリクエストキーを扱うクラス.
 *
 */
public class NTMapAnnotationMainRequestParam extends NTBaseRequestParams {

    /** リクエストに使用するメッシュコード. */
    private String mMeshName;

    /** 注釈を識別するための情報. */
    private NTMapAnnotationKey mAnnotationKey;

    /** オフライン使用フラグ. */
    private Boolean mIsLocalMode;

    /** 地図の描画優先度. */
    private RoadRegulation.MapStyle mDrawPriority;

    /**
     * コンストラクタ.
     *
     * @param meshName リクエストに使用するメッシュコード
     * @param key      注釈の種別を識別するためのキー
     * @param isLocal  オフライン使用フラグ
     * @param drawPriority 地図の描画優先度
     */
    public NTMapAnnotationMainRequestParam(String meshName, NTMapAnnotationKey key, boolean isLocal, RoadRegulation.MapStyle drawPriority) {
        mMeshName = meshName;
        mAnnotationKey = key;
        mIsLocalMode = isLocal;
        mDrawPriority = drawPriority;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Only instances of this class can match; they are passed on to the typed overload below.
        if (o instanceof NTMapAnnotationMainRequestParam) {
            return equals((NTMapAnnotationMainRequestParam) o);
        }
        return false;
    }

    private boolean equals(NTMapAnnotationMainRequestParam annotationKey) {
        // Both mesh names must be non-null before anything else is compared. The mesh names,
        // annotation keys and styles must then all match, and the local flag plays no part.
        return mMeshName != null
                && annotationKey.getMeshName() != null
                && mMeshName.equals(annotationKey.getMeshName())
                && mAnnotationKey.equals(annotationKey.getAnnotationKey())
                && mDrawPriority.equals(annotationKey.getMapDrawPriority());
    }

    /**
     * Hashcode.
     *
     * @return hashcode
     */
    @Override
    public int hashCode() {
        // A null mesh name hashes to 0. This agrees with equals, which returns false whenever
        // either mesh name is null.
        if (mMeshName == null) {
            return 0;
        }
        // XORs the hashes of the same three fields that equals compares.
        return mMeshName.hashCode()
                ^ mAnnotationKey.hashCode()
                ^ mDrawPriority.hashCode();
    }

    /**
     * 使用しているデータがローカルかを返す.
     *
     * @return ローカル使用の場合はtrue
     */
    public boolean isLocalMode() {
        // The Boolean field is unboxed here, and the constructor always sets it from a primitive.
        return mIsLocalMode;
    }

    /**
     * 注釈情報キーを取得.
     *
     * @return 注釈情報キー
     */
    public NTMapAnnotationKey getAnnotationKey() {
        return mAnnotationKey;
    }

    /**
     * 地図の描画優先度を取得.
     *
     * @return 地図の描画優先度
     */
    public RoadRegulation.MapStyle getMapDrawPriority() {
        return mDrawPriority;
    }

    /**
     * メッシュ名を取得.
     *
     * @return メッシュ名
     */
    public String getMeshName() {
        return mMeshName;
    }

}
